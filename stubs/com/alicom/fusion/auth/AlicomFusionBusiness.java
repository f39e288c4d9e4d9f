// Stand-in for the carrier fusion-auth SDK: carrier verification is not available here, so the SDK token is always
// refused (onSDKTokenAuthFailure, on the main thread) and no scene starts.
package com.alicom.fusion.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;

public class AlicomFusionBusiness {
    private AlicomFusionAuthToken token;

    public static void useSDKSupplyUMSDK(boolean use, String channel) { }

    public void initWithToken(Context context, String schemeCode, AlicomFusionAuthToken token) {
        this.token = token;
    }

    public void setAlicomFusionAuthCallBack(AlicomFusionAuthCallBack cb) {
        new Handler(Looper.getMainLooper()).post(() ->
                cb.onSDKTokenAuthFailure(token, new AlicomFusionEvent("-1", "本机号码认证不可用")));
    }

    public void startSceneWithTemplateId(Activity activity, String templateId, AlicomFusionAuthUICallBack uiCallBack) { }
    public void destory() { }
}
