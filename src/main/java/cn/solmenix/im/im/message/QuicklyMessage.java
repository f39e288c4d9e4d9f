package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快卖（即刻）分享消息，extra 为商品/订单/动态的 JSON
 */
@MessageTag(value = "RCD:KMMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class QuicklyMessage extends ContentExtraMessage {

    private String user;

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

    private QuicklyMessage() {
    }

    public static QuicklyMessage obtain(String content, String extra, String user) {
        QuicklyMessage message = new QuicklyMessage();
        message.content = content;
        message.extra = extra;
        message.user = user;
        return message;
    }

    public QuicklyMessage(byte[] data) {
        super(data);
    }

    public QuicklyMessage(Parcel in) {
        super(in);
    }

    @Override
    protected void putFields(JSONObject jsonObj) throws JSONException {
        jsonObj.put("user", user);
    }

    @Override
    protected void readFields(JSONObject jsonObj) {
        if (jsonObj.has("user")) {
            user = jsonObj.optString("user");
        }
    }

    @Override
    protected void writeFields(Parcel dest) {
        ParcelUtils.writeToParcel(dest, user);
    }

    @Override
    protected void readFields(Parcel in) {
        user = ParcelUtils.readFromParcel(in);
    }
}
