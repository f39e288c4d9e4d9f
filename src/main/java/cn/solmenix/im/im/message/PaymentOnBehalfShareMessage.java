/*
 * Pay-on-behalf share message that adds an order number and an account string to content and
 * extra. obtain sets all four fields. The hooks carry the two added fields through JSON under
 * their own field names, and through the Parcel right after extra, with orderNum always before
 * stAccount.
 */
package cn.solmenix.im.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代付分享消息：content 为发起人昵称，extra 为代付信息的 JSON，另带订单号和发起人账号
 */
@MessageTag(value = "RCD:POBShareMsg", flag = MessageTag.ISPERSISTED | MessageTag.ISCOUNTED)
public class PaymentOnBehalfShareMessage extends ContentExtraMessage {

    private String orderNum;
    private String stAccount;

    public static final Parcelable.Creator<PaymentOnBehalfShareMessage> CREATOR = new Parcelable.Creator<PaymentOnBehalfShareMessage>() {
        @Override
        public PaymentOnBehalfShareMessage createFromParcel(Parcel source) {
            return new PaymentOnBehalfShareMessage(source);
        }

        @Override
        public PaymentOnBehalfShareMessage[] newArray(int size) {
            return new PaymentOnBehalfShareMessage[size];
        }
    };

    private PaymentOnBehalfShareMessage() {
    }

    /**
     * Any of the four may be null; a null one is dropped from the JSON by put and decodes back to
     * null.
     */
    public static PaymentOnBehalfShareMessage obtain(String content, String extra, String orderNum, String stAccount) {
        PaymentOnBehalfShareMessage message = new PaymentOnBehalfShareMessage();
        message.content = content;
        message.extra = extra;
        message.orderNum = orderNum;
        message.stAccount = stAccount;
        return message;
    }

    public PaymentOnBehalfShareMessage(byte[] data) {
        super(data);
    }

    public PaymentOnBehalfShareMessage(Parcel in) {
        super(in);
    }

    @Override
    protected void putFields(JSONObject jsonObj) throws JSONException {
        jsonObj.put("orderNum", orderNum);
        jsonObj.put("stAccount", stAccount);
    }

    @Override
    protected void readFields(JSONObject jsonObj) {
        // Each key is read on its own, so a payload that has only one of them sets just that
        // field.
        if (jsonObj.has("orderNum")) {
            orderNum = jsonObj.optString("orderNum");
        }
        if (jsonObj.has("stAccount")) {
            stAccount = jsonObj.optString("stAccount");
        }
    }

    @Override
    protected void writeFields(Parcel dest) {
        ParcelUtils.writeToParcel(dest, orderNum);
        ParcelUtils.writeToParcel(dest, stAccount);
    }

    @Override
    protected void readFields(Parcel in) {
        // Same order as writeFields; swapping either pair would swap the two values on the
        // receiving side.
        orderNum = ParcelUtils.readFromParcel(in);
        stAccount = ParcelUtils.readFromParcel(in);
    }


    public String getStAccount() {
        return stAccount;
    }
}
