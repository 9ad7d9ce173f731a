/*
 * Holds one process-wide cached thread pool, created lazily on the first getInstance call and
 * shared by every caller through execute, submit or the raw executor. release shuts that pool down
 * but keeps the singleton in place, so release belongs after all task submissions; tasks already
 * accepted still run.
 */
package com.huawei.qrcode.logic.down;

import com.huawei.qrcode.util.LogX;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class ThreadPoolManager {
    private static final String TAG = "ThreadPoolManager";
    private static ThreadPoolManager instance = null;
    private static final byte[] SYNC_LOCK = new byte[0];
    private ExecutorService threadPoolExecutor = null;

    private ThreadPoolManager() {
        LogX.i(TAG, "ThreadPool init!", false);
        this.threadPoolExecutor = Executors.newCachedThreadPool();
    }

    public ExecutorService getThreadPoolExecutor() {
        return this.threadPoolExecutor;
    }

    public static ThreadPoolManager getInstance() {
        ThreadPoolManager threadPoolManager;
        // Checking for null inside the lock keeps two threads from each building a pool.
        synchronized (SYNC_LOCK) {
            if (instance == null) {
                instance = new ThreadPoolManager();
            }
            threadPoolManager = instance;
        }
        return threadPoolManager;
    }

    public void execute(Runnable runnable) {
        this.threadPoolExecutor.execute(runnable);
    }

    public Future<?> submit(Runnable runnable) {
        return this.threadPoolExecutor.submit(runnable);
    }

    public void release() {
        LogX.i(TAG, "ThreadPool release!", false);
        // The shutdown check makes repeated release calls harmless.
        if (this.threadPoolExecutor != null && !this.threadPoolExecutor.isShutdown()) {
            this.threadPoolExecutor.shutdown();
        }
    }
}
