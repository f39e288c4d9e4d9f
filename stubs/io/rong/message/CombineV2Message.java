// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Several messages forwarded as one: their source conversation type, summaries and the messages. */
@MessageTag(value = "RC:CombineV2Msg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class CombineV2Message extends MessageContent {
    private Conversation.ConversationType conversationType;
    private final List<String> summaryList = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();

    public static CombineV2Message obtain(Conversation.ConversationType type, List<String> summaryList, List<Message> messages) {
        CombineV2Message m = new CombineV2Message(new byte[0]);
        m.conversationType = type;
        m.summaryList.addAll(summaryList);
        m.messages.addAll(messages);
        return m;
    }

    public CombineV2Message(byte[] data) {
        JSONObject json = JsonMessages.parse(data);
        parseBaseJsonObject(json);
        conversationType = Conversation.ConversationType.setValue(json.optInt("conversationType", 1));
        JSONArray s = json.optJSONArray("summaryList");
        for (int i = 0; s != null && i < s.length(); i++) summaryList.add(s.optString(i));
        JSONArray ms = json.optJSONArray("msgList");
        for (int i = 0; ms != null && i < ms.length(); i++) {
            JSONObject o = ms.optJSONObject(i);
            Message m = new Message();
            m.setObjectName(o.optString("objectName"));
            m.setSenderUserId(o.optString("fromUserId", null));
            m.setSentTime(o.optLong("timestamp"));
            MessageContent c = RongIMClient.decodeContent(m.getObjectName(), o.optString("content").getBytes(StandardCharsets.UTF_8));
            if (c != null) m.setContent(c);
            messages.add(m);
        }
        setExtra(json.optString("extra", null));
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        JsonMessages.put(json, "conversationType", conversationType == null ? 1 : conversationType.getValue());
        JsonMessages.put(json, "summaryList", new JSONArray(summaryList));
        JSONArray ms = new JSONArray();
        for (Message m : messages) {
            JSONObject o = new JSONObject();
            JsonMessages.put(o, "objectName", m.getObjectName());
            JsonMessages.put(o, "fromUserId", m.getSenderUserId());
            JsonMessages.put(o, "timestamp", m.getSentTime());
            if (m.getContent() != null) JsonMessages.put(o, "content", new String(m.getContent().encode(), StandardCharsets.UTF_8));
            ms.put(o);
        }
        JsonMessages.put(json, "msgList", ms);
        JsonMessages.put(json, "extra", getExtra());
        return JsonMessages.bytes(json);
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public List<String> getSummaryList() {
        return summaryList;
    }

    public List<Message> getMessages() {
        return messages;
    }
}
