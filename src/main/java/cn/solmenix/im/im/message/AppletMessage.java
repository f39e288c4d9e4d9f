/*
 * Applet message that adds a link string to the shared content and extra, and carries all three
 * through JSON and Parcel using the hooks of ContentExtraMessage. Its tag flags store it and count
 * it as unread.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小程序消息，extra 为 AppletInfo 的 JSON
 */
@MessageTag(value = "RCD:AppletMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class AppletMessage extends ContentExtraMessage {

    /**
     * Set only by decoding; obtain leaves it null, so a message built with obtain encodes no link
     * key.
     */
    private String link;

    public static final Parcelable.Creator<AppletMessage> CREATOR = new Parcelable.Creator<AppletMessage>() {
        @Override
        public AppletMessage createFromParcel(Parcel source) {
            return new AppletMessage(source);
        }

        @Override
        public AppletMessage[] newArray(int size) {
            return new AppletMessage[size];
        }
    };

    private AppletMessage() {
    }

    public static AppletMessage obtain(String content, String extra) {
        AppletMessage message = new AppletMessage();
        message.content = content;
        message.extra = extra;
        return message;
    }

    public AppletMessage(byte[] data) {
        super(data);
    }

    public AppletMessage(Parcel in) {
        super(in);
    }

    @Override
    protected void putFields(JSONObject jsonObj) throws JSONException {
        // Android's JSONObject.put with a null value removes the key instead of writing null, so a
        // null link is simply absent from the payload.
        jsonObj.put("link", link);
    }

    @Override
    protected void readFields(JSONObject jsonObj) {
        if (jsonObj.has("link")) {
            link = jsonObj.optString("link");
        }
    }

    @Override
    protected void writeFields(Parcel dest) {
        // Written after content and extra by writeToParcel, and read back from the same position
        // by the Parcel readFields below.
        ParcelUtils.writeToParcel(dest, link);
    }

    @Override
    protected void readFields(Parcel in) {
        link = ParcelUtils.readFromParcel(in);
    }

    public String getLink() {
        return link;
    }
}
