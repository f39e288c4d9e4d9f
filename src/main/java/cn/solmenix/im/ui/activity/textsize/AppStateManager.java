/*
 * Keeps a one-shot restart marker in the private "AppState" preferences: saveAppStateBeforeRestart
 * records the time and sets a pending flag, and a later isAfterRestart call consumes it.
 */
package cn.solmenix.im.ui.activity.textsize;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用状态管理器
 */
public class AppStateManager {
    private static final String PREF_NAME = "AppState";
    private static final String KEY_RESTART_TIME = "last_restart_time";
    private static final String KEY_PENDING_RESTART = "pending_restart";

    /**
     * 保存应用状态
     */
    public static void saveAppStateBeforeRestart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit()
                .putLong(KEY_RESTART_TIME, System.currentTimeMillis())
                .putBoolean(KEY_PENDING_RESTART, true)
                .apply();
    }

    /**
     * 检查是否是重启后的首次启动
     */
    public static boolean isAfterRestart(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long lastRestartTime = prefs.getLong(KEY_RESTART_TIME, 0);
        boolean pendingRestart = prefs.getBoolean(KEY_PENDING_RESTART, false);

        // 如果有待处理的重启且时间在5分钟内，认为是重启后首次启动
        if (pendingRestart && (System.currentTimeMillis() - lastRestartTime) < 5 * 60 * 1000) {
            // Only a true result clears the flag. The window is 300000 ms, so a save at time 0
            // checked at 299999 returns true, while a check at 300000 or later returns false and
            // leaves the flag set.
            prefs.edit().putBoolean(KEY_PENDING_RESTART, false).apply();
            return true;
        }

        return false;
    }
}
