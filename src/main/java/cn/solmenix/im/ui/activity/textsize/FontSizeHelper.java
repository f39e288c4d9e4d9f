/*
 * Keeps a second, separate set of font preferences in the private "font_settings" file, with four
 * preset scales tied to radio button ids. Following the system defaults to true here, so the
 * stored scale only takes effect once that is turned off. applyFontScale reads the effective scale
 * and writes it into the activity's resource configuration, while the two mapping methods convert
 * between scales and option ids.
 */
package cn.solmenix.im.ui.activity.textsize;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import cn.solmenix.im.R;

public class FontSizeHelper {
    /**
     * This file name differs from the one FontScaleManager uses, so values written by one class
     * are not seen by the other.
     */
    private static final String PREF_NAME = "font_settings";
    private static final String KEY_FOLLOW_SYSTEM = "follow_system";
    private static final String KEY_FONT_SCALE = "font_scale";

    // 预设字体比例
    public static final float SCALE_SMALL = 0.85f;
    public static final float SCALE_MEDIUM = 1.0f;
    public static final float SCALE_LARGE = 1.15f;
    public static final float SCALE_XLARGE = 1.3f;

    // 设置是否跟随系统
    public static void setFollowSystem(Context context, boolean followSystem) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sp.edit().putBoolean(KEY_FOLLOW_SYSTEM, followSystem).apply();
    }

    // 获取是否跟随系统
    public static boolean isFollowSystem(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(KEY_FOLLOW_SYSTEM, true);
    }

    // 设置应用内字体比例
    public static void setFontScale(Context context, float scale) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        sp.edit().putFloat(KEY_FONT_SCALE, scale).apply();
    }

    // 获取应用内字体比例
    public static float getFontScale(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(KEY_FONT_SCALE, SCALE_MEDIUM);
    }

    // 获取最终生效的字体比例
    public static float getAppliedFontScale(Context context) {
        if (isFollowSystem(context)) {
            // 跟随系统，使用系统的字体比例
            return context.getResources().getConfiguration().fontScale;
        } else {
            return getFontScale(context);
        }
    }

    // 应用字体比例到Activity
    public static void applyFontScale(Activity activity) {
        float scale = getAppliedFontScale(activity);
        Configuration configuration = activity.getResources().getConfiguration();
        // The configuration object from getResources is changed in place and then pushed back with
        // updateConfiguration, so sp dimensions resolved from these resources afterwards use the
        // new scale.
        configuration.fontScale = scale;

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        //noinspection deprecation
        activity.getResources().updateConfiguration(configuration, displayMetrics);
    }

    // 根据比例获取对应的RadioButton ID
    public static int getOptionForScale(float scale) {
        // Comparison is exact, so only the four presets match; for example, a system scale of 1.1f
        // maps to the medium button.
        if (scale == SCALE_SMALL) return R.id.font_small;
        if (scale == SCALE_LARGE) return R.id.font_large;
        if (scale == SCALE_XLARGE) return R.id.font_xlarge;
        return R.id.font_medium;
    }

    // 根据RadioButton ID获取字体比例
    public static float getScaleForOption(int optionId) {
        // Any id other than the three listed, including an unknown one, yields 1.0f.
        switch (optionId) {
            case R.id.font_small:
                return SCALE_SMALL;
            case R.id.font_large:
                return SCALE_LARGE;
            case R.id.font_xlarge:
                return SCALE_XLARGE;
            case R.id.font_medium:
            default:
                return SCALE_MEDIUM;
        }
    }
}
