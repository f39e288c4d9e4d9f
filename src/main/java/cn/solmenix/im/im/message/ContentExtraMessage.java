/*
 * Base for custom messages that carry a content string and an extra string. encode writes the base
 * fields, content, extra and then the subclass keys from putFields into one JSON object as UTF-8;
 * the byte[] constructor reads them back the same way. The Parcel pair writes and reads base info,
 * content, extra and then the subclass fields in one fixed order. Subclasses plug in only through
 * the four empty hooks.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * 自定义消息的公共部分：content（会话里显示的文字）和 extra（业务数据的 JSON 串）。
 * Subclasses add their @MessageTag, obtain(), CREATOR and, where needed, more keys through
 * putFields / readFields / writeFields.
 */
public abstract class ContentExtraMessage extends MessageContent {
    private static final String TAG = "ContentExtraMessage";
    protected String content;
    protected String extra;

    protected ContentExtraMessage() {
    }

    /*
     * 从 byte 数组转换成对应的消息对象
     */
    protected ContentExtraMessage(byte[] data) {
        // Null data leaves every field null instead of failing.
        if (data == null) {
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            super.parseBaseJsonObject(jsonObj);
            //key值要和发的那里保持一致
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }
            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
            }
            // Runs inside this constructor, before subclass field initializers run. A hook field
            // given an initializer would be reset after decoding, which is why those fields have
            // none.
            readFields(jsonObj);
        } catch (JSONException | UnsupportedEncodingException e) {
            // A bad payload is logged, and any fields read before the error keep their values.
            Log.e(TAG, "decode " + e.getMessage());
        }
    }

    /*
     * 从 Parcel 中构造，顺序与 writeToParcel 一致
     */
    protected ContentExtraMessage(Parcel in) {
        super.readFromBaseInfoParcel(in);
        content = ParcelUtils.readFromParcel(in);
        extra = ParcelUtils.readFromParcel(in);
        // Same timing as the JSON hook: subclass fields are filled before their own initializers
        // would run.
        readFields(in);
    }

    /*
     * 将消息属性通过 JSONObject 封装成 JSON 串，并将 JSON 串转换成字符数组返回
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = super.getBaseJsonObject();
        try {
            jsonObj.put("content", content);
            jsonObj.put("extra", extra);
            putFields(jsonObj);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            Log.e(TAG, "encode " + e.getMessage());
        }
        // Reached only after an exception, so callers get null instead of bytes.
        return null;
    }

    protected void putFields(JSONObject jsonObj) throws JSONException {
    }

    protected void readFields(JSONObject jsonObj) {
    }

    protected void writeFields(Parcel dest) {
    }

    protected void readFields(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor: base info, content, extra, then
        // writeFields.
        super.writeToBaseInfoParcel(dest);
        ParcelUtils.writeToParcel(dest, content);
        ParcelUtils.writeToParcel(dest, extra);
        writeFields(dest);
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }
}
