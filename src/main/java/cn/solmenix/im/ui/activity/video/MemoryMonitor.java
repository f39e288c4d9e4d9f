/*
 * Polls device memory every three seconds on a Handler while monitoring is on, logging when
 * available RAM drops and requesting garbage collection when it is very low. startMonitoring
 * creates the handler and a self-rescheduling runnable. stopMonitoring clears the flag and removes
 * the pending run, and getMemoryInfo gives a one-off snapshot string.
 */
package cn.solmenix.im.ui.activity.video;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

/**
 * 内存监控辅助类
 * 用于监控应用运行时的设备内存情况
 */
public class MemoryMonitor {
    private static final String TAG = "MemoryMonitor";

    private final Context context;
    private final ActivityManager activityManager;

    /**
     * Gates both repeated starts and the re-posting inside the runnable.
     */
    private boolean isMonitoring = false;
    private Handler monitorHandler;
    private Runnable monitorRunnable;

    // 监控间隔（毫秒）
    private static final long MONITOR_INTERVAL = 3000;

    public MemoryMonitor(Context context) {
        this.context = context.getApplicationContext();
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    /**
     * 开始监控内存使用情况
     */
    public void startMonitoring() {
        if (isMonitoring) {
            return;
        }

        isMonitoring = true;
        // The no-argument Handler binds to the calling thread's Looper, so startMonitoring must
        // run on a thread that has one, and each check then runs on that thread.
        monitorHandler = new Handler();

        monitorRunnable = new Runnable() {
            @Override
            public void run() {
                checkMemoryStatus();

                if (isMonitoring) {
                    monitorHandler.postDelayed(this, MONITOR_INTERVAL);
                }
            }
        };

        // The first check runs as soon as the queue reaches it; later ones follow every
        // MONITOR_INTERVAL because the runnable re-posts itself.
        monitorHandler.post(monitorRunnable);
        Log.d(TAG, "Memory monitoring started");
    }

    /**
     * 停止监控
     */
    public void stopMonitoring() {
        isMonitoring = false;

        if (monitorHandler != null && monitorRunnable != null) {
            // Removes any queued run; a later restart creates a new handler and runnable.
            monitorHandler.removeCallbacks(monitorRunnable);
        }

        Log.d(TAG, "Memory monitoring stopped");
    }

    /**
     * 检查内存状态
     */
    private void checkMemoryStatus() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        double availableRatio = (double) memoryInfo.availMem / memoryInfo.totalMem;

        // 当检测到低内存时记录日志
        if (memoryInfo.lowMemory || availableRatio < 0.1) {
            // Uses the same 10% cut as LowMemoryHelper, or the system flag; System.gc only
            // requests a collection.
            Log.w(TAG, String.format("Low memory warning: %.1f%% available, lowMemory: %b",
                    availableRatio * 100, memoryInfo.lowMemory));

            // 请求垃圾回收
            System.gc();
        }

        // 当内存不足时记录详细信息
        if (availableRatio < 0.3) {
            // Independent of the check above, so at 8% available both messages are logged, and at
            // 20% only this one.
            Log.d(TAG, String.format("Memory: %.1f%% available",
                    availableRatio * 100));
        }
    }

    /**
     * 获取当前内存使用信息的简单字符串
     */
    public String getMemoryInfo() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        double availableRatio = (double) memoryInfo.availMem / memoryInfo.totalMem;

        return String.format("Memory: %.1f%% available, LowMemory: %b",
                availableRatio * 100, memoryInfo.lowMemory);
    }
}
