/*
 * Carries a system notice as a persisted, unread-counted message tagged RCD:SysMsg, with all data
 * in the content and extra fields inherited from ContentExtraMessage. Local creation goes through
 * obtain, incoming bytes through the byte[] constructor, and Parcel round trips through CREATOR.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 系统通知消息，extra 为通知的 JSON
 */
@MessageTag(value = "RCD:SysMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class SystemMessage extends ContentExtraMessage {

    public static final Parcelable.Creator<SystemMessage> CREATOR = new Parcelable.Creator<SystemMessage>() {
        @Override
        public SystemMessage createFromParcel(Parcel source) {
            return new SystemMessage(source);
        }

        @Override
        public SystemMessage[] newArray(int size) {
            return new SystemMessage[size];
        }
    };

    /**
     * Private, so outside this class new instances come only from obtain or the two decoding
     * constructors.
     */
    private SystemMessage() {
    }

    public static SystemMessage obtain(String content, String extra) {
        SystemMessage message = new SystemMessage();
        message.content = content;
        message.extra = extra;
        return message;
    }

    public SystemMessage(byte[] data) {
        super(data);
    }

    public SystemMessage(Parcel in) {
        super(in);
    }
}
