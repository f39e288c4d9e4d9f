// Stand-in for the AMap SDK: the state of a blank map (camera target, markers, listeners). With my-location on, the
// listener gets the fix a run put in AMapLocationClient.fix, if any.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    OnMapClickListener mapClickListener;
    private OnMyLocationChangeListener myLocationListener;
    private LatLng target;

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setOnMapClickListener(OnMapClickListener l) {
        mapClickListener = l;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener l) {
        myLocationListener = l;
    }

    public void setMyLocationStyle(MyLocationStyle style) { }

    public void setMyLocationEnabled(boolean enabled) {
        // Reports the stored fix only once, at once and on this thread, where the AMap SDK keeps
        // locating and reports each new fix.
        if (enabled && myLocationListener != null && AMapLocationClient.fix != null) {
            myLocationListener.onMyLocationChange(AMapLocationClient.fix);
        }
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
    }

    public LatLng getCameraTarget() {
        return target;
    }

    /**
     * Ignores the options, position included.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker m = new Marker(markers);
        markers.add(m);
        return m;
    }

    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }
}
