/*
 * Shows a target place, passed in as JSON under the "location" extra, on an AMap map with its
 * title and address, and hands navigation off to the external AMap app. After the first fix of the
 * device's own location, the screen also shows the straight-line distance to the place. onCreate
 * builds the map view, decodes the target, binds the views and sets up the map and location
 * listener. Only then does it run initInfo, which needs aMap to place the target marker and sets
 * objLatLng, the point the listener measures against. The listener fills distance and calls
 * initInfo again so the description picks it up, and searchFlag limits this to the first fix.
 */
package cn.solmenix.im.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.solmenix.im.R;
import cn.solmenix.im.model.friend.FriendCircleLocation;
import cn.solmenix.im.utils.ToastUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ToNavigationActivity extends TitleBaseActivity {
    private TextView name, desc;
    private RelativeLayout toNavClick;

    private MapView mapView;
    //定位用的类的引用
    private AMap aMap;
    private UiSettings uiSettings;
    private Location mylocation;//我的位置数据
    private String distance;//距离（计算得出的）
    private LatLng objLatLng;//定位点的经纬度

    //位置监听
    private AMap.OnMyLocationChangeListener locationChangeListener;

    private FriendCircleLocation objectLocation;//目标位置
    private boolean searchFlag = true;

    private Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_navigation);
        mapView = findViewById(R.id.rc_nav_amap);
        // MapView must receive onCreate with the saved state before initLocation calls getMap on
        // it.
        mapView.onCreate(savedInstanceState);
        //已有定位参数
        String phoneLocation = getIntent().getStringExtra("location");
        // initInfo and the click handler read objectLocation with no null check, so the extra must
        // hold a FriendCircleLocation JSON object.
        objectLocation = gson.fromJson(phoneLocation, FriendCircleLocation.class);
        initView();
        // initLocation runs before initMethod because initInfo only sets objLatLng and adds the
        // target marker when aMap is non-null.
        try {
            initLocation();
        } catch (AMapException e) {
            ToastUtils.showToast("定位失败");
            Log.e("定位失败:", e.getErrorMessage());
            e.printStackTrace();
        }
        initMethod();
    }

    private void initMethod() {
        initInfo();
    }

    private void initInfo() {
        String positionMain = "";
        // Builds "city·name". For example, city "Hangzhou" and name "West Lake" give
        // "Hangzhou·West Lake", a name alone gives "West Lake", and neither gives empty text.
        if (objectLocation.getCity() != null) {
            positionMain += objectLocation.getCity();
        }
        if (objectLocation.getName() != null) {
            positionMain += objectLocation.getCity() != null ? ("·" + objectLocation.getName()) : objectLocation.getName();
        }
        name.setText(positionMain);

        String positionDesc = "";
        if (objectLocation.getAddress() != null) {
            positionDesc = objectLocation.getAddress();
        }
        // distance is still empty on the first call from onCreate and is set only by the location
        // listener, so the bracketed part, e.g. "1 Main St(2.35km)", appears on the later call.
        if (!TextUtils.isEmpty(distance)) {
            positionDesc += "(" + distance + ")";
        }
        desc.setText(positionDesc);

        // Both coordinates are held as strings and parsed here, and a non-numeric value makes
        // Double.parseDouble throw NumberFormatException.
        if (aMap != null && !TextUtils.isEmpty(objectLocation.getLatitude()) && !TextUtils.isEmpty(objectLocation.getLongitude())) {
            objLatLng = new LatLng(Double.parseDouble(objectLocation.getLatitude()), Double.parseDouble(objectLocation.getLongitude()));
            //初始化定位点位置
            aMap.moveCamera(CameraUpdateFactory.changeLatLng(objLatLng));
            //添加Marker,目标位置的点
            aMap.addMarker(new MarkerOptions().position(objLatLng));
        }
    }

    //高德定位的初始化方法
    private void initLocation() throws AMapException {
        if (mapView != null) {
            aMap = mapView.getMap();
            uiSettings = aMap.getUiSettings();
            //大概是设置指定控件的位置
            uiSettings.setZoomPosition(1);
        }
        //计算两点间的距离,并移动地图到当前位置
        locationChangeListener = new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Only the first fix is used, and searchFlag is cleared at the end so later
                // callbacks do nothing.
                if (searchFlag) {
                    mylocation = location;
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    //计算两点之间的距离
                    float tempDistance = AMapUtils.calculateLineDistance(latLng, objLatLng);
                    // Above 1000 m the distance is shown in km with at most two decimals, and the
                    // US symbols keep a dot as the decimal point in any device locale. For
                    // example, 2345.6 m becomes 2.3456, formats as "2.35" and shows "2.35km",
                    // while 1500 m formats as "1.50", parses back to 1.5 and shows "1.5km".
                    if (tempDistance > 1000) {
                        DecimalFormat decimalFormat = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
                        float calculateDistance = tempDistance / 1000;
                        String distanceStr = decimalFormat.format(calculateDistance);
                        distance = Double.parseDouble(distanceStr) + "km";
                    } else {
                        // At or below 1000 m the raw float is printed, e.g. 850.25 gives "850.25m"
                        // and exactly 1000 gives "1000.0m".
                        distance = tempDistance + "m";
                    }

                    //初始化定位点位置
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                    //添加Marker,当前定位的点
                    aMap.addMarker(new MarkerOptions().position(latLng));
                    // Re-running initInfo adds the distance to the description and also moves the
                    // camera back onto the target point.
                    initInfo();
                    //只进行一次定位
                    searchFlag = false;
                }
            }
        };
        aMap.setOnMyLocationChangeListener(locationChangeListener);
        //设置定位样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // Sets a long interval between location updates; only the first fix is used because of
        // searchFlag.
        myLocationStyle.interval(2000000);
        aMap.setMyLocationStyle(myLocationStyle);
        // Enabling my-location starts the fixes that reach locationChangeListener.
        aMap.setMyLocationEnabled(true);

        myLocationStyle.showMyLocation(false);
    }

    private void initView() {
        name = (TextView) findViewById(R.id.tv_to_nav_name);
        desc = (TextView) findViewById(R.id.tv_to_nav_desc);
        toNavClick = (RelativeLayout) findViewById(R.id.ll_nav_click);
        toNavClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app check comes first, so a missing app shows the install prompt even when
                // the target has no coordinates.
                if (isAMapInstalled()) {
                    if (!TextUtils.isEmpty(objectLocation.getLatitude()) && !TextUtils.isEmpty(objectLocation.getLongitude())) {
                        Intent i = buildAMapIntent();
                        startActivity(i);
                    } else {
                        ToastUtils.showToast("为获取到位置信息");
                    }
                } else {
                    ToastUtils.showToast("请安装高德地图进行导航");
                }
            }
        });
    }

    //高德组件地址
    private Intent buildAMapIntent() {
        // The navi URI carries the target's latitude and longitude strings as they are stored; the
        // dev and style values are passed as written.
        Uri uri = Uri.parse("androidamap://navi?sourceApplication=app_name&lat=" + objectLocation.getLatitude() + "&lon=" + objectLocation.getLongitude() + "&dev=0&style=2");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // setPackage limits the view intent to the com.autonavi.minimap package, which
        // isAMapInstalled checks before this method is called.
        intent.setPackage("com.autonavi.minimap");
        return intent;
    }


    /**
     * 判断手机是否安装高德地图
     *
     * @return true安装，false未安装
     */
    private boolean isAMapInstalled() {
        PackageManager pm = getPackageManager();
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which is
            // turned into false here.
            pm.getPackageInfo("com.autonavi.minimap", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each lifecycle override forwards the event to the MapView after the superclass call.
        mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
