/*
 * Renders shared friend-circle posts as a card in the chat list and opens FriendCircleInfoActivity
 * for the post when tapped. Each bind and each click parses the message's extra JSON into
 * AppletInfo and stores it in the shared jielongContent field. Binding shows a nine-image grid
 * when there is more than one background image, otherwise a single background image. It then fills
 * logo, name, description and a source label from the app fields, falling back to the embedded
 * user. Clicking sends the post id and a user identifier, or shows a toast when no id could be
 * read. The card has no bubble.
 */
package cn.solmenix.im.im.provider;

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
import cn.solmenix.im.model.friend.FriendCircleExtend;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleInfoActivity;
import cn.solmenix.im.ui.adapter.circle.NineImageAdapter;
import cn.solmenix.im.ui.widget.NineGridView;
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

public class FriendCircleMessageItemProvider extends BaseMessageItemProvider<FriendCircleMessage> {

    /**
     * Captured from the parent in onCreateMessageContentViewHolder. The grid adapter and the click
     * path both use it.
     */
    private Context context;
    private ViewHolder pHolder;
    private RequestOptions mRequestOptions;
    private DrawableTransitionOptions mDrawableTransitionOptions;
    private Message message;
    private Gson gson=new Gson();
    /**
     * Shared by every row: each bind and each click overwrites it with the current message's
     * parsed extra, so it holds a row's data only until the next call.
     */
    private AppletInfo jielongContent;
    private final int JOIN = 0;
    private final int NORMAL = 1;
    private int clickType = NORMAL;


    public FriendCircleMessageItemProvider() {
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof FriendCircleMessage;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // This reuses the applet card layout, so the card has the same name, description, logo and
        // background views as the applet provider.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_applet_message, parent, false);
        context = parent.getContext();
        ViewHolder viewHolder = new ViewHolder(view.getContext(), view);

        return viewHolder;
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, FriendCircleMessage messageContent, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        pHolder = parentHolder;
        String extra = messageContent.getExtra();
        // If extra is null or empty, or parsing fails, jielongContent stays null.
        jielongContent = null;
        if (extra != null && !extra.isEmpty()) {
            try {
                // Parsing into a JsonObject first means malformed or non-object extra throws and
                // is caught, leaving jielongContent null.
                JsonObject jsonObject = JsonParser.parseString(extra).getAsJsonObject();
                if (jsonObject.get("id") != null && jsonObject.get("id").isJsonNull()) {
                    jsonObject.addProperty("id", (Number) null);
                }
                // Gson maps from the tree here, not from the raw string.
                jielongContent = gson.fromJson(jsonObject, AppletInfo.class);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The provider's config is written on every bind, which keeps the read-state setting off
        // for these messages.
        mConfig.showReadState = false;

        ImageView im_applet_icon = (ImageView) holder.getView(R.id.im_applet_icon);
        NineGridView gv = (NineGridView) holder.getView(R.id.dongtai_layout_nine);

        im_applet_icon.setImageResource(R.drawable.universe);
        ImageView iv_applet_logo = (ImageView) holder.getView(R.id.iv_applet_logo);
        // New option objects are built on each bind. The grid adapter gets center-cropped images
        // with a cross-fade.
        mRequestOptions = new RequestOptions().centerCrop();
        mDrawableTransitionOptions = DrawableTransitionOptions.withCrossFade();
        ImageView iv_applet_backimg = (ImageView) holder.getView(R.id.iv_applet_backimg);
        // The grid is used only for two or more images, and the size() > 1 test already covers the
        // emptiness check. For example, a list of size 1 goes to the single background path.
        if (jielongContent != null && jielongContent.getBackgroundList() != null && !jielongContent.getBackgroundList().isEmpty() && jielongContent.getBackgroundList().size() > 1) {
            gv.setVisibility(View.VISIBLE);
            gv.setAdapter(new NineImageAdapter(context, mRequestOptions, mDrawableTransitionOptions, jielongContent.getBackgroundList()));


        } else {
            // The single background shows only when backImage is non-empty. Each branch then
            // issues several loads into the same ImageView in order. For a video extension,
            // backImage is loaded after the extension url. Otherwise Glide loads the first
            // extension's url last.
            if (jielongContent != null && StringUtil.isNotEmpty(jielongContent.getBackImage())) {
                ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getBackImage(),iv_applet_backimg);
                if (jielongContent.getExtens() !=null && !jielongContent.getExtens().isEmpty()) {
                    // The cast requires elements of extens to be FriendCircleExtend, and only the
                    // first element is read.
                    ImageLoaderUtils.displayUserDescritpionImage(((FriendCircleExtend) jielongContent.getExtens().get(0)).getUrl(),iv_applet_backimg);
                    if ("video".equals(((FriendCircleExtend) jielongContent.getExtens().get(0)).getExtendType())) {
                        ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getBackImage(), iv_applet_backimg);
                    }else {
                        Glide.with(context).load(((FriendCircleExtend) jielongContent.getExtens().get(0)).getUrl()).into(iv_applet_backimg);
                    }
                }else {

                    ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getBackImage(),iv_applet_backimg);
                }
                iv_applet_backimg.setVisibility(View.VISIBLE);
            } else {
                // Hiding the background when backImage is empty also covers a null parse result.
                iv_applet_backimg.setVisibility(View.GONE);
            }
            // The grid is hidden whenever the single-image path runs, so a recycled holder does
            // not keep showing a grid.
            gv.setVisibility(View.GONE);
        }

