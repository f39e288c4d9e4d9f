// Stand-in for the carrier one-click sign-in SDK: the upload request (no server here: no answer).
package com.mobile.auth.gatewayauth.network;

public class RequestUtil {
    public static String uploadUserTrackInfoByPop(String sk, String params) {
        return null;
    }
}
