/*
 * Membership card message that carries just the shared content and extra fields, with every JSON
 * and Parcel step inherited from ContentExtraMessage. The tag marks it as stored and as counted
 * toward unread.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 会员体验卡消息，extra 为卡的 JSON
 */
@MessageTag(value = "RCD:MECardMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class MembershipExperienceCardMessage extends ContentExtraMessage {

    /**
     * Android calls this to rebuild the message from a Parcel, using the Parcel constructor.
     */
    public static final Parcelable.Creator<MembershipExperienceCardMessage> CREATOR = new Parcelable.Creator<MembershipExperienceCardMessage>() {
        @Override
        public MembershipExperienceCardMessage createFromParcel(Parcel source) {
            return new MembershipExperienceCardMessage(source);
        }

        @Override
        public MembershipExperienceCardMessage[] newArray(int size) {
            return new MembershipExperienceCardMessage[size];
        }
    };

    private MembershipExperienceCardMessage() {
    }

    /**
     * Builds an outgoing card message. Null arguments are allowed: they are left out of the
     * encoded JSON and decode back to null.
     */
    public static MembershipExperienceCardMessage obtain(String content, String extra) {
        MembershipExperienceCardMessage message = new MembershipExperienceCardMessage();
        message.content = content;
        message.extra = extra;
        return message;
    }

    public MembershipExperienceCardMessage(byte[] data) {
        super(data);
    }

    public MembershipExperienceCardMessage(Parcel in) {
        super(in);
    }
}
