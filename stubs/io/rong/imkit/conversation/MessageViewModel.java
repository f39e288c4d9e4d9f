// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversation;

import io.rong.imkit.model.UiMessage;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The open conversation's messages (oldest first) and the rows selected in edit state. */
public class MessageViewModel {
    private final Conversation.ConversationType type;
    private final String targetId;
    private final List<UiMessage> uiMessages = new ArrayList<>();
    private boolean editState;

    public MessageViewModel(Conversation.ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    /** Reloads the latest messages from the store and marks them read. */
    public List<UiMessage> refresh() {
        List<Message> latest = RongIMClient.getInstance().getHistoryMessages(type, targetId, -1, 1000);
        Collections.reverse(latest);
        uiMessages.clear();
        for (Message m : latest) uiMessages.add(new UiMessage(m));
        RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId, null);
        return uiMessages;
    }

    public List<UiMessage> getUiMessages() {
        return uiMessages;
    }

    public Conversation.ConversationType getCurConversationType() {
        return type;
    }

    public String getCurTargetId() {
        return targetId;
    }

    public List<UiMessage> getSelectedUiMessages() {
        List<UiMessage> out = new ArrayList<>();
        for (UiMessage m : uiMessages) if (m.isSelected()) out.add(m);
        return out;
    }

    public void enterEditState() {
        editState = true;
    }

    public void quitEditMode() {
        editState = false;
        for (UiMessage m : uiMessages) m.setSelected(false);
    }

    public boolean isEditStatus() {
        return editState;
    }
}
