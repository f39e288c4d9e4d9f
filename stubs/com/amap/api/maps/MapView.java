// Stand-in for the AMap SDK: a blank map view holding its AMap; a tap reports the camera target (or 0,0) as the tapped point.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private final AMap map = new AMap();

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFFEEEEEE);
        setOnClickListener(v -> {
            LatLng at = map.getCameraTarget();
            if (map.mapClickListener != null) map.mapClickListener.onMapClick(at != null ? at : new LatLng(0, 0));
        });
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) { }
    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { }
    public void onSaveInstanceState(Bundle outState) { }
}
