/*
 * Extends the Rong IM kit's conversation list so that conversations whose latest message is a
 * contact notification get a fixed title and, for accepted friend requests, a readable preview.
 * setDataCollection edits the incoming conversation objects in place and then swaps them into
 * mDataList, redrawing the whole list.
 */
package cn.solmenix.im.ui.adapter;

import android.text.SpannableString;
import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import cn.solmenix.im.R;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.ContactNotificationMessageData;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.rong.imkit.conversationlist.ConversationListAdapter;
import io.rong.imkit.conversationlist.model.BaseUiConversation;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ContactNotificationMessage;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapterEx extends ConversationListAdapter {
    @Override
    public void setDataCollection(final List<BaseUiConversation> data) {
        if (data != null) {
            BaseUiConversation uiConversation;
            Conversation conversation;
            for (int i = 0; i < data.size(); i++) {
                uiConversation = data.get(i);
                conversation = uiConversation.mCore;
                MessageContent content = conversation.getLatestMessage();
                // Only contact notifications are rewritten; other conversations pass through
                // unchanged.
                if (content instanceof ContactNotificationMessage) {
                    ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) content;
                    // str stays empty unless every check below passes, and an empty str leaves the
                    // kit's own preview in place. Example: extra with sourceUserNickname Ann and
                    // operation AcceptResponse gives Ann, a space, then the agreed-request string.
                    String str = "";
                    try {
                        if (contactNotificationMessage != null) {
                            if (!TextUtils.isEmpty(contactNotificationMessage.getExtra())) {
                                ContactNotificationMessageData bean = new Gson().fromJson(contactNotificationMessage.getExtra(), ContactNotificationMessageData.class);
                                if (bean != null) {
                                    if (!TextUtils.isEmpty(bean.getSourceUserNickname())) {
                                        if (contactNotificationMessage.getOperation().equals("AcceptResponse")) {
                                            str = bean.getSourceUserNickname() + " " + IMManager.getInstance().getContext().getString(R.string.msg_contact_notification_someone_agree_your_request);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        // Malformed extra JSON only skips the preview; the title below is still
                        // set.
                        e.printStackTrace();
                    }
                    conversation.setConversationTitle(IMManager.getInstance().getContext().getString(R.string.seal_friend_message));
                    if (!TextUtils.isEmpty(str)) {
                        uiConversation.mConversationContent = new SpannableString(str);
                    }
                }
            }
        }
        // With null new data or an empty or null current list there is nothing to compare, so the
        // data is swapped in directly, null as an empty list.
        if (data != null && mDataList != null && mDataList.size() != 0) {
            DiffUtil.calculateDiff(new DiffUtil.Callback() {
                @Override
                public int getOldListSize() {
                    return mDataList.size();
                }

                @Override
                public int getNewListSize() {
                    return data.size();
                }

                @Override
                public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                    BaseUiConversation o = mDataList.get(oldItemPosition);
                    BaseUiConversation n = data.get(newItemPosition);
                    // Two entries are the same conversation when both target id and conversation
                    // type match.
                    return o.mCore.getTargetId().equals(n.mCore.getTargetId()) && o.mCore.getConversationType().equals(n.mCore.getConversationType());
                }

                @Override
                public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                    return false;
                }
            });
            mDataList = data;
            notifyDataSetChanged();
        } else {
            mDataList = data == null ? new ArrayList<>() : data;
            notifyDataSetChanged();
        }
    }
}
