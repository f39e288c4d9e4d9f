/*
 * Renders MyTextContent messages in the conversation list as a card and opens a detail screen when
 * the card is tapped. Only the message's extra string is used: bind and click both parse it with
 * Gson into an AppletInfo, and that object's logo, name, description, background image and id
 * drive the view and the launch. A view holder must be created before any click, because that step
 * saves the Context the click uses to start the activity.
 */
package cn.solmenix.im.rongnewmessagetype;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.AppletInfo;
import cn.solmenix.im.model.Message;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleInfoActivity;
import cn.solmenix.im.utils.ImageLoaderUtils;
import cn.solmenix.im.utils.StringUtil;

import com.google.gson.Gson;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class QuicklySellMessageItemProvider extends BaseMessageItemProvider<MyTextContent> {
    /**
     * One Gson instance is reused for every bind and click.
     */
    private Gson gson = new Gson();

    private Message message;
    private final int JOIN = 0;
    private final int NORMAL = 1;
    /**
     * Set from the parent when a view holder is created; onItemClick starts its activity from this
     * context.
     */
    private Context context;
    /**
     * Holds the last parsed extra, and each bind and click overwrites it, so it belongs to
     * whichever message was handled most recently.
     */
    private AppletInfo jielongContent;
    private ViewHolder pHolder;
    private int clickType = NORMAL;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that the message list, not the inflater, adds the view to the
        // parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_applet_message, parent, false);
        context = parent.getContext();
        ViewHolder holder = new ViewHolder(view.getContext(), view);
        return holder;
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, MyTextContent redMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        pHolder = parentHolder;
        String extra = redMessage.getExtra();
        // Gson returns null for a null or empty extra, which leads to the blank card below.
        jielongContent = gson.fromJson(extra, AppletInfo.class);
        ImageView redIconImageView = holder.getView(R.id.im_applet_icon);
        // The icon is fixed and set before the null check, so blank cards show it too.
        redIconImageView.setImageResource(R.drawable.universe);

        ImageView logoImageview = holder.getView(R.id.iv_applet_logo);
        // Recycled holders keep the previous message's content, so every view is reset here rather
        // than left as it was.
        if (jielongContent == null) {
            logoImageview.setImageDrawable(null);
            holder.setText(R.id.iv_applet_name, "");
            holder.setText(R.id.iv_applet_desc, "");
            holder.getView(R.id.iv_applet_backimg).setVisibility(View.GONE);
            holder.setText(R.id.tv_laizi, "快卖");
            return;
        }
        ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getLogo(), logoImageview);

        holder.setText(R.id.iv_applet_name, jielongContent.getAppName());
        holder.setText(R.id.iv_applet_desc, jielongContent.getDesc());

        ImageView backImageView = holder.getView(R.id.iv_applet_backimg);
        // An empty background URL hides the image view, so a recycled row does not keep showing an
        // earlier picture.
        if (StringUtil.isNotEmpty(jielongContent.getBackImage())) {
            ImageLoaderUtils.displayUserDescritpionImage(jielongContent.getBackImage(), backImageView);
            backImageView.setVisibility(View.VISIBLE);
        } else {
            backImageView.setVisibility(View.GONE);
        }

        // This is the same fixed label as in the blank branch, so every card shows it.
        holder.setText(R.id.tv_laizi, "快卖");
    }

    @Override
    protected boolean onItemClick(final ViewHolder holder, MyTextContent redMessage, final UiMessage broadCastMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        String extra = redMessage.getExtra();
        // The extra is parsed again from the tapped message because jielongContent may hold
        // another row's data from a later bind.
        jielongContent = gson.fromJson(extra, AppletInfo.class);
        if (jielongContent == null) {
            // Returning false leaves the tap to the list's default handling.
            return false;
        }
        Intent intent = new Intent(context, FriendCircleInfoActivity.class);
        // The card id is passed as a string under the key friendId.
        intent.putExtra("friendId", String.valueOf(jielongContent.getId()));
        context.startActivity(intent);
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        // Claims every MyTextContent message for this provider.
        return messageContent instanceof MyTextContent;
    }

    @Override
    public Spannable getSummarySpannable(Context context, MyTextContent redMessage) {
        // The conversation list summary is a fixed string resource, whatever the card holds.
        return new SpannableString(context.getString(R.string.im_message_content_friend_circle));
    }

    @Override
    public boolean showBubble() {
        // Returning false removes the chat bubble background so that the card layout is shown on
        // its own.
        return false;
    }
}
