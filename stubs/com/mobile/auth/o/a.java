// Stand-in for the carrier one-click sign-in SDK: the monitor upload scheduler (nothing to schedule here).
package com.mobile.auth.o;

import android.content.Context;

import com.mobile.auth.gatewayauth.model.pns_vendor_query.UploadRB;

public class a {
    private static final a INSTANCE = new a();

    public static a a(Context context) {
        return INSTANCE;
    }

    public void a(UploadRB result) { }
    public void d() { }
}
