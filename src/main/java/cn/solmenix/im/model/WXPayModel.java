/*
 * Holder of seven private string fields that Gson fills by name.
 */
package cn.solmenix.im.model;

import com.google.gson.annotations.SerializedName;

/**
 * 服务器下单后返回的微信支付参数（微信支付的字段名），由 WXManager.wxPay 读取。
 */
public class WXPayModel {
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * The JSON key "package" is a Java keyword, so SerializedName maps it onto packageValue.
     */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    private String timestamp;
    private String sign;
}
