/*
 * JieLong message with only the shared content and extra; encoding, decoding and parceling are
 * inherited unchanged from ContentExtraMessage. Its tag flags store it and count it as unread.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 接龙消息，extra 为 Message 的 JSON，其 content 为接龙内容
 */
@MessageTag(value = "RCD:JieLongMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class JieLongMessage extends ContentExtraMessage {

    /**
     * Recreates the message from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<JieLongMessage> CREATOR = new Parcelable.Creator<JieLongMessage>() {
        @Override
        public JieLongMessage createFromParcel(Parcel source) {
            return new JieLongMessage(source);
        }

        @Override
        public JieLongMessage[] newArray(int size) {
            return new JieLongMessage[size];
        }
    };

    private JieLongMessage() {
    }

    /**
     * Sets content and extra directly; no other creation path exists, because the no-argument
     * constructor is private.
     */
    public static JieLongMessage obtain(String content, String extra) {
        JieLongMessage message = new JieLongMessage();
        message.content = content;
        message.extra = extra;
        return message;
    }

    public JieLongMessage(byte[] data) {
        super(data);
    }

    public JieLongMessage(Parcel in) {
        super(in);
    }
}
