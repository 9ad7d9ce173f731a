/*
 * Runs every task on one pool shared by all callers and created on the first submit, wrapping each
 * task in SafeRunnable.
 */
package com.huawei.hag.assistant.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 异步任务执行类
 *
 */
public class TaskExecutor {
    /**
     * 线程池执行类
     */
    private static ThreadPoolExecutor executor;

    private static synchronized void submitTask(Runnable task) {
        if (task == null) {
            return;
        }

        if (executor == null) {
            // With an unbounded queue, extra tasks wait in the queue, so the pool stays at 3
            // threads and never reaches 5; allowCoreThreadTimeOut lets idle threads end after 60
            // seconds.
            executor = new ThreadPoolExecutor(3, 5, 60, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), new NamedThreadFactory("IO"));
            executor.allowCoreThreadTimeOut(true);
        }

        executor.execute(new SafeRunnable(task));
    }

    public static void execute(Runnable task) {
        submitTask(task);
    }
}
