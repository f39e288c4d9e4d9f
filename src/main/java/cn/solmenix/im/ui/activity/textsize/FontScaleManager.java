/*
 * Stores font preferences in the private "FontSettings" preferences: a scale factor, a
 * follow-system flag, a slider index and a restart flag. Each setter writes asynchronously with
 * apply, and each getter falls back to a default when its key is absent. getEffectiveFontScale
 * chooses between the system configuration and the stored scale. The two conversion methods
 * translate between the five scale levels and slider indexes 0 to 4 without touching storage.
 */
package cn.solmenix.im.ui.activity.textsize;

import android.content.Context;
import android.content.SharedPreferences;

public class FontScaleManager {
    private static final String PREF_NAME = "FontSettings";
    private static final String KEY_FONT_SCALE = "font_scale";
    private static final String KEY_FOLLOW_SYSTEM = "follow_system";
    private static final String KEY_NEEDS_RESTART = "needs_restart";
    private static final String KEY_CUSTOM_PROGRESS = "custom_progress";
    
    // 字体大小级别
    public static final float SCALE_SMALL = 0.8f;
    public static final float SCALE_STANDARD = 1.0f;
    public static final float SCALE_LARGE = 1.2f;
    public static final float SCALE_EXTRA_LARGE = 1.4f;
    public static final float SCALE_SUPER_LARGE = 1.6f;

    /**
     * 保存字体缩放比例
     */
    public static void saveFontScale(Context context, float scale) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putFloat(KEY_FONT_SCALE, scale).apply();
    }

    /**
     * 获取字体缩放比例
     */
    public static float getFontScale(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getFloat(KEY_FONT_SCALE, 1.0f); // 默认1.0
    }

    /**
     * 保存是否跟随系统设置
     */
    public static void saveFollowSystem(Context context, boolean followSystem) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_FOLLOW_SYSTEM, followSystem).apply();
    }

    /**
     * 是否跟随系统设置
     */
    public static boolean isFollowSystem(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_FOLLOW_SYSTEM, false);
    }

    /**
     * 保存自定义字体大小进度
     */
    public static void saveCustomProgress(Context context, int progress) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putInt(KEY_CUSTOM_PROGRESS, progress).apply();
    }

    /**
     * 获取自定义字体大小进度
     */
    public static int getCustomProgress(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // A missing index defaults to 1, matching the 1.0 default of getFontScale, so an empty
        // store reads as standard on both keys.
        return prefs.getInt(KEY_CUSTOM_PROGRESS, 1); // 默认1（标准）
    }

    /**
     * 设置是否需要重启
     */
    public static void setNeedsRestart(Context context, boolean needsRestart) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putBoolean(KEY_NEEDS_RESTART, needsRestart).apply();
    }

    /**
     * 是否需要重启
     */
    public static boolean needsRestart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getBoolean(KEY_NEEDS_RESTART, false);
    }

    /**
     * 获取最终生效的字体大小
     * 优先级：如果跟随系统 → 系统设置 → 自定义设置
     */
    public static float getEffectiveFontScale(Context context) {
        // Because the flag is read first, a stored scale is ignored but not erased while following
        // the system, and turning follow off brings it back unchanged.
        if (isFollowSystem(context)) {
            return getSystemFontScale(context);
        } else {
            return getFontScale(context);
        }
    }

    /**
     * 获取系统字体大小
     */
    public static float getSystemFontScale(Context context) {
        // Read fresh on every call; nothing here caches or stores it.
        return context.getResources().getConfiguration().fontScale;
    }

    /**
     * 清除所有设置（用于重置）
     */
    public static void clearSettings(Context context) {
        // Removes every key in this file, so afterwards getFontScale gives 1.0, getCustomProgress
        // gives 1 and both flags read false until something is written again.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .apply();
    }

    /**
     * 根据字体大小获取进度
     */
    public static int getProgressForScale(float scale) {
        // Comparison is exact, so only the five constants match; a scale such as 1.1f or 0.85f
        // falls through to index 1 (standard).
        if (scale == SCALE_SMALL) return 0;
        if (scale == SCALE_STANDARD) return 1;
        if (scale == SCALE_LARGE) return 2;
        if (scale == SCALE_EXTRA_LARGE) return 3;
        if (scale == SCALE_SUPER_LARGE) return 4;
        return 1; // 默认标准
    }

    /**
     * 根据进度获取字体大小
     */
    public static float getScaleForProgress(int progress) {
        // Inverse of getProgressForScale for 0 to 4; a negative or larger index, for example 5,
        // returns 1.0f.
        switch (progress) {
            case 0: return SCALE_SMALL;
            case 1: return SCALE_STANDARD;
            case 2: return SCALE_LARGE;
            case 3: return SCALE_EXTRA_LARGE;
            case 4: return SCALE_SUPER_LARGE;
            default: return SCALE_STANDARD;
        }
    }
}