        if (jielongContent != null ) {
            // Logo, name, description and source label are set only when appName or users is
            // non-null. Otherwise a recycled holder keeps the previous row's values.
            if (jielongContent.getAppName() != null || jielongContent.getUsers() != null) {
                // The logo falls back to the user's portrait. If both are null, the logo view is
                // left as it was.
                if (jielongContent.getLogo() == null) {
                    if (jielongContent != null && jielongContent.getUsers() != null ) {
                        if (jielongContent.getUsers().getPortraitUri() != null) {
                            ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getUsers().getPortraitUri(),iv_applet_logo);
                        }
                    }
                }else {
                    ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getLogo(),iv_applet_logo);
                }
                // Reaching the nickname branch means users is non-null, because the enclosing
                // check requires appName or users.
                if (jielongContent.getAppName() == null) {
                    holder.setText(R.id.iv_applet_name, jielongContent.getUsers().getNickname());
                } else {
                    holder.setText(R.id.iv_applet_name, jielongContent.getAppName());
                }
                // The description falls back to the post content when desc is null.
                if (jielongContent.getDesc() == null) {
                    holder.setText(R.id.iv_applet_desc, jielongContent.getContent());
                } else {
                    holder.setText(R.id.iv_applet_desc, jielongContent.getDesc());
                }

                holder.setText(R.id.tv_laizi,"分享自宇宙");

            }
        }

    }

    @Override
    protected boolean onItemClick(ViewHolder holder, FriendCircleMessage messageContent, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        // Parses extra again at click time so the post id comes from the clicked message. If
        // parsing fails, there is no post id.
        String extra = messageContent.getExtra();
        if (extra != null && !extra.isEmpty()) {
            jielongContent = null;
            if (extra != null && !extra.isEmpty()) {
                try {
                    JsonObject jsonObject = JsonParser.parseString(extra).getAsJsonObject();
                    if (jsonObject.get("id") != null && jsonObject.get("id").isJsonNull()) {
                        jsonObject.addProperty("id", (Number) null);
                    }
                    jielongContent = gson.fromJson(jsonObject, AppletInfo.class);
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Intent intent = new Intent(context, FriendCircleInfoActivity.class);
            // friendId is "" when parsing failed or id is null. Otherwise it is the id as text;
            // for example, an id of 42 becomes "42".
            String friendId= jielongContent != null && jielongContent.getId() != null? String.valueOf(jielongContent.getId()) :"";
            // The empty fallback is caught here, so no activity starts without a post id, and the
            // click still returns true.
            if (friendId == null || friendId == ""){
                ToastUtils.showToast("该朋友圈找不到了");
                return true;
            }
            intent.putExtra("friendId", friendId);
            // encryptionId is preferred over the plain user id. Both are sent as strings under the
            // same key, and neither is sent when users is null.
            if (jielongContent != null && jielongContent.getUsers() != null ) {
                if (jielongContent.getUsers().getEncryptionId() != null) {
                    intent.putExtra("encryptionId", ""+jielongContent.getUsers().getEncryptionId());
                }else if (jielongContent.getUsers().getId() != null ){
                    intent.putExtra("encryptionId", ""+jielongContent.getUsers().getId());
                }
            }
            context.startActivity(intent);
            return true;
        }
        // A null or empty extra opens nothing and returns false, while every path above returns
        // true.
        return false;
    }

    @Override
    public boolean showBubble() {
        // The card is drawn without the standard message bubble.
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, FriendCircleMessage message) {
        return new SpannableString(context.getString(R.string.im_message_content_friend_circle));
    }

}
