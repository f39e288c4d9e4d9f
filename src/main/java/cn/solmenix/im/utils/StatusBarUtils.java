/*
 * A second status bar facade: three methods delegate to StatusBarUtil, and the rest read the
 * status bar height, set margins and convert dp to pixels.
 */
package cn.solmenix.im.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 沉浸式状态栏与边距
 */
public class StatusBarUtils {

    /**
     * 布局延伸到状态栏下（状态栏透明）
     */
    public static void setLayoutFullscreenOnlyStatusBar(Activity activity) {
        StatusBarUtil.setTranslucentStatus(activity);
    }

    /**
     * 状态栏文字：dark 为 true 时深色
     */
    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        StatusBarUtil.setStatusBarDarkTheme(activity, dark);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        StatusBarUtil.setStatusBarColor(activity, color);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimension by name and returns 0 when the resource is not found.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setMargins(View view, int left, int top, int right, int bottom) {
        // Views whose layout params carry no margins are left unchanged; requestLayout makes the
        // new margins take effect.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adds 0.5 before truncating to round: 10 dp at density 2.75 is 27.5 + 0.5 → 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
