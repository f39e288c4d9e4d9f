// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.model;

import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/** A message as a row of the conversation screen: the message, its sender's info, selection. */
public class UiMessage {
    private Message message;
    private UserInfo userInfo;
    private boolean selected;

    public UiMessage(Message message) {
        setMessage(message);
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
        UserInfo u = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        userInfo = u != null ? u : new UserInfo(message.getSenderUserId(), message.getSenderUserId(), null);
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getObjectName() {
        return message.getObjectName();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return message.getConversationType();
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public int getMessageId() {
        return message.getMessageId();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
