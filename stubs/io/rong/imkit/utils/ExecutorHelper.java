// Stand-in for the RongCloud IM kit/client: in-process, no cloud.
package io.rong.imkit.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** A background executor for disk work and one for the main thread. */
public class ExecutorHelper {
    private static final ExecutorHelper INSTANCE = new ExecutorHelper();
    private final Executor diskIO = Executors.newSingleThreadExecutor();
    private final Executor mainThread = r -> new Handler(Looper.getMainLooper()).post(r);

    public static ExecutorHelper getInstance() {
        return INSTANCE;
    }

    public Executor diskIO() {
        return diskIO;
    }

    public Executor mainThread() {
        return mainThread;
    }
}
