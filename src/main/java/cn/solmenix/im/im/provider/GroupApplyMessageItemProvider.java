/*
 * Supplies only the list summary for group application messages. No content view is created,
 * binding does nothing, and clicks return false. The summary parses the message's data JSON into
 * GroupApplyMessageData and builds one of two sentences from string resources, depending on its
 * type.
 */
package cn.solmenix.im.im.provider;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;

import cn.solmenix.im.R;
import cn.solmenix.im.im.message.GroupApplyMessage;
import cn.solmenix.im.model.GroupApplyMessageData;

import com.google.gson.Gson;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class GroupApplyMessageItemProvider extends BaseMessageItemProvider<GroupApplyMessage> {

    public GroupApplyMessageItemProvider() {
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof GroupApplyMessage ;
    }

    @Override
    public Spannable getSummarySpannable(Context context, GroupApplyMessage message1) {
        Gson gson=new Gson();

        String string = "";
        // A null message yields an empty summary before any parsing.
        if(message1 == null){
            return new SpannableString("");
        }
        // Null data makes Gson return null, which leaves the summary as the empty string.
        // Malformed data throws, since nothing catches it.
        GroupApplyMessageData groupApplyMessageData=gson.fromJson(message1.getData(),GroupApplyMessageData.class);
        if (groupApplyMessageData != null) {
            // Type 2 puts the add tip before the target group name. Any other type puts the
            // operator's nickname first, then a space and the general tip. A null nickname shows
            // up as the text "null".
            if (groupApplyMessageData.getType() == 2 ){
                string=context.getString(R.string.seal_conversation_notification_group_tips_add)+" "+groupApplyMessageData.getTargetGroupName();
            }else {
                string=groupApplyMessageData.getOperatorNickname()+" "+context.getString(R.string.seal_conversation_notification_group_tips);
            }
        }
        return new SpannableString(string);
    }


    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, GroupApplyMessage messageContent, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {


    }

    @Override
    protected boolean onItemClick(ViewHolder holder, GroupApplyMessage messageContent, UiMessage message, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {

         return false;
    }
}
