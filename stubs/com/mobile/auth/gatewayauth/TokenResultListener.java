// Stand-in for the carrier one-click sign-in SDK: result of the sign-in token request.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
