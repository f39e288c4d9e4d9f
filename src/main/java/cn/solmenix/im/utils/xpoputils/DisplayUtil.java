/*
 * Converts dp to pixels with the context's display density, rounding by adding 0.5, and reports
 * the display width in pixels.
 */
package cn.solmenix.im.utils.xpoputils;

import android.content.Context;

/**
 * dp 与 px 换算, 屏幕宽度
 */
public class DisplayUtil {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
