/*
 * Reads the CHANNEL value from this app's manifest meta-data.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道名：清单 meta-data "CHANNEL"，没有时为 null
 */
public class RongChannelUtils {

    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // getString also returns null when the key exists but was not stored as a string, for
            // example a purely numeric value read as an integer.
            return info.metaData == null ? null : info.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
