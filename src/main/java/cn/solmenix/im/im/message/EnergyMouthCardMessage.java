/*
 * Card message that carries only the shared content and extra; encoding, decoding and parceling
 * are all inherited from ContentExtraMessage. The tag marks it as stored and counted as unread.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;

/**
 * 能量签收卡消息，extra 为卡的 JSON
 */
@MessageTag(value = "RCD:EMCardMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class EnergyMouthCardMessage extends ContentExtraMessage {

    /**
     * Android calls this to recreate the message from a Parcel, passing it to the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<EnergyMouthCardMessage> CREATOR = new Parcelable.Creator<EnergyMouthCardMessage>() {
        @Override
        public EnergyMouthCardMessage createFromParcel(Parcel source) {
            return new EnergyMouthCardMessage(source);
        }

        @Override
        public EnergyMouthCardMessage[] newArray(int size) {
            return new EnergyMouthCardMessage[size];
        }
    };

    private EnergyMouthCardMessage() {
    }

    /**
     * Builds an outgoing message; the private no-argument constructor leaves this as the only code
     * path for new instances.
     */
    public static EnergyMouthCardMessage obtain(String content, String extra) {
        EnergyMouthCardMessage message = new EnergyMouthCardMessage();
        message.content = content;
        message.extra = extra;
        return message;
    }

    public EnergyMouthCardMessage(byte[] data) {
        super(data);
    }

    public EnergyMouthCardMessage(Parcel in) {
        super(in);
    }
}
