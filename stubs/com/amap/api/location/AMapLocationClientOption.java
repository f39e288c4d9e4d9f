// Stand-in for the AMap location SDK: request settings (the stand-in has one answer whatever they are).
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {Battery_Saving, Device_Sensors, Hight_Accuracy}

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) { return this; }
    public AMapLocationClientOption setOnceLocationLatest(boolean b) { return this; }
    public AMapLocationClientOption setNeedAddress(boolean b) { return this; }
    public AMapLocationClientOption setHttpTimeOut(long ms) { return this; }
    public AMapLocationClientOption setLocationCacheEnable(boolean b) { return this; }
}
