package cn.solmenix.im.ui.activity;

import android.os.Bundle;
import android.util.Log;

import com.amap.api.location.AMapLocationClient;

/**
 * 需要定位的父 Activity: 创建时定位一次, 成功后把经纬度和区域码存入当前用户缓存并回调 locationSuccess
 */
public abstract class LocationBaseActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AMapLocationClient client = new AMapLocationClient(getApplicationContext());
        client.setLocationListener(location -> {
            if (location == null || isFinishing()) return;
            if (location.getErrorCode() == 0) {
                netUser.setLatitude(String.valueOf(location.getLatitude()));
                netUser.setLongitude(String.valueOf(location.getLongitude()));
                netUser.setAdCode(location.getAdCode());
                netUserCache.saveUserCache(netUser);
                locationSuccess();
            } else {
                Log.e("定位失败", location.getErrorInfo());
            }
        });
        client.startLocation();
    }

    abstract void locationSuccess();
}
