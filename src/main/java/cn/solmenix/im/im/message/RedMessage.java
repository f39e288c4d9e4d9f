/*
 * Message type tagged RCD:RedMsg whose only data is the content and extra strings held by
 * ContentExtraMessage. obtain builds one for sending, the byte[] constructor hands a received
 * payload to the parent, and CREATOR restores Parcel copies. It is persisted and counted as
 * unread.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 红包消息，extra 为红包信息的 JSON（id、amount、txt、selectType、message_type…）
 */
@MessageTag(value = "RCD:RedMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class RedMessage extends ContentExtraMessage {

    public static final Parcelable.Creator<RedMessage> CREATOR = new Parcelable.Creator<RedMessage>() {
        @Override
        public RedMessage createFromParcel(Parcel source) {
            return new RedMessage(source);
        }

        @Override
        public RedMessage[] newArray(int size) {
            return new RedMessage[size];
        }
    };

    private RedMessage() {
    }

    /**
     * Assigns the parent's fields directly; nothing checks the arguments, so a null content or
     * extra is kept as given.
     */
    public static RedMessage obtain(String content, String extra) {
        RedMessage message = new RedMessage();
        message.content = content;
        message.extra = extra;
        return message;
    }

    public RedMessage(byte[] data) {
        super(data);
    }

    public RedMessage(Parcel in) {
        super(in);
    }
}
