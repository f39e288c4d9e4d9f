// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.solmenix.im.R;

import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.List;

/**
 * A provider draws only the content of its message type; this base wraps it in the row (time,
 * portraits, sender name, read state) and routes a click on the content to onItemClick. A provider
 * that gives no content holder gets an empty row.
 */
public abstract class BaseMessageItemProvider<T extends MessageContent> implements IMessageProvider<T> {
    public static final int CLICK_CONTENT = 1;
    public static final int CLICK_PORTRAIT = 2;
    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T t, UiMessage uiMessage,
                                                         int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list,
                                           IViewProviderListener<UiMessage> listener);

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    public boolean showBubble() {
        return mConfig.showContentBubble;
    }

    @Override
    public boolean isItemViewType(UiMessage item) {
        return isMessageViewType(item.getMessage().getContent());
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.rc_stub_message_item, parent, false);
        ViewHolder content = onCreateMessageContentViewHolder((FrameLayout) row.findViewById(R.id.rc_content), viewType);
        // a provider with no content view (its type shows only as a summary) gets an empty row
        if (content == null) return new ViewHolder(parent.getContext(), new View(parent.getContext()));
        ((FrameLayout) row.findViewById(R.id.rc_content)).addView(content.itemView);
        row.setTag(content);
        return new ViewHolder(parent.getContext(), row);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void bindViewHolder(ViewHolder holder, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        if (!(holder.itemView.getTag() instanceof ViewHolder)) return;
        Message message = uiMessage.getMessage();
        boolean send = message.getMessageDirection() == Message.MessageDirection.SEND;
        boolean portrait = mConfig.showPortrait && !mConfig.centerInHorizontal;
        holder.setVisible(R.id.rc_left_portrait, portrait && !send);
        holder.setVisible(R.id.rc_right_portrait, portrait && send);
        Uri p = uiMessage.getUserInfo() == null ? null : uiMessage.getUserInfo().getPortraitUri();
        ImageView portraitView = holder.getView(send ? R.id.rc_right_portrait : R.id.rc_left_portrait);
        // a local file is decoded directly (ImageView's Uri path goes through file descriptors the test host can't close)
        if (p != null && "file".equals(p.getScheme())) portraitView.setImageBitmap(BitmapFactory.decodeFile(p.getPath()));
        else portraitView.setImageURI(p);
        portraitView.setOnClickListener(v -> {
            if (listener != null) listener.onViewClick(CLICK_PORTRAIT, uiMessage);
        });
        holder.setVisible(R.id.rc_title, portrait && !send);
        holder.setText(R.id.rc_title, uiMessage.getUserInfo() == null ? "" : String.valueOf(uiMessage.getUserInfo().getName()));
        holder.setVisible(R.id.rc_read_receipt, mConfig.showReadState && send);
        holder.setText(R.id.rc_read_receipt, message.getSentStatus() == Message.SentStatus.READ ? "已读" : "未读");
        LinearLayout body = holder.getView(R.id.rc_stub_body);
        body.setGravity(mConfig.centerInHorizontal ? Gravity.CENTER_HORIZONTAL : send ? Gravity.END : Gravity.START);
        View contentView = holder.getView(R.id.rc_content);
        if (!showBubble()) contentView.setBackground(null);
        ViewHolder content = (ViewHolder) holder.itemView.getTag();
        T t = (T) message.getContent();
        bindMessageContentViewHolder(content, holder, t, uiMessage, position, list, listener);
        contentView.setOnClickListener(v -> {
            if (!onItemClick(content, t, uiMessage, position, list, listener) && listener != null) {
                listener.onViewClick(CLICK_CONTENT, uiMessage);
            }
        });
        contentView.setOnLongClickListener(v -> listener != null && listener.onViewLongClick(CLICK_CONTENT, uiMessage));
    }
}
