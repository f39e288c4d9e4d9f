/*
 * Pixel helpers: the status bar height comes from StatusBarUtils, and dp2px scales by the system
 * display density.
 */
package cn.solmenix.im.utils;

import android.content.Context;
import android.content.res.Resources;

public class UtilsNine {

    /**
     * 状态栏高度（像素）
     */
    public static int calcStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 gives 27.5
        // + 0.5, so 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
