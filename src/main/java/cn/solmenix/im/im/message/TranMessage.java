/*
 * Message type tagged RCD:TraMsg, persisted and counted as unread, that holds only the inherited
 * content and extra strings. obtain fills them for sending; the byte[] and Parcel constructors
 * defer entirely to ContentExtraMessage for decoding.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 转账消息，extra 为转账信息的 JSON
 */
@MessageTag(value = "RCD:TraMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class TranMessage extends ContentExtraMessage {

    public static final Parcelable.Creator<TranMessage> CREATOR = new Parcelable.Creator<TranMessage>() {
        @Override
        public TranMessage createFromParcel(Parcel source) {
            return new TranMessage(source);
        }

        @Override
        public TranMessage[] newArray(int size) {
            return new TranMessage[size];
        }
    };

    private TranMessage() {
    }

    /**
     * Sets the inherited fields directly, so any value, null included, is carried unchanged.
     */
    public static TranMessage obtain(String content, String extra) {
        TranMessage message = new TranMessage();
        message.content = content;
        message.extra = extra;
        return message;
    }

    public TranMessage(byte[] data) {
        super(data);
    }

    public TranMessage(Parcel in) {
        super(in);
    }
}
