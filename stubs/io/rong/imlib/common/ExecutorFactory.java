// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imlib.common;

import android.os.Looper;

public class ExecutorFactory {
    private static final ExecutorFactory INSTANCE = new ExecutorFactory();

    public static ExecutorFactory getInstance() {
        return INSTANCE;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
