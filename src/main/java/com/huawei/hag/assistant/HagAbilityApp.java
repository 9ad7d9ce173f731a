/*
 * Application subclass that, at startup, begins tracking every activity through a lifecycle
 * callback, registers itself with AbilityAppHolder and initializes GrsManager; exitApp later
 * finishes every tracked activity and ends the process.
 */
package com.huawei.hag.assistant;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.ability.AbilityAppHolder;
import app.grs.GrsManager;
import app.util.HagLogger;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hag ability app
 */
public class HagAbilityApp extends Application {
    /**
     * Filled by ActivityTracker when an activity is created and pruned when one is destroyed;
     * because it is copy-on-write, the loop in exitApp walks a snapshot, so removals during that
     * loop do not throw.
     */
    public CopyOnWriteArrayList<Activity> activities = new CopyOnWriteArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        AbilityAppHolder.getInstance().setApp(this);
        GrsManager.init(this);
        GrsManager.updateService(null);
    }

    public void exitApp() {
        for (Activity activity : activities) {
            HagLogger.logInfo("HagAbilityApp", "[onDestory] finish activity : "
                + activity.getComponentName().getClassName());
            activity.finish();
        }
        // Exits with status 0 right after the finish() requests, without waiting for the
        // activities to be destroyed.
        Runtime.getRuntime().exit(0);
    }

    /**
     * Keeps the list of living activities up to date.
     */
    public class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // A null activity is ignored instead of being passed to remove.
            if (activity == null) {
                return;
            }
            activities.remove(activity);
        }
    }
}
