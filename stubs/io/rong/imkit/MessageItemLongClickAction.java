// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit;

import android.content.Context;

import io.rong.imkit.model.UiMessage;

/** An item of the menu shown on a long press on a message. */
public class MessageItemLongClickAction {
    public interface MessageItemLongClickListener {
        boolean onMessageItemLongClick(Context context, UiMessage message);
    }

    public interface Filter {
        boolean filter(UiMessage message);
    }

    private int titleResId;
    private MessageItemLongClickListener listener;
    private Filter filter;

    public int getTitleResId() {
        return titleResId;
    }

    public boolean filter(UiMessage message) {
        return filter == null || filter.filter(message);
    }

    public boolean onClick(Context context, UiMessage message) {
        return listener != null && listener.onMessageItemLongClick(context, message);
    }

    public static class Builder {
        private final MessageItemLongClickAction action = new MessageItemLongClickAction();

        public Builder titleResId(int resId) {
            action.titleResId = resId;
            return this;
        }

        public Builder actionListener(MessageItemLongClickListener listener) {
            action.listener = listener;
            return this;
        }

        public Builder showFilter(Filter filter) {
            action.filter = filter;
            return this;
        }

        public MessageItemLongClickAction build() {
            return action;
        }
    }
}
