/*
 * Hands tasks to a HandlerTaskPoster bound to a main-looper Handler, created once at class load.
 */
package com.huawei.hag.assistant.util;

import android.os.Handler;
import android.os.Looper;

/**
 * MainThreadExecutor
 */
public abstract class MainThreadExecutor {
    private static final HandlerTaskPoster executor = new HandlerTaskPoster(new Handler(Looper.getMainLooper()));

    public static void post(Runnable task) {
        executor.post(task);
    }
}
