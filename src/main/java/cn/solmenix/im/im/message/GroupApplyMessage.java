/*
 * Group join request notice that adds a data string to the shared fields. Its tag has only
 * ISPERSISTED, so the message is stored but not counted as unread. There is no obtain and no
 * no-argument constructor, so it is built only from received bytes or from a Parcel.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入群申请通知，data 为 GroupApplyMessageData 的 JSON
 */
@MessageTag(value = "RCD:GrpApplyMsg", flag = MessageTag.ISPERSISTED)
public class GroupApplyMessage extends ContentExtraMessage {

    /**
     * Read from the "data" key or from the Parcel slot after extra; it stays null when the key is
     * absent.
     */
    private String data;

    /**
     * Rebuilds the notice from a Parcel, one of its only two construction paths.
     */
    public static final Parcelable.Creator<GroupApplyMessage> CREATOR = new Parcelable.Creator<GroupApplyMessage>() {
        @Override
        public GroupApplyMessage createFromParcel(Parcel source) {
            return new GroupApplyMessage(source);
        }

        @Override
        public GroupApplyMessage[] newArray(int size) {
            return new GroupApplyMessage[size];
        }
    };

    public GroupApplyMessage(byte[] data) {
        super(data);
    }

    public GroupApplyMessage(Parcel in) {
        super(in);
    }

    @Override
    protected void putFields(JSONObject jsonObj) throws JSONException {
        jsonObj.put("data", data);
    }

    @Override
    protected void readFields(JSONObject jsonObj) {
        if (jsonObj.has("data")) {
            data = jsonObj.optString("data");
        }
    }

    @Override
    protected void writeFields(Parcel dest) {
        ParcelUtils.writeToParcel(dest, data);
    }

    @Override
    protected void readFields(Parcel in) {
        data = ParcelUtils.readFromParcel(in);
    }

    public String getData() {
        return data;
    }
}
