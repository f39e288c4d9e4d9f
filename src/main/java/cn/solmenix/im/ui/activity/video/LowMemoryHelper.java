/*
 * Classifies device memory as low or critical from the ratio of available to total RAM plus the
 * system's own low-memory flag, and formats device and process memory figures as log strings.
 * shouldUseLowMemoryMode caches its answer for five seconds in two fields, while the other methods
 * query the system on every call.
 */
package cn.solmenix.im.ui.activity.video;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

/**
 * 低内存环境辅助类
 * 检测设备内存状态并提供内存优化策略
 */
public class LowMemoryHelper {
    private static final String TAG = "LowMemoryHelper";

    private final Context context;
    private final ActivityManager activityManager;

    // 低内存阈值
    private static final double CRITICAL_MEMORY_THRESHOLD = 0.1; // 10%
    /**
     * Within this window shouldUseLowMemoryMode returns the cached answer; the first call always
     * queries, since the last check time starts at 0.
     */
    private static final long MEMORY_CHECK_INTERVAL = 5000; // 5秒检查一次

    private long lastMemoryCheckTime = 0;
    /**
     * Last computed low-memory answer, returned unchanged during the caching window.
     */
    private boolean lastMemoryState = false;

    public LowMemoryHelper(Context context) {
        this.context = context.getApplicationContext();
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 检测设备的内存状态
     * @return 是否处于低内存环境
     */
    public boolean shouldUseLowMemoryMode() {
        long currentTime = System.currentTimeMillis();

        // 降低检查频率，避免频繁调用系统API
        if (currentTime - lastMemoryCheckTime < MEMORY_CHECK_INTERVAL) {
            return lastMemoryState;
        }

        lastMemoryCheckTime = currentTime;

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        // 计算可用内存比例
        double availableRatio = (double) memoryInfo.availMem / memoryInfo.totalMem;
        // For example, 300 MB free of 4000 MB is 7.5%, below the 10% threshold, so this counts as
        // low even if the system flag is clear.
        boolean isLowMemory = availableRatio < CRITICAL_MEMORY_THRESHOLD || memoryInfo.lowMemory;

        // 状态变化时记录日志
        if (isLowMemory != lastMemoryState) {
            Log.w(TAG, String.format("Memory state changed: %b, Available: %.1f%%",
                    isLowMemory, availableRatio * 100));
            // Updated only on change, which is enough because otherwise it already equals the new
            // result.
            lastMemoryState = isLowMemory;
        }

        return isLowMemory;
    }

    /**
     * 检测是否处于严重低内存状态
     * @return 是否严重低内存
     */
    public boolean isMemoryCritical() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        double availableRatio = (double) memoryInfo.availMem / memoryInfo.totalMem;
        // Half the threshold, i.e. 5%: the 7.5% example is low but not critical unless the system
        // flag is set; unlike shouldUseLowMemoryMode, this is never cached.
        return availableRatio < CRITICAL_MEMORY_THRESHOLD / 2 || memoryInfo.lowMemory;
    }

    /**
     * 获取详细的内存信息
     * @return 内存信息字符串
     */
    public String getMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        double availableRatio = (double) memoryInfo.availMem / memoryInfo.totalMem;

        // The threshold is the system's own low-memory level in bytes, printed as a raw number.
        return String.format("Memory: %.1f%% available, LowMemory: %b, Threshold: %d",
                availableRatio * 100,
                memoryInfo.lowMemory,
                memoryInfo.threshold);
    }

    /**
     * 获取应用的内存使用信息
     * @return 应用内存信息
     */
    public String getAppMemoryUsage() {
        android.os.Debug.MemoryInfo memoryInfo = new android.os.Debug.MemoryInfo();
        android.os.Debug.getMemoryInfo(memoryInfo);

        // Figures come from Debug.MemoryInfo for the calling process only and are in kilobytes.
        return String.format("App Memory: %dKB PSS, %dKB Private",
                memoryInfo.getTotalPss(),
                memoryInfo.getTotalPrivateDirty());
    }
}
