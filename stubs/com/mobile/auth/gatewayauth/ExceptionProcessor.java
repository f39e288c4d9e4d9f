// Stand-in for the carrier one-click sign-in SDK: logs an exception.
package com.mobile.auth.gatewayauth;

import android.util.Log;

public class ExceptionProcessor {
    public static void processException(Throwable e) {
        Log.w("gatewayauth", e);
    }
}
