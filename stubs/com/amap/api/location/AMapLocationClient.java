// Stand-in for the AMap location SDK: there is no positioning here. startLocation() hands the listener (on the main thread)
// the fix a run has put in the static field fix, or else a location error.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    /** The fix every client reports; null (the default) means no fix can be had. */
    public static AMapLocation fix;
    private AMapLocationListener listener;
    private boolean stopped;

    public AMapLocationClient(Context context) { }

    public void setLocationListener(AMapLocationListener l) {
        listener = l;
    }

    public void startLocation() {
        stopped = false;
        AMapLocation result = fix;
        if (result == null) {
            result = new AMapLocation("");
            result.errorCode = 12;
            result.errorInfo = "无法获取定位";
        }
        AMapLocation r = result;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!stopped && listener != null) listener.onLocationChanged(r);
        });
    }

    /** There is only the one fix to report, so the options change nothing. */
    public void setLocationOption(AMapLocationClientOption option) { }

    /** A fix not yet handed on is dropped. */
    public void stopLocation() {
        stopped = true;
    }

    public void onDestroy() {
        stopped = true;
        listener = null;
    }
}
