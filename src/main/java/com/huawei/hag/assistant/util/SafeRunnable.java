/*
 * Wraps a task so that any Throwable it raises, Errors included, is logged by message only and
 * never leaves run. A null task does nothing.
 */
package com.huawei.hag.assistant.util;

/**
 * TaskWrapper
 *
 */
public class SafeRunnable implements Runnable {
    private Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            if (task != null) {
                task.run();
            }
        } catch (Throwable t) {
            Logger.error("TaskWrapper", "exception in task run");
        }
    }
}
