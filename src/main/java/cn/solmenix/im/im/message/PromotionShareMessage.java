/*
 * Promotion share message with only the shared content and extra; it adds no keys, so
 * ContentExtraMessage performs all encoding and parceling. Its tag flags store it and count it as
 * unread.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 推广（邀请加入团队）分享消息，extra 为推广信息的 JSON
 */
@MessageTag(value = "RCD:PromotionMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class PromotionShareMessage extends ContentExtraMessage {

    /**
     * Lets Android rebuild the message from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<PromotionShareMessage> CREATOR = new Parcelable.Creator<PromotionShareMessage>() {
        @Override
        public PromotionShareMessage createFromParcel(Parcel source) {
            return new PromotionShareMessage(source);
        }

        @Override
        public PromotionShareMessage[] newArray(int size) {
            return new PromotionShareMessage[size];
        }
    };

    private PromotionShareMessage() {
    }

    /**
     * The only code path that creates a new instance, since the no-argument constructor is
     * private.
     */
    public static PromotionShareMessage obtain(String content, String extra) {
        PromotionShareMessage message = new PromotionShareMessage();
        message.content = content;
        message.extra = extra;
        return message;
    }

    public PromotionShareMessage(byte[] data) {
        super(data);
    }

    public PromotionShareMessage(Parcel in) {
        super(in);
    }
}
