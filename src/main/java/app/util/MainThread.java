/*
 * Holds one DelayedTaskPoster over a Handler on the main looper, so post from any thread queues a
 * Runnable onto the UI thread.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程
 *
 */
public abstract class MainThread {

    /** 主线程任务执行器 */
    public static final DelayedTaskPoster mainExecutor =
            new DelayedTaskPoster(new Handler(Looper.getMainLooper()));

    /**
     * 运行在UI线程
     *
     * @param task 任务
     */
    public static void post(final Runnable task) {
        mainExecutor.post(task);
    }
}
