// Stand-in for the carrier one-click sign-in SDK: upload switch (off: the stand-in uploads nothing) and logging.
package com.mobile.auth.gatewayauth.utils;

import android.util.Log;

public class i {
    public static boolean b() {
        return false;
    }

    public static void a(String msg) {
        Log.d("gatewayauth", msg);
    }

    public static void a(Throwable e) {
        Log.w("gatewayauth", e);
    }
}
