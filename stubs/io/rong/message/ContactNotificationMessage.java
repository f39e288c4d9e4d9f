// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONObject;

/** A friend-request notification: the operation (e.g. "Request", "AcceptResponse"), the two users, a note. */
@MessageTag(value = "RC:ContactNtf", flag = MessageTag.ISPERSISTED)
public class ContactNotificationMessage extends MessageContent {
    private String operation;
    private String sourceUserId;
    private String targetUserId;
    private String message;

    public static ContactNotificationMessage obtain(String operation, String sourceUserId, String targetUserId, String message) {
        ContactNotificationMessage m = new ContactNotificationMessage(new byte[0]);
        m.operation = operation;
        m.sourceUserId = sourceUserId;
        m.targetUserId = targetUserId;
        m.message = message;
        return m;
    }

    public ContactNotificationMessage(byte[] data) {
        JSONObject json = JsonMessages.parse(data);
        parseBaseJsonObject(json);
        operation = json.optString("operation", null);
        sourceUserId = json.optString("sourceUserId", null);
        targetUserId = json.optString("targetUserId", null);
        message = json.optString("message", null);
        setExtra(json.optString("extra", null));
    }

    @Override
    public byte[] encode() {
        JSONObject json = getBaseJsonObject();
        JsonMessages.put(json, "operation", operation);
        JsonMessages.put(json, "sourceUserId", sourceUserId);
        JsonMessages.put(json, "targetUserId", targetUserId);
        JsonMessages.put(json, "message", message);
        JsonMessages.put(json, "extra", getExtra());
        return JsonMessages.bytes(json);
    }

    public String getOperation() {
        return operation;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public String getTargetUserId() {
        return targetUserId;
    }

    public String getMessage() {
        return message;
    }
}
