/*
 * Store share message with only the shared content and extra fields; JSON and Parcel handling are
 * inherited unchanged from ContentExtraMessage. Its tag flags store the message and count it as
 * unread.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 店铺分享消息，extra 为店铺的 JSON
 */
@MessageTag(value = "RCD:DmkStoreMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class DmkGoodsStroeMessage extends ContentExtraMessage {

    /**
     * Rebuilds instances from a Parcel by way of the Parcel constructor.
     */
    public static final Parcelable.Creator<DmkGoodsStroeMessage> CREATOR = new Parcelable.Creator<DmkGoodsStroeMessage>() {
        @Override
        public DmkGoodsStroeMessage createFromParcel(Parcel source) {
            return new DmkGoodsStroeMessage(source);
        }

        @Override
        public DmkGoodsStroeMessage[] newArray(int size) {
            return new DmkGoodsStroeMessage[size];
        }
    };

    private DmkGoodsStroeMessage() {
    }

    /**
     * Sets both fields directly, because the no-argument constructor is private and there are no
     * other setters for creation.
     */
    public static DmkGoodsStroeMessage obtain(String content, String extra) {
        DmkGoodsStroeMessage message = new DmkGoodsStroeMessage();
        message.content = content;
        message.extra = extra;
        return message;
    }

    public DmkGoodsStroeMessage(byte[] data) {
        super(data);
    }

    public DmkGoodsStroeMessage(Parcel in) {
        super(in);
    }
}
