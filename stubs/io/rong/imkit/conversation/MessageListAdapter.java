// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.IMessageProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.List;

/** The conversation's message list: each row drawn by the registered provider of its message type. */
public class MessageListAdapter extends RecyclerView.Adapter<ViewHolder> {
    private final IViewProviderListener<UiMessage> listener;
    private final IMessageProvider<?> unknown = new UnknownProvider();
    protected List<UiMessage> mDataList = new ArrayList<>();

    public MessageListAdapter(IViewProviderListener<UiMessage> listener) {
        this.listener = listener;
    }

    public void setDataCollection(List<UiMessage> data) {
        mDataList = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    public List<UiMessage> getData() {
        return mDataList;
    }

    public UiMessage getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMessageProvider<?> p = RongConfigCenter.conversationConfig().getMessageProvider(getItem(position));
        return p == null ? -1 : RongConfigCenter.conversationConfig().getMessageListProvider().indexOf(p);
    }

    private IMessageProvider<?> provider(int viewType) {
        return viewType < 0 ? unknown : RongConfigCenter.conversationConfig().getMessageListProvider().get(viewType);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return provider(viewType).onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        provider(getItemViewType(position)).bindViewHolder(holder, getItem(position), position, mDataList, listener);
    }

    /** Rows of types no provider draws: the type's name. */
    private static class UnknownProvider extends BaseMessageItemProvider<MessageContent> {
        @Override
        protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(parent.getContext(), new TextView(parent.getContext()));
        }

        @Override
        protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, MessageContent content, UiMessage uiMessage,
                                                    int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
            ((TextView) holder.itemView).setText("[" + uiMessage.getObjectName() + "]");
        }

        @Override
        protected boolean onItemClick(ViewHolder holder, MessageContent content, UiMessage uiMessage, int position, List<UiMessage> list,
                                      IViewProviderListener<UiMessage> listener) {
            return false;
        }

        @Override
        protected boolean isMessageViewType(MessageContent messageContent) {
            return true;
        }

        @Override
        public Spannable getSummarySpannable(Context context, MessageContent content) {
            return new SpannableString("");
        }
    }
}
