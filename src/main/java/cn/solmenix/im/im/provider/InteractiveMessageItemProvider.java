/*
 * Renders interactive notification messages in the chat list as a card with no portrait and no
 * bubble. The context is captured when a view holder is created, and both Glide and the click
 * handler reuse it. On each bind, the message's extra JSON is parsed into an InteractiveModel,
 * which fills the texts and the two images and decides whether a comment line or a like icon is
 * shown. A click parses the same extra again and opens FriendCircleInfoActivity for the item's
 * source id.
 */
package cn.solmenix.im.im.provider;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.InteractiveMessage;
import cn.solmenix.im.model.InteractiveModel;
import cn.solmenix.im.model.Message;
import cn.solmenix.im.ui.activity.friendcircle.FriendCircleInfoActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class InteractiveMessageItemProvider extends BaseMessageItemProvider<InteractiveMessage> {
    private ViewHolder pHolder;
    private Message message;
    private Gson gson = new Gson();
    /**
     * Taken from the parent view group of the most recently created holder and shared by every
     * later bind and click of this provider.
     */
    private Context context;
    /**
     * Holds only the most recently parsed item, so every bind and every click overwrites it and it
     * is not tied to any one row.
     */
    private InteractiveModel jielongContent;

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_interactive_message, parent, false);
        context = parent.getContext();
        // Clears the portrait flag in the inherited config each time a holder is created, so this
        // message type is drawn without the sender's avatar.
        mConfig.showPortrait = false;
        return new ViewHolder(view.getContext(), view);
    }

    private final int JOIN = 0;
    private final int NORMAL = 1;
    private int clickType = NORMAL;

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, InteractiveMessage selfHandMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        pHolder = parentHolder;

        String extra = selfHandMessage.getExtra();

        // The extra string carries the InteractiveModel JSON and is parsed fresh on every bind,
        // because recycled rows must show the data of the message they are now bound to.
        jielongContent = gson.fromJson(extra, InteractiveModel.class);
        holder.setText(R.id.tv_content, jielongContent.getFriendCircleContent());
        TextView tvComment = (TextView) holder.getView(R.id.tv_comment);
        TextView nicknameUniverse = (TextView) holder.getView(R.id.nickname_universe);
        // Content and time are joined by a single space, so content "liked" with time "12:00"
        // shows as "liked 12:00".
        nicknameUniverse.setText(jielongContent.getContent() + " " + jielongContent.getTime());
        tvComment.setText(jielongContent.getPublishComment());
        RoundedImageView ivHead = (RoundedImageView) holder.getView(R.id.iv_head);
        RoundedImageView ivContent = (RoundedImageView) holder.getView(R.id.iv_content);
        // Both image loads go through the holder-creation context and replace whatever image the
        // recycled views showed before.
        Glide.with(context).load(jielongContent.getPortraitUri()).into(ivHead);
        Glide.with(context).load(jielongContent.getFriendCirclePic()).into(ivContent);
        // A null or empty comment means there is nothing to quote, so the comment view is hidden
        // and a like icon is placed at the start of the nickname line.
        if (jielongContent.getPublishComment() == null || jielongContent.getPublishComment().isEmpty()) {
            tvComment.setVisibility(View.GONE);

final Drawable likeSelectorDrawable = context.getDrawable(R.drawable.zan_h);
nicknameUniverse.setCompoundDrawablesRelativeWithIntrinsicBounds(likeSelectorDrawable, null, null, null);
        } else {
            tvComment.setVisibility(View.VISIBLE);

// The icon is cleared explicitly because a recycled view may still carry the like drawable from a
// row bound earlier.
nicknameUniverse.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }

        holder.setText(R.id.tv_universe, jielongContent.getNickName());
    }

    /**
     * The extra is parsed again instead of reusing the field, because the field reflects the last
     * bound row, which need not be the one tapped.
     */
    @Override
    protected boolean onItemClick(ViewHolder holder, InteractiveMessage selfHandMessage, UiMessage uiMessage, int i, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        String extra = selfHandMessage.getExtra();

        jielongContent = gson.fromJson(extra, InteractiveModel.class);
        Intent intent = new Intent(context, FriendCircleInfoActivity.class);
        // The source id is converted to a string and passed under "friendId"; the method then
        // returns true after starting the activity.
        intent.putExtra("friendId", String.valueOf(jielongContent.getSourceId()));
        context.startActivity(intent);
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof InteractiveMessage;
    }

    @Override
    public Spannable getSummarySpannable(Context context, InteractiveMessage selfHandMessage) {
        // Every interactive message gets the same fixed summary text, whatever its content.
        return new SpannableString("互动消息");
    }

    @Override
    public boolean showBubble() {
        // Returning false declines the default bubble, since the inflated card layout supplies its
        // own appearance.
        return false;
    }
}
