/*
 * Same shape as the other ContentExtraMessage types: obtain fills content and extra for sending,
 * the byte[] constructor decodes through the parent, and CREATOR rebuilds from a Parcel. Its tag
 * RCD:SysNewMsg differs from RCD:SysMsg, so the two types are told apart even though their fields
 * match.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 系统通知消息（新），content 为标题，extra 为通知的 JSON
 */
@MessageTag(value = "RCD:SysNewMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class SystemMessage_new extends ContentExtraMessage {

    public static final Parcelable.Creator<SystemMessage_new> CREATOR = new Parcelable.Creator<SystemMessage_new>() {
        @Override
        public SystemMessage_new createFromParcel(Parcel source) {
            return new SystemMessage_new(source);
        }

        @Override
        public SystemMessage_new[] newArray(int size) {
            return new SystemMessage_new[size];
        }
    };

    private SystemMessage_new() {
    }

    /**
     * Both strings go straight into the inherited fields with no checks or copying of their text.
     */
    public static SystemMessage_new obtain(String content, String extra) {
        SystemMessage_new message = new SystemMessage_new();
        message.content = content;
        message.extra = extra;
        return message;
    }

    public SystemMessage_new(byte[] data) {
        super(data);
    }

    public SystemMessage_new(Parcel in) {
        super(in);
    }
}
