/*
 * Sends WeChat open-SDK requests for login, account binding, payment and launching a payment mini
 * program, all through one lazily created IWXAPI held by a process-wide singleton. Login and
 * binding share sendAuth and differ only in the state string. wxPay reads the order fields from a
 * model by their JSON names before building the PayReq.
 */
package cn.solmenix.im.wx;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import cn.solmenix.im.SealApp;
import cn.solmenix.im.model.WXPayModel;

/**
 * 微信登录、绑定、支付。结果由 wxapi.WXEntryActivity / WXPayEntryActivity 接收。
 * 本构建不带微信 AppID 与汇付小程序 ID（代码里没有），微信会拒绝这些请求。
 */
public class WXManager {
    private static final String WX_APP_ID = "";
    private static final String HF_MINI_PROGRAM_ID = "";
    private static WXManager instance;
    private IWXAPI wxApi;

    /**
     * Synchronized so that two first calls racing each other still create a single instance.
     */
    public static synchronized WXManager getInstance() {
        if (instance == null) {
            instance = new WXManager();
        }
        return instance;
    }

    public IWXAPI getWXAPI() {
        // Created and registered on first use, and only once SealApp has an application; until
        // then null is returned.
        if (wxApi == null && SealApp.getApplication() != null) {
            wxApi = WXAPIFactory.createWXAPI(SealApp.getApplication(), WX_APP_ID, true);
            wxApi.registerApp(WX_APP_ID);
        }
        return wxApi;
    }

    /**
     * 微信登录，回调 state 为 "wechat_sdk_login"
     */
    public void wxLogin() {
        sendAuth("wechat_sdk_login");
    }

    /**
     * 绑定微信，回调 state 为 "wechat_sdk_banding"
     */
    public void wxBanding() {
        sendAuth("wechat_sdk_banding");
    }

    private void sendAuth(String state) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        getWXAPI().sendReq(req);
    }

    /**
     * 服务器下单返回的参数（微信支付字段名）调起支付
     */
    public void wxPay(WXPayModel model) {
        // The model is serialized with Gson and read back by key, so each value comes from
        // whatever field Gson writes under that name, such as "prepayid".
        JsonObject o = new Gson().toJsonTree(model).getAsJsonObject();
        PayReq req = new PayReq();
        req.appId = string(o, "appid");
        req.partnerId = string(o, "partnerid");
        req.prepayId = string(o, "prepayid");
        req.packageValue = string(o, "package");
        req.nonceStr = string(o, "noncestr");
        req.timeStamp = string(o, "timestamp");
        req.sign = string(o, "sign");
        getWXAPI().sendReq(req);
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key or a JSON null gives null; a number comes back as text, so 12345 becomes
        // "12345".
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * 汇付支付：打开汇付小程序并带上订单号和用户 id
     */
    public void wxPayByHF(String orderNum, String userId) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = HF_MINI_PROGRAM_ID;
        // Built by concatenation, so orderNum "A1" and userId "u1" give "?orderNum=A1&userId=u1".
        req.path = "?orderNum=" + orderNum + "&userId=" + userId;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        getWXAPI().sendReq(req);
    }
}
