/*
 * Receives the callbacks that the WeChat open SDK sends back after the app hands off to WeChat,
 * and routes them by response type. onCreate passes the launching intent to the shared API from
 * WXManager, which then calls onResp on this handler. Business-view replies parse a JSON extMsg
 * and send a collection success or failure broadcast. Share replies toast only on unexpected error
 * codes. All other replies are treated as auth results: a code tagged "wechat_sdk_login" goes to
 * the login view model, and one tagged "wechat_sdk_banding" is posted to the bind endpoint. The
 * login path does not finish the activity here, while binding finishes only after the server
 * replies.
 */
package cn.solmenix.im.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.solmenix.im.common.ResultCallback;
import cn.solmenix.im.im.IMManager;
import cn.solmenix.im.model.DTO.BaseString;
import cn.solmenix.im.model.NetUser;
import cn.solmenix.im.model.UserCacheInfo;
import cn.solmenix.im.model.WxComfirm;
import cn.solmenix.im.model.WxLoginModel;
import cn.solmenix.im.sp.CountryCache;
import cn.solmenix.im.sp.NetUserCache;
import cn.solmenix.im.sp.UserCache;
import cn.solmenix.im.ui.activity.LoginNewPageActivity;
import cn.solmenix.im.ui.activity.MainActivity;
import cn.solmenix.im.utils.OkHttp3Utils;
import cn.solmenix.im.utils.ToastUtils;
import cn.solmenix.im.wx.WXManager;

