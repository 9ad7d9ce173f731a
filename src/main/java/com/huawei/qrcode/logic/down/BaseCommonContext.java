/*
 * Keeps one process-wide application context for the download code. initContext ignores null and
 * stores the argument's application context; getContext returns null until that has happened.
 */
package com.huawei.qrcode.logic.down;

import android.content.Context;

/**
 * Holds the application context for the download module.
 */
public final class BaseCommonContext {
    private static final BaseCommonContext INSTANCE = new BaseCommonContext();

    private volatile Context context;

    private BaseCommonContext() {
    }

    public static BaseCommonContext getInstance() {
        return INSTANCE;
    }

    public void initContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public Context getContext() {
        return context;
    }
}
