// Stand-in for the AMap SDK: map control settings (no controls on the blank map).
package com.amap.api.maps;

public class UiSettings {
    public void setZoomPosition(int position) { }
}
