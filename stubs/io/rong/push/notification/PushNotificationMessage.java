// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.push.notification;

/** A push notification as shown to the user. */
public class PushNotificationMessage {
    public enum PushSourceType {
        FROM_OFFLINE_MESSAGE, FROM_ADMIN
    }

    private PushSourceType sourceType = PushSourceType.FROM_OFFLINE_MESSAGE;
    private String targetId;

    public PushSourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(PushSourceType sourceType) {
        this.sourceType = sourceType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
