package com.huawei.hag.assistant.util;

import android.os.Handler;
import android.os.SystemClock;

/**
 * handler post task
 *
 */
public class HandlerTaskPoster {
    /**
     * handler of HandlerTaskPoster
     */
    private Handler handler;

    /**
     * constructor
     *
     * @param handler handler
     */
    public HandlerTaskPoster(Handler handler) {
        this.handler = handler;
    }

    /**
     * post a runnable task
     *
     * @param runnable runnable to handler thread
     */
    public void post(Runnable runnable) {
        postDelayed(runnable, null, 0);
    }

    /**
     * delayed to runnable task
     *
     * @param runnable runnable to handler thread
     * @param token    message token
     * @param delayMs  delay time in milliseconds
     */
    public void postDelayed(Runnable runnable, String token, long delayMs) {
        // With a null handler or runnable, the task is dropped silently.
        if (handler == null || runnable == null) {
            return;
        }

        // Negative delays run as soon as possible, like 0.
        if (delayMs < 0) {
            delayMs = 0;
        }
        // Uses uptime, so deep sleep does not count: a delay of 500 at uptime 10000 runs at 10500.
        // The token allows removal with removeCallbacksAndMessages(token).
        handler.postAtTime(new SafeRunnable(runnable), token,
                SystemClock.uptimeMillis() + delayMs);
    }
}
