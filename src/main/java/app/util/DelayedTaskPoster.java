package app.util;

import android.os.Handler;
import android.os.SystemClock;

/**
 * DelayedTaskPoster
 *
 */

public class DelayedTaskPoster {

    public Handler handler;

    /**
     * Post delay task
     *
     * @param handler Handler
     */
    public DelayedTaskPoster(Handler handler) {
        this.handler = handler;
    }

    /**
     * post task to delay handle
     *
     * @param task Runnable
     */
    public void post(Runnable task) {
        // Runs as soon as possible with no token.
        postAtTime(task, null, 0);
    }

    /**
     * @param task Runnable
     * @param handleToken handleToken
     * @param delayTime delayTime
     */
    public void postAtTime(Runnable task, String handleToken, long delayTime) {
        // A null handler or task is dropped silently.
        if (null == handler) {
            return;
        }
        if (null == task) {
            return;
        }
        long timeTemp = delayTime;
        // Negative delays are clamped to 0. Example: delay 500 at uptime 10000 schedules the task
        // for 10500.
        if (delayTime < 0) {
            timeTemp = 0;
        }
        handler.postAtTime(new TaskWrapper(task), handleToken, SystemClock.uptimeMillis() + timeTemp);
    }

}
