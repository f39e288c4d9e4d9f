/*
 * Runs a task on the main thread, inline when the caller is already there and otherwise posted to
 * a shared main-looper Handler.
 */
package cn.solmenix.im.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * 在主线程执行（已在主线程时直接执行）
     */
    public static void runOnUiThread(Runnable runnable) {
        // Running inline keeps the task in order with the caller's main-thread code; posted tasks
        // run later, in queue order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
