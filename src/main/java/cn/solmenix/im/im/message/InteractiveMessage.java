/*
 * Interactive message carrying only the shared content and extra; it defines no extra keys, so
 * ContentExtraMessage handles the JSON and Parcel work. Its tag flags store it and count it as
 * unread.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 互动消息，extra 为 AppletInfo 的 JSON
 */
@MessageTag(value = "RCD:IMMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class InteractiveMessage extends ContentExtraMessage {

    /**
     * Android uses this to recreate the message from a Parcel via the Parcel constructor.
     */
    public static final Parcelable.Creator<InteractiveMessage> CREATOR = new Parcelable.Creator<InteractiveMessage>() {
        @Override
        public InteractiveMessage createFromParcel(Parcel source) {
            return new InteractiveMessage(source);
        }

        @Override
        public InteractiveMessage[] newArray(int size) {
            return new InteractiveMessage[size];
        }
    };

    private InteractiveMessage() {
    }

    /**
     * The only way to create one in code, since the no-argument constructor is private.
     */
    public static InteractiveMessage obtain(String content, String extra) {
        InteractiveMessage message = new InteractiveMessage();
        message.content = content;
        message.extra = extra;
        return message;
    }

    public InteractiveMessage(byte[] data) {
        super(data);
    }

    public InteractiveMessage(Parcel in) {
        super(in);
    }
}
