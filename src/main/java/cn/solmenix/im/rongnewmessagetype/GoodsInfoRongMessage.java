/*
 * RongCloud message content that carries five goods strings (cover, name, price, address, time)
 * under the type tag "app:custom_goods_info", flagged as persisted and counted. It moves in two
 * ways. encode() writes the fields as a UTF-8 JSON object and the byte[] constructor reads them
 * back under the same keys. writeToParcel and the Parcel constructor, reached through CREATOR,
 * move the same five fields in a fixed order. MyConversationActivity fills an instance through the
 * setters and sends it, and GoodsInfoRongProvider reads the getters to draw the chat item.
 */
package cn.solmenix.im.rongnewmessagetype;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "app:custom_goods_info",flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class GoodsInfoRongMessage extends MessageContent {

    // 商品封面
    private String mGoodsCover;
    // 商品名称
    private String mGoodsName;
    // 商品价格
    private String mGoodsPrice;
    // 商品地址
    private String mGoodsAddress;
    // 商品时间
    private String mGoodsTime;

    /**
     * Reached only through its getter and setter: encode, the decoding constructor and the parcel
     * methods don't touch it, so it does not survive a send or a parcel round trip.
     */
    private GoodsInfoRongMessage mGoodsInfoRongMessage;

    /**
     * Used by the sender. All five fields stay null until their setters are called.
     */
    public GoodsInfoRongMessage() {
        super();
    }

    public GoodsInfoRongMessage getGoodsInfoRongMessage() {
        return mGoodsInfoRongMessage;
    }

    public void setGoodsInfoRongMessage(GoodsInfoRongMessage goodsInfoRongMessage) {
        mGoodsInfoRongMessage = goodsInfoRongMessage;
    }

    public String getGoodsCover() {
        return mGoodsCover;
    }

    public void setGoodsCover(String goodsCover) {
        mGoodsCover = goodsCover;
    }

    public String getGoodsName() {
        return mGoodsName;
    }

    public void setGoodsName(String goodsName) {
        mGoodsName = goodsName;
    }

    public String getGoodsPrice() {
        return mGoodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        mGoodsPrice = goodsPrice;
    }

    public String getGoodsAddress() {
        return mGoodsAddress;
    }

    public void setGoodsAddress(String goodsAddress) {
        mGoodsAddress = goodsAddress;
    }

    public String getGoodsTime() {
        return mGoodsTime;
    }

    public void setGoodsTime(String goodsTime) {
        mGoodsTime = goodsTime;
    }

    @Override
    public byte[] encode() {
        // On Android, JSONObject.put with a null value leaves the key out. So a message whose
        // price was never set encodes with no "mGoodsPrice" key, and the decoder's optString(...,
        // null) gives null again rather than the text "null".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mGoodsCover", mGoodsCover);
            jsonObject.put("mGoodsName", mGoodsName);
            jsonObject.put("mGoodsPrice", mGoodsPrice);
            jsonObject.put("mGoodsAddress", mGoodsAddress);
            jsonObject.put("mGoodsTime", mGoodsTime);
            try {
                // UTF-8 here must match the charset the byte[] constructor decodes with.
                return jsonObject.toString().getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when a put throws JSONException, so the caller gets null instead of bytes.
        return null;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel.
        return 0;
    }

    /**
     * Decoding constructor. A missing key leaves only that field null; the other fields are still
     * read.
     */
    public GoodsInfoRongMessage(byte[] data) {
        super(data);
        String jsonStr = null;
        try {
            // Any failure from here on is caught below. If the JSON does not parse, none of the
            // setters run and all five fields stay null.
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            //key值要和发的那里保持一致
            setGoodsCover(jsonObject.optString("mGoodsCover", null));
            setGoodsName(jsonObject.optString("mGoodsName", null));
            setGoodsPrice(jsonObject.optString("mGoodsPrice", null));
            setGoodsAddress(jsonObject.optString("mGoodsAddress", null));
            setGoodsTime(jsonObject.optString("mGoodsTime", null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Parcel constructor reads in this exact order. Swapping two writes would move values
        // between fields, for example the name would land in the price.
        ParcelUtils.writeToParcel(parcel,mGoodsCover);
        ParcelUtils.writeToParcel(parcel,mGoodsName);
        ParcelUtils.writeToParcel(parcel,mGoodsPrice);
        ParcelUtils.writeToParcel(parcel,mGoodsAddress);
        ParcelUtils.writeToParcel(parcel,mGoodsTime);
    }

    /**
     * Required by Parcelable to rebuild instances. Each one is rebuilt by the Parcel constructor
     * below.
     */
    public static final Parcelable.Creator<GoodsInfoRongMessage> CREATOR = new Parcelable.Creator<GoodsInfoRongMessage>() {
        @Override
        public GoodsInfoRongMessage createFromParcel(Parcel parcel) {
            return new GoodsInfoRongMessage(parcel);
        }

        @Override
        public GoodsInfoRongMessage[] newArray(int i) {
            return new GoodsInfoRongMessage[i];
        }
    };

    /**
     * Reads the five strings in the order writeToParcel wrote them.
     */
    public GoodsInfoRongMessage(Parcel parcel) {
        mGoodsCover = ParcelUtils.readFromParcel(parcel);
        mGoodsName = ParcelUtils.readFromParcel(parcel);
        mGoodsPrice = ParcelUtils.readFromParcel(parcel);
        mGoodsAddress = ParcelUtils.readFromParcel(parcel);
        mGoodsTime = ParcelUtils.readFromParcel(parcel);
    }
}
