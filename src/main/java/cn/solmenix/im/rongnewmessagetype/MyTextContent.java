/*
 * A custom chat message type for the io.rong IM library that carries an applet-style card: app
 * name, background image, description, logo, id, content, an extra string, a user string and a red
 * id. Outgoing messages are built with obtain and turned into UTF-8 JSON by encode. The library
 * rebuilds received messages through the byte-array constructor, and passes them between
 * components through writeToParcel and the Parcel constructor via CREATOR. The JSON keys and the
 * parcel order are two separate contracts, so a new field must be added to encode, the byte
 * constructor, writeToParcel and the Parcel constructor together.
 */
package cn.solmenix.im.rongnewmessagetype;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tag string identifies this type on the wire and must be the same on sender and receiver; the
 * flags mark the message as stored and counted.
 */
@MessageTag(value = "RC:QuicklyMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class MyTextContent extends MessageContent {
    private static final String TAG = "RC:QuicklyMsg";
    private String appName;
    private String backImage;
    private String desc;
    private String logo;
    private String id;
    private String content;
    private String extra;
    private String user;
    private String redId;

    /**
     * Android calls createFromParcel when it unparcels a message, which routes to the Parcel
     * constructor below.
     */
    public static final Parcelable.Creator<MyTextContent> CREATOR = new Parcelable.Creator<MyTextContent>() {

        @Override
        public MyTextContent createFromParcel(Parcel source) {
            return new MyTextContent(source);
        }

        @Override
        public MyTextContent[] newArray(int size) {
            return new MyTextContent[size];
        }
    };

    /**
     * Private so that app code builds messages through obtain, while the library uses the public
     * byte and Parcel constructors.
     */
    private MyTextContent() {
    }


    /**
     * Copies each argument into the field of the same role, with redPocketId going into redId;
     * nothing is checked, so null arguments stay null and encode later leaves those keys out.
     */
    public static MyTextContent obtain(String appName, String backImage, String desc, String logo, String id, String content, String extra, String user, String redPocketId) {
        MyTextContent myTextContent = new MyTextContent();
        myTextContent.appName = appName;
        myTextContent.backImage = backImage;
        myTextContent.desc = desc;
        myTextContent.logo = logo;
        myTextContent.content = content;
        myTextContent.extra = extra;
        myTextContent.redId = redPocketId;
        myTextContent.id = id;
        myTextContent.user = user;
        return myTextContent;
    }

    /*
     * 将消息属性通过 JSONObject 封装成 JSON 串，并将 JSON 串转换成字符数组返回
     */
    @Override
    public byte[] encode() {
        // Starts from the base object so the shared fields that parseBaseJsonObject reads on the
        // receiving side travel with the custom keys.
        JSONObject jsonObj = super.getBaseJsonObject();
        // With org.json, put with a null value removes the key, so a null field is simply absent
        // and the decoder's has check leaves it null on the other side.
        try {
            jsonObj.put("appName", appName);
            jsonObj.put("backImage", backImage);
            jsonObj.put("desc", desc);
            jsonObj.put("logo", logo);
            jsonObj.put("id", id);
            jsonObj.put("content", content);
            jsonObj.put("extra", extra);
            jsonObj.put("redId", redId);
            // The user field travels under the key "userInfo", not "user", and the decoder reads
            // that same key.
            jsonObj.put("userInfo", user);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }

        try {
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UnsupportedEncodingException ", e);
        }
        // Reached only when UTF-8 conversion fails, in which case the caller gets null instead of
        // bytes.
        return null;
    }

    /*
     * 从 byte 数组转换成对应的消息对象
     */
    public MyTextContent(byte[] data) {
        // A null payload leaves every field null instead of throwing.
        if (data == null) {
            return;
        }

        String jsonStr = null;

        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UnsupportedEncodingException ", e);
        }

        // jsonStr is still null here only if the UTF-8 conversion above failed.
        if (jsonStr == null) {
            Log.e(TAG, "jsonStr is null ");
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Restores the shared fields that getBaseJsonObject wrote in encode before the custom
            // keys are read.
            super.parseBaseJsonObject(jsonObj);
            // Each key is copied only when present, so a missing key keeps its field null; for
            // example {"content":"hi"} sets content to "hi" and leaves the other eight fields
            // null.
            if (jsonObj.has("content")) {
                content = jsonObj.optString("content");
            }
            if (jsonObj.has("appName")) {
                appName = jsonObj.optString("appName");
            }
            if (jsonObj.has("backImage")) {
                backImage = jsonObj.optString("backImage");
            }
            if (jsonObj.has("desc")) {
                desc = jsonObj.optString("desc");
            }
            if (jsonObj.has("logo")) {
                logo = jsonObj.optString("logo");
            }
            if (jsonObj.has("id")) {
                id = jsonObj.optString("id");
            }
            if (jsonObj.has("userInfo")) {
                user = jsonObj.optString("userInfo");
            }
            if (jsonObj.has("extra")) {
                extra = jsonObj.optString("extra");
            }
            // redId is read back from the "redId" key that encode writes it under.
            if (jsonObj.has("redId")) {
                redId = jsonObj.optString("redId");
            }
        } catch (JSONException e) {
            Log.e(TAG, "JSONException " + e.getMessage());
        }
    }

    /*
     * 描述了包含在 Parcelable 对象排列信息中的特殊对象的类型
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no special-content flags are reported.
        return 0;
    }

    /*
     * 将类的数据写入外部提供的 Parcel 中
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in MyTextContent(Parcel): base info, content, extra,
        // redId, user, appName, backImage, desc, logo, id.
        super.writeToBaseInfoParcel(dest);
        ParcelUtils.writeToParcel(dest, content);//该类为工具类，对消息中属性进行序列化
        ParcelUtils.writeToParcel(dest, this.extra);
        ParcelUtils.writeToParcel(dest, this.redId);
        ParcelUtils.writeToParcel(dest, this.user);
        ParcelUtils.writeToParcel(dest, this.appName);
        ParcelUtils.writeToParcel(dest, this.backImage);
        ParcelUtils.writeToParcel(dest, this.desc);
        ParcelUtils.writeToParcel(dest, this.logo);
        ParcelUtils.writeToParcel(dest, this.id);
    }

    /*
     * 从 Parcel 中构造一个实现了 Parcelable 的类的实例
     */
    public MyTextContent(Parcel in) {
        // If two of these reads are swapped relative to writeToParcel, values land in the wrong
        // fields, for example the extra string in content.
        super.readFromBaseInfoParcel(in);
        this.setContent(ParcelUtils.readFromParcel(in));
        this.setExtra(ParcelUtils.readFromParcel(in));
        this.setRedId(ParcelUtils.readFromParcel(in));
        this.setUser(ParcelUtils.readFromParcel(in));
        this.appName = ParcelUtils.readFromParcel(in);
        this.backImage = ParcelUtils.readFromParcel(in);
        this.desc = ParcelUtils.readFromParcel(in);
        this.logo = ParcelUtils.readFromParcel(in);
        this.id = ParcelUtils.readFromParcel(in);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * These override the base class's extra accessors, so a caller holding only a MessageContent
     * reads this field, which holds the card JSON that the item provider parses.
     */
    @Override
    public String getExtra() {
        return extra;
    }

    @Override
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getRedId() {
        return redId;
    }

    public void setRedId(String redId) {
        this.redId = redId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
