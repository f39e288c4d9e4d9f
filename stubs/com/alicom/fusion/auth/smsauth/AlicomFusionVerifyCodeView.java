// Stand-in for the carrier fusion-auth SDK: the SMS-code page (its send button) and the send request.
package com.alicom.fusion.auth.smsauth;

import android.content.Context;
import android.view.View;

public class AlicomFusionVerifyCodeView {
    public static class SendVerifyCodeView {
        private final View sendSmsCode;

        public SendVerifyCodeView(Context context) {
            sendSmsCode = new View(context);
        }

        public View getSendSmsCode() {
            return sendSmsCode;
        }
    }

    private final SendVerifyCodeView sendView;

    public AlicomFusionVerifyCodeView(Context context) {
        sendView = new SendVerifyCodeView(context);
    }

    public SendVerifyCodeView getSendVerifyCodeView() {
        return sendView;
    }

    public void verifyCodeBtnClick(String sceneId) { }
}
