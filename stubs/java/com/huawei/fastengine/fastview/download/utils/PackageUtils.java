/*
 * Stand-in for the quick-app card engine's PackageUtils
 * (com.huawei.fastengine.fastview.download.utils): asks the PackageManager whether a package, or
 * the quick-app engine, is installed. The engine's package name is the Java system property
 * hag.fastengine.package (default "com.huawei.fastapp").
 */
package com.huawei.fastengine.fastview.download.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class PackageUtils {
    public static final String ENGINE_PACKAGE_PROPERTY = "hag.fastengine.package";

    public static final String DEFAULT_ENGINE_PACKAGE = "com.huawei.fastapp";

    public static String getEnginePackage() {
        return System.getProperty(ENGINE_PACKAGE_PROPERTY, DEFAULT_ENGINE_PACKAGE);
    }

    public static boolean isEngineInstalled(Context context) {
        return isInstallByPackage(context, getEnginePackage());
    }

    public static boolean isInstallByPackage(Context context, String packageName) {
        return getPackageInfo(context, packageName) != null;
    }

    /**
     * The installed package's info, or null when it is not installed.
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
