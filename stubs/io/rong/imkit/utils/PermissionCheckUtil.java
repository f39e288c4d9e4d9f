// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionCheckUtil {
    public static boolean checkPermissions(Context context, String[] permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    /** True if all are granted; otherwise asks for them and returns false. */
    public static boolean requestPermissions(Activity activity, String[] permissions) {
        if (checkPermissions(activity, permissions)) return true;
        ActivityCompat.requestPermissions(activity, permissions, 100);
        return false;
    }

    public static boolean checkMediaStoragePermissions(Context context) {
        return checkPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
    }
}
