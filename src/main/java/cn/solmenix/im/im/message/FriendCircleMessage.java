/*
 * Friend circle share message with just the shared content and extra; it adds no keys, so
 * ContentExtraMessage does all encoding, decoding and parceling. Its tag flags store it and count
 * it as unread.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 朋友圈分享消息，extra 为动态的 JSON
 */
@MessageTag(value = "RCD:FCMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class FriendCircleMessage extends ContentExtraMessage {

    /**
     * Used by Android to rebuild the message from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<FriendCircleMessage> CREATOR = new Parcelable.Creator<FriendCircleMessage>() {
        @Override
        public FriendCircleMessage createFromParcel(Parcel source) {
            return new FriendCircleMessage(source);
        }

        @Override
        public FriendCircleMessage[] newArray(int size) {
            return new FriendCircleMessage[size];
        }
    };

    private FriendCircleMessage() {
    }

    /**
     * Both arguments may be null; a null one is dropped from the encoded JSON and decodes back to
     * null.
     */
    public static FriendCircleMessage obtain(String content, String extra) {
        FriendCircleMessage message = new FriendCircleMessage();
        message.content = content;
        message.extra = extra;
        return message;
    }

    public FriendCircleMessage(byte[] data) {
        super(data);
    }

    public FriendCircleMessage(Parcel in) {
        super(in);
    }
}
