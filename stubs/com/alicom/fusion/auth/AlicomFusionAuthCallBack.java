// Stand-in for the carrier fusion-auth SDK: the callbacks of a verification.
package com.alicom.fusion.auth;

import com.alicom.fusion.auth.error.AlicomFusionEvent;
import com.alicom.fusion.auth.token.AlicomFusionAuthToken;

public interface AlicomFusionAuthCallBack {
    void onAuthEvent(AlicomFusionEvent event);

    AlicomFusionAuthToken onSDKTokenUpdate();

    void onSDKTokenAuthSuccess();

    void onSDKTokenAuthFailure(AlicomFusionAuthToken token, AlicomFusionEvent event);

    String onGetPhoneNumberForVerification(String nodeId, AlicomFusionEvent event);

    void onHalfWayVerifySuccess(String nodeId, String maskToken, AlicomFusionEvent event, HalfWayVerifyResult result);

    void onVerifySuccess(String token, String nodeId, AlicomFusionEvent event);

    void onVerifyFailed(AlicomFusionEvent event, String nodeId);

    void onVerifyInterrupt(AlicomFusionEvent event);

    void onTemplateFinish(AlicomFusionEvent event);
}
