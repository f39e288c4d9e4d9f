// Stand-in for the carrier one-click sign-in SDK: result of pre-loading the sign-in page.
package com.mobile.auth.gatewayauth;

public interface PreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String ret);
}
