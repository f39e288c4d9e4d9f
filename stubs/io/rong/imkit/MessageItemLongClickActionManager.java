// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit;

import io.rong.imkit.model.UiMessage;

import java.util.ArrayList;
import java.util.List;

/** The long-press menu items registered for messages. */
public class MessageItemLongClickActionManager {
    private static final MessageItemLongClickActionManager INSTANCE = new MessageItemLongClickActionManager();
    private final List<MessageItemLongClickAction> actions = new ArrayList<>();

    public static MessageItemLongClickActionManager getInstance() {
        return INSTANCE;
    }

    public void addMessageItemLongClickAction(MessageItemLongClickAction action) {
        actions.add(action);
    }

    public void clear() {
        actions.clear();
    }

    public void removeMessageItemLongClickAction(MessageItemLongClickAction action) {
        actions.remove(action);
    }

    /** The items whose filter accepts this message. */
    public List<MessageItemLongClickAction> getMessageItemLongClickActions(UiMessage message) {
        List<MessageItemLongClickAction> out = new ArrayList<>();
        for (MessageItemLongClickAction a : actions) if (a.filter(message)) out.add(a);
        return out;
    }
}
