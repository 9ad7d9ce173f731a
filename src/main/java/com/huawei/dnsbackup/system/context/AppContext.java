/*
 * An eagerly created singleton that holds one Application; getApplication returns null until
 * setApplication has run.
 */
package com.huawei.dnsbackup.system.context;

import android.app.Application;

/**
 * Holds the application that DNSOpenPort registers, for the preference storage.
 */
public final class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    private Application application;

    private AppContext() {
    }

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * A later call replaces the stored application.
     */
    public void setApplication(Application application) {
        this.application = application;
    }
}
