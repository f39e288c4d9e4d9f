/*
 * Base for screens needing location. If any permission is missing, all of them are requested
 * together; otherwise the AMap client starts at once. Every successful fix writes latitude,
 * longitude and area code into netUser, saves it through netUserCache and calls locationSuccess.
 * onDestroy stops and releases the client.
 */
package cn.solmenix.im.ui.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocationClient;

/**
 * 需要定位的父 Activity: 创建时申请 permissions(子类可在 super.onCreate 前改写), 有权限后定位一次,
 * 成功后把经纬度和区域码存入当前用户缓存并回调 locationSuccess
 */
public abstract class LocationBaseActivity extends TitleBaseActivity {
    private static final int REQUEST_CODE_LOCATION = 0x4C;
    protected String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private AMapLocationClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One missing permission is enough to request the whole array and wait for the result
        // callback.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_LOCATION);
                return;
            }
        }
        startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes belong to subclasses and are ignored here.
        if (requestCode != REQUEST_CODE_LOCATION) return;
        for (int result : grantResults) {
            // Any denied permission ends here, so neither location nor locationSuccess happens.
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        startLocation();
    }

    private void startLocation() {
        client = new AMapLocationClient(getApplicationContext());
        client.setLocationListener(location -> {
            // Stops writes to the cache once the page is finishing.
            if (location == null || isFinishing()) return;
            if (location.getErrorCode() == 0) {
                // Requires a logged-in user: netUser is used without a null check. Coordinates are
                // stored as strings.
                netUser.setLatitude(String.valueOf(location.getLatitude()));
                netUser.setLongitude(String.valueOf(location.getLongitude()));
                netUser.setAdCode(location.getAdCode());
                // Saved so activities created later read the new position from the cache.
                netUserCache.saveUserCache(netUser);
                locationSuccess();
            } else {
                // Failures are only logged; subclasses get no callback.
                Log.e("定位失败", location.getErrorInfo());
            }
        });
        client.startLocation();
    }

    @Override
    protected void onDestroy() {
        if (client != null) {
            // Stops updates before releasing the client, then drops the reference so this runs
            // once.
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
        super.onDestroy();
    }

    /**
     * Package-private, so subclasses must sit in this package.
     */
    abstract void locationSuccess();
}
