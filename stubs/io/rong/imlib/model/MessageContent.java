// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a message. A type names itself with @MessageTag, gives its bytes with encode() and decodes
 * them in a (byte[]) constructor; the store keeps only those bytes.
 */
public abstract class MessageContent implements Parcelable {
    private String extra;
    private UserInfo userInfo;
    private boolean destruct;

    protected MessageContent() {
    }

    /** Subclasses decode data themselves. */
    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /** Burn-after-reading message (never set in this build). */
    public boolean isDestruct() {
        return destruct;
    }

    public void setDestruct(boolean destruct) {
        this.destruct = destruct;
    }

    /** The common fields (sender info) as JSON, for a subclass's encode(). */
    protected JSONObject getBaseJsonObject() {
        JSONObject json = new JSONObject();
        try {
            if (userInfo != null) {
                JSONObject u = new JSONObject();
                u.put("id", userInfo.getUserId());
                u.put("name", userInfo.getName());
                if (userInfo.getPortraitUri() != null) u.put("portrait", userInfo.getPortraitUri().toString());
                u.put("extra", userInfo.getExtra());
                json.put("user", u);
            }
        } catch (JSONException ignored) {
        }
        return json;
    }

    protected void parseBaseJsonObject(JSONObject json) {
        JSONObject u = json.optJSONObject("user");
        if (u != null) {
            String portrait = u.optString("portrait", null);
            userInfo = new UserInfo(u.optString("id", null), u.optString("name", null), portrait == null ? null : Uri.parse(portrait));
            userInfo.setExtra(u.optString("extra", null));
        }
    }

    protected void writeToBaseInfoParcel(Parcel dest) {
        ParcelUtils.writeToParcel(dest, userInfo == null ? null : getBaseJsonObject().toString());
    }

    protected void readFromBaseInfoParcel(Parcel in) {
        String s = ParcelUtils.readFromParcel(in);
        if (s != null) {
            try {
                parseBaseJsonObject(new JSONObject(s));
            } catch (JSONException ignored) {
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The encoded bytes; Message reads them back through its registered type. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
