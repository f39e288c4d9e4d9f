/*
 * Shows toasts from any thread with the application context; every overload ends in
 * showToast(String, int), which hops to the main thread.
 */
package cn.solmenix.im.utils;

import android.widget.Toast;

import cn.solmenix.im.SealApp;

public class ToastUtils {

    public static void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        // Resource ids are resolved against the application's resources, so an unknown id throws.
        showToast(SealApp.getApplication().getString(resId));
    }

    public static void showToast(int resId, int duration) {
        showToast(SealApp.getApplication().getString(resId), duration);
    }

    public static void showToast(String text, int duration) {
        // The application context lets the toast outlive the screen that asked for it.
        ThreadUtils.runOnUiThread(() -> Toast.makeText(SealApp.getApplication(), text, duration).show());
    }
}
