/*
 * Media message type tagged "app:mediacontent" that adds only a local Uri to MediaMessageContent's
 * base fields. encode() adds a "localPath" key to the base JSON, and the byte[] constructor parses
 * the base fields first and then the Uri. writeToParcel writes the base info and then the Uri, in
 * the same order the Parcel constructor, reached through CREATOR, reads them back.
 */
package cn.solmenix.im.rongnewmessagetype;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.message.MediaMessageContent;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:mediacontent", flag = MessageTag.ISCOUNTED| MessageTag.ISPERSISTED)
public class MyMediaMessageContent extends MediaMessageContent {

    public static MyMediaMessageContent obtain(Uri localUri) {
        return new MyMediaMessageContent(localUri);
    }

    public MyMediaMessageContent(Uri localUri) {
        this.setLocalPath(localUri);
    }

    /**
     * Another name for getLocalPath(); both read the same value.
     */
    public Uri getLocalUri() {
        return this.getLocalPath();
    }
    // 可以不设置，可改为MediaMessageContent的方法 setLocalPath(Uri uri)
    public void setLocalUri(Uri localUri) {
        this.setLocalPath(localUri);
    }

    public byte[] encode() {
        JSONObject jsonObj = super.getBaseJsonObject();
        try {
            // A null Uri leaves the key out, and the decoder's has() check then leaves the local
            // path unset.
            if (this.getLocalUri() != null) {
                jsonObj.put("localPath", this.getLocalUri().toString());
            }

        } catch (JSONException e) {
            // If put fails, the base JSON is still encoded, without "localPath".
            Log.e("JSONException", e.getMessage());
        }

        // getBytes() uses the platform default charset, the same one new String(data) uses in the
        // decoder.
        return jsonObj.toString().getBytes();
    }

    public MyMediaMessageContent(byte[] data) {
        String jsonStr = new String(data);

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Base fields are parsed before localPath. A parse error skips both steps and is only
            // logged.
            super.parseBaseJsonObject(jsonObj);
            if (jsonObj.has("localPath")) {
                this.setLocalPath(Uri.parse(jsonObj.optString("localPath")));
            }

        } catch (JSONException e) {
            Log.e("JSONException", e.getMessage());
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Base info first, then the Uri; the Parcel constructor below must read in this same
        // order.
        super.writeToBaseInfoParcel(dest);
        ParcelUtils.writeToParcel(dest, this.getLocalPath());
    }

    public MyMediaMessageContent(Parcel in) {
        super.readFromBaseInfoParcel(in);
        // The Uri class is passed so ParcelUtils can rebuild the value as a Uri.
        this.setLocalPath(ParcelUtils.readFromParcel(in, Uri.class));
    }

    public static final Parcelable.Creator<MyMediaMessageContent> CREATOR = new Parcelable.Creator<MyMediaMessageContent>() {
        @Override
        public MyMediaMessageContent createFromParcel(Parcel source) {
            return new MyMediaMessageContent(source);
        }

        @Override
        public MyMediaMessageContent[] newArray(int size) {
            return new MyMediaMessageContent[size];
        }
    };
}
