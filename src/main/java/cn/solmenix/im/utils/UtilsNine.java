package cn.solmenix.im.utils;

import android.content.Context;

public class UtilsNine {

    /**
     * 状态栏高度（像素）
     */
    public static int calcStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
