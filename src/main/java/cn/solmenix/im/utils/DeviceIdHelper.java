/*
 * Picks an identifier for the device by trying sources in a fixed order and returning the first
 * one that is neither null nor empty. The order is the secure-settings Android ID, then the build
 * serial on API levels up to O, then the telephony device ID, then the MEID. The last two are
 * tried only when phone-state permission is granted. If no source yields a value, the literal
 * "Unknown" is returned. The other public methods are the individual sources and can also be
 * called on their own.
 */
package cn.solmenix.im.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

public class DeviceIdHelper {
    public static String getDeviceId(Context context) {
        // 尝试获取ANDROID_ID
        String androidId = getAndroidId(context);
        // The empty check matters as well as the null check, so an empty string never counts as an
        // identifier.
        if (androidId != null && !androidId.isEmpty()) {
            Log.d("DeviceIdHelper", "ANDROID_ID: " + androidId);
            return androidId;
        }

        // 尝试获Build.SERIAL
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            // This is only reached on API level O or lower, so getDeviceSerial takes its
            // Build.SERIAL branch here.
            String serial = getDeviceSerial();
            if (serial != null && !serial.isEmpty()) {
                Log.d("DeviceIdHelper", "SERIAL: " + serial);
                return serial;
            }
        }

        // 尝试获取IMEI
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            String imei = getIMEI(context);
            if (imei != null && !imei.isEmpty()) {
                Log.d("DeviceIdHelper", "IMEI: " + imei);
                return imei;
            }
        }

        // 尝试获取MEID
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // The MEID is tried only when the IMEI lookup came back null or empty, and permission
            // is checked again for it.
            String meid = getMEID(context);
            if (meid != null && !meid.isEmpty()) {
                Log.d("DeviceIdHelper", "IMEI: " + meid);
                return meid;
            }
        }

        Log.d("DeviceIdHelper", "设备ID获取失败");
        // Callers can test for this literal to detect that no source produced an ID.
        return "Unknown";
    }

    // 获取ANDROID_ID
    public static String getAndroidId(Context context) {
        // Reads the Android ID through the content resolver; a null result is treated as a miss by
        // getDeviceId.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // 获取设备序列号（兼容旧系统）
    public static String getDeviceSerial() {
        // Chooses between the legacy static field and the method call by API level; on O and below
        // the field is used.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            return Build.SERIAL; // 旧版本的序列号获取方法
        } else {
            return Build.getSerial(); // 新版本的序列号获取方法
        }
    }

    // 获取IMEI
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null without querying the telephony service when phone-state permission is
        // missing.
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED ? tm.getDeviceId() : null;
    }

    // 获取MEID
    public static String getMEID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // From API level O the MEID getter is used; below it the generic device ID getter is
            // returned, giving the same value as getIMEI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // 针对 Android 8.0 及以上版本，使用 MEID
                String meid = tm.getMeid(); // 获取 MEID
                return meid;
            } else {
                // 针对 Android 7.1.1 及以下版本，使用 IMEI
                return tm.getDeviceId(); // 获取 IMEI
            }
        }
        // Null without permission, which getDeviceId treats as a miss before falling back to
        // "Unknown".
        return null;
    }
}
