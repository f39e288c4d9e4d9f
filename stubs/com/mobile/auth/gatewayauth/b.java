// Stand-in for the carrier one-click sign-in SDK: uploader of monitor records (implemented by the app's MonitorUploader).
package com.mobile.auth.gatewayauth;

public interface b {
    boolean a(String json);
}