import com.google.gson.Gson;
import com.lxj.xpopup.core.BasePopupView;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 微信支付与登录的sdk回调页面
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private WxLoginModel.ResultBean wxLoginModel = new WxLoginModel.ResultBean();
    private IMManager imManager;
    public NetUserCache netUserCache;
    private CountryCache countryCache;
    private UserCache userCache;
    private BasePopupView loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK reads the result from the intent extras and dispatches it to onReq or onResp on
        // this handler, so no callback arrives without this call.
        WXManager.getInstance().getWXAPI().handleIntent(getIntent(), this);
    }

    /**
     * Requests started from WeChat are ignored, and only responses are acted on.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof WXOpenBusinessView.Resp) {
            WXOpenBusinessView.Resp wxResp = (WXOpenBusinessView.Resp) baseResp;
            String extMsg = wxResp.extMsg;
            // Gson yields null for a null or empty extMsg, so the result can be missing at either
            // level.
            WxComfirm wxComfirm = new Gson().fromJson(extMsg, WxComfirm.class);
            Intent intent = new Intent();
            // A switch on a null String throws, so a missing object or result becomes "", which
            // falls to the failure default.
            switch (wxComfirm == null || wxComfirm.getResult() == null ? "" : wxComfirm.getResult()) {
                case "cancel":
                    intent.putExtra("state", 0);
                    // Listeners learn the outcome only through these broadcast actions. Cancel,
                    // fail and any unrecognized result all send the same failure action.
                    WXEntryActivity.this.sendBroadcast(new Intent("微信收款失败广播标识"));
                    break;
                case "fail":
                    intent.putExtra("state", 0);

                    WXEntryActivity.this.sendBroadcast(new Intent("微信收款失败广播标识"));
                    break;
                case "success":
                    intent.putExtra("state", 1);
                    WXEntryActivity.this.sendBroadcast(new Intent("微信收款成功广播标识"));
                    break;
                default:
                    intent.putExtra("state", 0);
                    WXEntryActivity.this.sendBroadcast(new Intent("微信收款失败广播标识"));
                    break;
            }
            finish();
        } else if (baseResp instanceof SendMessageToWX.Resp) {
            SendMessageToWX.Resp resp = (SendMessageToWX.Resp) baseResp;
            // Success (0), user cancel (-2) and auth denied (-4) close silently. Any other code,
            // for example -1, shows a toast containing that code.
            switch (resp.errCode) {
                case 0:
                    break;
                case -2:
                    break;
                case -4:
                    break;
                default:
                    ToastUtils.showToast("分享失败，错误码: " + resp.errCode);
            }
            finish();
        } else {
            // Anything that is neither a business-view nor a share reply is taken to be a
            // SendAuth.Resp, and the cast below relies on that.
            switch (baseResp.errCode) {
                case 0:
                    SendAuth.Resp resp1 = (SendAuth.Resp) baseResp;
                    String code = resp1.code;
                    // The state echoes the tag sent with the auth request, which is how a login
                    // reply is told apart from an account-binding reply.
                    if (resp1.state.equals("wechat_sdk_login")) {
                        loginWx(code);
                    } else if (resp1.state.equals("wechat_sdk_banding")) {
                        // 微信绑定
                        bandingWx(code);
                    }
                    break;
                case -2:
                    //用户取消授权
                    ToastUtils.showToast("用户取消授权");
                    finish();
                    break;
                case -4:
                    //用户拒绝授权
                    ToastUtils.showToast("用户拒绝授权");
                    finish();
                    break;
                default:
                    finish();
                    break;
            }
        }
    }

    /**
     * Posts the auth code to the bind endpoint with interfaceType "200". Both callbacks toast and
     * then finish, so the activity stays open until the server answers or the call fails.
     */
    private void bandingWx(String code) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("interfaceType", "200");
        OkHttp3Utils.doPostString(this, "/user/unbind_or_bind", map, new OkHttp3Utils.CF() {
            @Override
            public void onFail(Call call, Exception e) {
                ToastUtils.showToast("绑定失败");
                WXEntryActivity.this.finish();
            }

            @Override
            public void onSuccess(Call call, BaseString baseString) throws IOException {
                ToastUtils.showToast("绑定成功");
                WXEntryActivity.this.finish();
            }
        });
    }


    /**
     * 用微信授权码登录
     */
    private void loginWx(String code) {
        // Hands the code to the static login view model held by LoginNewPageActivity, which must
        // already be set. The remaining arguments are passed as null, and this activity is not
        // finished here.
        LoginNewPageActivity.loginViewModel.wxLogin(null, code, null,
                null, null, null);

    }


    /**
     * 连接IM并缓存登录用户信息
     */
    private void setCaches(WxLoginModel.ResultBean loginResult) {
        /**
         * 缓存
         */
        if (loginResult != null) {
            // The IM manager and the three caches are created only when a login result exists, and
            // the connect callback below uses all of them.
            imManager = IMManager.getInstance();
            netUserCache = new NetUserCache(getApplicationContext());
            countryCache = new CountryCache(getApplicationContext());
            userCache = new UserCache(getApplicationContext());
        }

        // The IM token from the login result opens the connection. On success the returned accid
        // becomes the id in both cache records. On failure the activity simply finishes.
        imManager.connectIM(loginResult.getToken(), true, false, new ResultCallback<String>() {
            @Override
            public void onSuccess(String accid) {
                // The login kind is the literal "password" and the region is fixed at "86", with
                // the country info looked up for that region rather than taken from loginResult.
                UserCacheInfo userCacheInfo = new UserCacheInfo(accid
                        , loginResult.getToken(),
                        loginResult.getPhone(), "password", "86", countryCache.getCountryInfoByRegion("86"), loginResult.getStAccount());
                userCache.saveUserCache(userCacheInfo);

                NetUser user = new NetUser();
                user.setId(accid);
                user.setToken(loginResult.getToken());
                user.setMobile(loginResult.getPhone());
                user.setPassword("password");
                user.setAvatar_url(loginResult.getPortraitUri());
                user.setNickname(loginResult.getNickname());
                user.setMobile(loginResult.getPhone());
                user.setStAccount(loginResult.getStAccount());
                user.setReal_name(loginResult.getRealName());
                user.setMomentsCover(loginResult.getMomentsCover());
                user.setPersonalityName(loginResult.getPersonalityName());
                netUserCache.saveUserCache(user);

                // toMain already calls finish, so the loading popup is dismissed while the
                // activity is closing.
                toMain(loginResult.getId());
                loading.dismiss();
            }

            @Override
            public void onFail(int code) {
                finish();
            }
        });
    }


    /**
     * Opens MainActivity with the user id as the "userId" extra, then finishes so that Back does
     * not return to this callback screen.
     */
    private void toMain(String id) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("userId", id);
        startActivity(intent);
        ToastUtils.showToast("登录成功");
        finish();
    }
}
