/*
 * Goods share message that carries only the shared content and extra; all encoding and parceling
 * come from ContentExtraMessage. Its tag flags store it and count it as unread.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 商品分享消息，extra 为商品的 JSON
 */
@MessageTag(value = "RCD:DmkGoodsMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class DmkGoodsMessage extends ContentExtraMessage {

    /**
     * Lets Android rebuild the message from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<DmkGoodsMessage> CREATOR = new Parcelable.Creator<DmkGoodsMessage>() {
        @Override
        public DmkGoodsMessage createFromParcel(Parcel source) {
            return new DmkGoodsMessage(source);
        }

        @Override
        public DmkGoodsMessage[] newArray(int size) {
            return new DmkGoodsMessage[size];
        }
    };

    private DmkGoodsMessage() {
    }

    /**
     * The only way to build one in code, since the no-argument constructor is private.
     */
    public static DmkGoodsMessage obtain(String content, String extra) {
        DmkGoodsMessage message = new DmkGoodsMessage();
        message.content = content;
        message.extra = extra;
        return message;
    }

    public DmkGoodsMessage(byte[] data) {
        super(data);
    }

    public DmkGoodsMessage(Parcel in) {
        super(in);
    }
}
