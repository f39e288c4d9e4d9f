// Stand-in for the AMap SDK: how the own position is shown (nothing is drawn on the blank map).
package com.amap.api.maps.model;

public class MyLocationStyle {
    public MyLocationStyle interval(long ms) { return this; }
    public MyLocationStyle showMyLocation(boolean show) { return this; }
}
