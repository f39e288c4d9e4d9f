// Stand-in for the nirvana tools of the one-click sign-in SDK: runs a task after a delay on a background thread.
package com.nirvana.tools.core;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ExecutorManager {
    private static final ExecutorManager INSTANCE = new ExecutorManager();
    private final ScheduledExecutorService pool = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "ExecutorManager");
        t.setDaemon(true);
        return t;
    });

    public static ExecutorManager getInstance() {
        return INSTANCE;
    }

    public void scheduleFutureDelay(Runnable task, long delayMs) {
        pool.schedule(task, delayMs, TimeUnit.MILLISECONDS);
    }
}
