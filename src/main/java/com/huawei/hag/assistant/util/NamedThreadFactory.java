/*
 * Creates non-daemon threads in the thread group chosen at construction. Each thread is named from
 * the caller's prefix plus a running counter, so the prefix IO gives IO-pool-thread-1, then
 * IO-pool-thread-2, and so on.
 */
package com.huawei.hag.assistant.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * named thread factory
 *
 */
public class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger threadCounter = new AtomicInteger(1);
    private final ThreadGroup threadGroup;
    private final String namePrefix;

    /**
     * constructor
     *
     * @param namePrefix thread name prefix
     */
    public NamedThreadFactory(String namePrefix) {
        SecurityManager securityManager = System.getSecurityManager();
        threadGroup = (securityManager != null ? securityManager.getThreadGroup()
                : Thread.currentThread().getThreadGroup());
        this.namePrefix = namePrefix + "-pool-thread-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The atomic counter keeps concurrent calls from sharing a number, and a stack size of 0
        // lets the VM use its default.
        Thread thread = new Thread(threadGroup, runnable,
                namePrefix + threadCounter.getAndIncrement(),
                0);
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        return thread;
    }
}
