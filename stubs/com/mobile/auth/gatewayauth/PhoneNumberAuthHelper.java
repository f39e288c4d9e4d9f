// Stand-in for the carrier one-click sign-in SDK: one-click sign-in is not available here, so every token request and
// pre-load fails (on the main thread), and the app falls back to its other ways of signing in.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {
    static final String FAILED = "{\"code\":\"-1\",\"msg\":\"本机号码一键登录不可用，请使用其他方式登录\"}";
    private final TokenResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static class Reporter {
        public void setLoggerEnable(boolean enable) { }
    }

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthSDKInfo(String secret) { }
    public void setAuthUIConfig(AuthUIConfig config) { }
    public void setUIClickListener(AuthUIControlClickListener l) { }

    public Reporter getReporter() {
        return new Reporter();
    }

    public void getLoginToken(Context context, int timeout) {
        main.post(() -> listener.onTokenFailed(FAILED));
    }

    public void accelerateLoginPage(int timeout, PreLoginResultListener l) {
        main.post(() -> l.onTokenFailed("", FAILED));
    }

    public void quitLoginPage() { }
}
