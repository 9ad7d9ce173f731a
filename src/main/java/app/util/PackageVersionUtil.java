/*
 * Reports whether a named package is installed at or above a minimum version code by scanning the
 * device's installed-package list through the application context. A null name, an absent package
 * or a lower version each yield false.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.ability.AbilityAppHolder;

import java.util.List;

/**
 * Utility class for checking package version.
 */
public class PackageVersionUtil
{
    /**
     * Checks whether the installed package version is higher than or equal to
     *               the specified minimum version code.
     */
    public static boolean isPackageVersionAtLeast(String pkgName, int minVersion)
    {
        HagLogger.logDebug("PackageUtil", "checkPackageAboveVersion: " +
                pkgName + " - " + minVersion);

        if (pkgName == null)
        {
            return false;
        }

        Context context = AbilityAppHolder.getInstance().getApp();

        List<PackageInfo> installedPackages =
                context.getPackageManager().getInstalledPackages(0);

        for (PackageInfo packageInfo : installedPackages)
        {
            if (pkgName.equals(packageInfo.packageName))
            {
                HagLogger.logDebug("PackageUtil", "current version " +
                        packageInfo.versionCode + ":" + packageInfo.versionName);

                // The comparison is inclusive: installed 12 with minimum 12 passes, while 11 logs
                // a warning and the loop goes on.
                if (packageInfo.versionCode >= minVersion)
                {
                    return true;
                }
                HagLogger.logWarn("PackageUtil", "version " + packageInfo.versionCode +
                        " is too low");
            }
        }

        // Reached when no entry matched or every match was too low.
        return false;
    }
}
