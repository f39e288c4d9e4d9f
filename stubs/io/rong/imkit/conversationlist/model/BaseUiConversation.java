// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.conversationlist.model;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.conversation.messgelist.provider.IMessageProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/** A conversation as a list row: the conversation, its shown title and latest-message summary. */
public class BaseUiConversation {
    public Conversation mCore;
    public String mConversationTitle;
    public Spannable mConversationContent;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public BaseUiConversation(Context context, Conversation conversation) {
        mCore = conversation;
        mConversationTitle = conversation.getConversationTitle();
        if (mConversationTitle == null) {
            if (conversation.getConversationType() == Conversation.ConversationType.GROUP) {
                Group g = RongUserInfoManager.getInstance().getGroupInfo(conversation.getTargetId());
                if (g != null) mConversationTitle = g.getName();
            } else {
                UserInfo u = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
                if (u != null) mConversationTitle = u.getName();
            }
        }
        if (mConversationTitle == null) mConversationTitle = conversation.getTargetId();
        MessageContent latest = conversation.getLatestMessage();
        mConversationContent = new SpannableString("");
        if (latest != null) {
            Message m = Message.obtain(conversation.getTargetId(), conversation.getConversationType(), latest);
            m.setSenderUserId(conversation.getSenderUserId());
            IMessageProvider p = RongConfigCenter.conversationConfig().getMessageProvider(new UiMessage(m));
            if (p != null) mConversationContent = p.getSummarySpannable(context, latest);
        }
    }
}
