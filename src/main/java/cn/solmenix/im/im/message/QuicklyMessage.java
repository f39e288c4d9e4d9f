/*
 * Defines a chat message type tagged RCD:KMMsg that adds no fields and keeps its parent's storage
 * and encoding. Outgoing instances come from obtain, received payloads from the byte[]
 * constructor, and Parcel copies from CREATOR. The tag flags keep each one in local history and
 * add it to unread counts.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import cn.solmenix.im.rongnewmessagetype.MyTextContent;

import io.rong.imlib.MessageTag;

/**
 * 快卖（即刻）分享消息，extra 为商品/订单/动态的 JSON。
 * Fields and encoding are MyTextContent's, so QuicklySellMessageItemProvider draws it as the 快卖 card.
 */
@MessageTag(value = "RCD:KMMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class QuicklyMessage extends MyTextContent {

    /**
     * Lets Android rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<QuicklyMessage> CREATOR = new Parcelable.Creator<QuicklyMessage>() {
        @Override
        public QuicklyMessage createFromParcel(Parcel source) {
            return new QuicklyMessage(source);
        }

        @Override
        public QuicklyMessage[] newArray(int size) {
            return new QuicklyMessage[size];
        }
    };

    /**
     * The cast selects the parent's byte[] constructor, because a bare null would match both it
     * and the Parcel one.
     */
    private QuicklyMessage() {
        super((byte[]) null);
    }

    public static QuicklyMessage obtain(String content, String extra, String user) {
        QuicklyMessage message = new QuicklyMessage();
        message.setContent(content);
        message.setExtra(extra);
        message.setUser(user);
        return message;
    }

    public QuicklyMessage(byte[] data) {
        super(data);
    }

    public QuicklyMessage(Parcel in) {
        super(in);
    }
}
