/*
 * Runs a wrapped Runnable, catching and logging any Throwable it throws so the calling thread
 * keeps going; a null task is skipped.
 */
package app.util;

/**
 * 任务分装类
 *
 */
public class TaskWrapper implements Runnable {

    private static final String TAG = "TaskWrapper";

    public Runnable task;

    public TaskWrapper(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task == null) {
            return;
        }
        try {
            task.run();
        } catch (Throwable e) {
            HagLogger.logError(TAG, "exception in task run");
        }
    }
}
