/*
 * Runs background tasks on one shared thread pool, created on first use with a NamedThreadFactory
 * given "IO". submit only forwards to execute.
 */
package app.util;

import com.huawei.hag.assistant.util.NamedThreadFactory;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池工具类
 *
 */
public class ThreadUtil
{
    public static ThreadPoolExecutor executor;

    /**
     * 添加任务
     *
     * @param runnable
     */
    public static synchronized void execute(Runnable runnable)
    {
        // Null tasks are dropped before the pool is created.
        if (runnable == null)
        {
            return;
        }
        if (executor == null)
        {
            // With an unbounded LinkedBlockingQueue, extra tasks wait in the queue instead of
            // starting threads beyond the three core ones. allowCoreThreadTimeOut lets even core
            // threads end after 60 idle seconds.
            executor = new ThreadPoolExecutor(3, 5, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(), new NamedThreadFactory("IO"));
            executor.allowCoreThreadTimeOut(true);
        }
        // Each task is wrapped in a TaskWrapper before it is handed to the pool.
        executor.execute(new TaskWrapper(runnable));
    }

    /**
     * 提交任务
     *
     * @param runnable 任务
     */
    public static void submit(Runnable runnable)
    {
        execute(runnable);
    }
}
