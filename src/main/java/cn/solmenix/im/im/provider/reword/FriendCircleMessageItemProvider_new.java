/*
 * Shows a shared friend-circle post as a card in a RongIM conversation and opens the post's detail
 * screen when the card is tapped. Binding and clicking each parse the message's JSON extra into an
 * AppletInfo held in one shared field. Binding then fills the title, cover image and source label,
 * and a click builds an intent from the parsed id and user. Both methods use the Context captured
 * when a view holder is created, so a holder must exist before either runs.
 */
package cn.solmenix.im.im.provider.reword;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.FriendCircleMessage;
import cn.solmenix.im.model.AppletInfo;
import cn.solmenix.im.model.Message;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleInfoActivity;
import cn.solmenix.im.ui.widget.SelectableRoundedImageView;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.StringUtil;
import cn.solmenix.im.utils.ToastUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

//朋友圈分享消息
public class FriendCircleMessageItemProvider_new extends BaseMessageItemProvider<FriendCircleMessage> {
    private Message message;

    private Gson gson = new Gson();

    /**
     * Holds the most recently parsed share and is shared by every row and click. It is cleared
     * before each parse, so an empty or unparsable extra leaves it null.
     */
    private AppletInfo jielongContent;

    /**
     * Taken from the parent when a view holder is created and overwritten on each creation. Glide
     * and startActivity both use it, so it stays null until the first holder is made.
     */
    private Context context;
    private ViewHolder pHolder;


    private final int JOIN = 0;
    private final int NORMAL = 1;
    private int clickType = 1;
    private RequestOptions mRequestOptions;
    private DrawableTransitionOptions mDrawableTransitionOptions;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_friend_circle_message, parent, false);
        this.context = parent.getContext();

        return new io.rong.imkit.widget.adapter.ViewHolder(view.getContext(),view);

    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, FriendCircleMessage redMessage, UiMessage message, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        pHolder = parentHolder;

        String content = redMessage.getExtra();
        jielongContent = null;
        if (content != null && !content.isEmpty()) {
            try {
                // getAsJsonObject throws when the extra is valid JSON but not an object, such as
                // an array. The catch below absorbs this and leaves the shared field null, which
                // sends the row into the empty branch.
                JsonObject jsonObject = JsonParser.parseString(content).getAsJsonObject();
                if (jsonObject.get("id") != null && jsonObject.get("id").isJsonNull()) {
                    jsonObject.addProperty("id", (Number) null);
                }
                jielongContent = gson.fromJson(jsonObject, AppletInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Read state is turned off for this message type on every bind, through the base class's
        // config.
        mConfig.showReadState = false;

        ImageView iv_applet_logo = holder.getView(R.id.im_applet_icon);
        // Rows are recycled, so the fixed icon is set again on each bind rather than trusted from
        // an earlier row.
        iv_applet_logo.setImageResource(R.drawable.universe);

        mRequestOptions = new RequestOptions().centerCrop();
        mDrawableTransitionOptions = DrawableTransitionOptions.withCrossFade();

        // A share without an app name is treated like a failed parse, and the else branch blanks
        // the recycled row.
        if (jielongContent != null && jielongContent.getAppName() != null) {
            SelectableRoundedImageView iv = holder.getView(R.id.iv_applet_icon);//封面
            if (jielongContent.getDesc() == null) {
                holder.setText(R.id.tv_applet_title, "分享的宇宙瞬间");
            } else {
                holder.setText(R.id.tv_applet_title, jielongContent.getDesc());//描述
            }

            // The cover is shown only when backImage is non-empty. When extensions exist, the
            // first entry decides the follow-up load: a "video" type reloads backImage and any
            // other type loads that entry's url. Several loads target the same view in sequence.
            if (StringUtil.isNotEmpty(jielongContent.getBackImage())) {
                Glide.with(context).load(jielongContent.getBackImage()).into(iv);
                //动态扩展类型：视频用封面图，其他用扩展的地址
                if (jielongContent.getExtens() != null && !jielongContent.getExtens().isEmpty()) {
                    ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getExtens().get(0).getUrl(), iv);
                    if ("video".equals(jielongContent.getExtens().get(0).getExtendType())) {
                        ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getBackImage(), iv);
                    } else {
                        Glide.with(context).load(jielongContent.getExtens().get(0).getUrl()).into(iv);
                    }
                } else {
                    ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getBackImage(), iv);
                }
                iv.setVisibility(View.VISIBLE);
            } else {
                iv.setVisibility(View.GONE);
            }
            String name = jielongContent.getAppName();

            // Names of 9 or 10 characters are kept whole. Only longer ones are cut, so a
            // 12-character name becomes its first 8 characters plus "...", 11 characters in all.
            int size = name.length();
            if (size > 8) {
                if (size > 10) {
                    name = name.substring(0, 8) + "...";
                }
            }

            holder.setText(R.id.tv_laizi, "分享自" + name + "宇宙");//来源名称

        } else {
            // These fields are cleared explicitly because the holder may still show a previous
            // row's share.
            holder.setText(R.id.tv_applet_title, "");
            holder.getView(R.id.iv_applet_icon).setVisibility(View.GONE);
            holder.setText(R.id.tv_laizi, "");
        }

    }

    @Override
    protected boolean onItemClick(ViewHolder holder, FriendCircleMessage redMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {

        String content = redMessage.getExtra();
        // Returning false leaves an empty share's click unhandled by this provider.
        if (content == null || content.isEmpty()) {
            return false;
        }
        // The shared field may hold whichever row was bound last, so the tapped message's own
        // extra is parsed again here.
        jielongContent = null;
        if (content != null && !content.isEmpty()) {

            try {
                JsonObject jsonObject = JsonParser.parseString(content).getAsJsonObject();
                if (jsonObject.get("id") != null && jsonObject.get("id").isJsonNull()) {
                    jsonObject.addProperty("id", (Number) null);
                }

                jielongContent = gson.fromJson(jsonObject, AppletInfo.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(context, FriendCircleInfoActivity.class);
        // A missing share or id becomes an empty string. The toast is shown and the activity
        // is not started.
        String id = (jielongContent == null || jielongContent.getId() == null) ? "" : String.valueOf(jielongContent.getId());
        if (id == null || id == "") {
            ToastUtils.showToast("该朋友圈找不到了");
            return true;
        }
        intent.putExtra("friendId", id);
        // encryptionId is preferred over the plain user id. If neither is set, no "encryptionId"
        // extra is added and only "friendId" is sent.
        if (jielongContent != null && jielongContent.getUsers() != null) {
            if (jielongContent.getUsers().getEncryptionId() != null) {
                intent.putExtra("encryptionId", "" + jielongContent.getUsers().getEncryptionId());
            } else if (jielongContent.getUsers().getId() != null) {
                intent.putExtra("encryptionId", "" + jielongContent.getUsers().getId());
            }
        }
        // Starts from the context captured at holder creation, not from the clicked view's
        // context.
        context.startActivity(intent);
        return true;
    }


    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Ties this provider to FriendCircleMessage content. Other content types fall to other
        // providers.
        return messageContent instanceof FriendCircleMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, FriendCircleMessage baseMessage) {
        // The conversation-list preview is a fixed string resource and ignores the share's
        // content.
        return new SpannableString(context.getString(R.string.im_message_content_friend_circle));
    }

    @Override
    public boolean showBubble() {

        // The card is drawn without the standard message bubble.
        return false;
    }

}
