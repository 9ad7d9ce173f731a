/*
 * Looks up app and Fast engine SDK metadata and caches each value in a static field after the
 * first successful lookup, so later calls skip the package manager and SDK query. The package
 * name, version name and SDK version all come from HagAbilityApp.getInstance(), which must already
 * exist on the first call. getScanAbilityTip instead builds a localized prompt from string
 * resources by source id.
 */
package com.huawei.hag.assistant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.hag.assistant.HagAbilityApp;
import com.huawei.hag.assistant.R;

/**
 * app 工具类
 *
 */
public class AppUtil {
    /**
     * These caches treat an empty string or 0 as "not loaded yet", so a lookup that itself returns
     * empty or 0 is repeated on every call.
     */
    private static String versionName = "";
    private static String packageName = "";
    private static String fastSdkVersion = "";
    private static int fastSdkVersionCode = 0;

    /**
     * 获取应用包名
     *
     * @return 应用的包名
     */
    public static String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            packageName = HagAbilityApp.getInstance().getPackageName();
        }

        return packageName;
    }

    /**
     * get the version of fast engine sdk
     *
     * @return version of fast engine sdk
     */
    public static String getFastSdkVersion() {
        if (TextUtils.isEmpty(fastSdkVersion)) {
            // Stores the text form of the same int that getFastSdkVersionCode caches on its own,
            // so the two caches fill independently of each other.
            fastSdkVersion = String.valueOf(FastSDKEngine.getVersion(HagAbilityApp.getInstance()));
        }

        return fastSdkVersion;
    }

    /**
     * get the version code of fast engine sdk
     *
     * @return version code of fast engine sdk
     */
    public static int getFastSdkVersionCode() {
        if (fastSdkVersionCode == 0) {
            fastSdkVersionCode = FastSDKEngine.getVersion(HagAbilityApp.getInstance());
        }

        return fastSdkVersionCode;
    }

    /**
     * 获取应用版本
     */
    public static String getVersionName() {
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }

        PackageInfo info = getPackageInfo(HagAbilityApp.getInstance());
        // A missing PackageInfo returns an empty string without caching it, so the next call tries
        // the lookup again.
        if (info == null) {
            return "";
        }

        versionName = info.versionName;
        return versionName;
    }

    /**
     * 获取 PackageInfo
     */
    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo = null;
        if (context == null) {
            return packageInfo;
        }

        try {
            // Flags 0 ask for basic package info only; NameNotFoundException is logged and null is
            // returned, so callers must handle null.
            packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error("AppUtil", e.getMessage());
        }

        return packageInfo;
    }

    /**
     * get ability prompt
     *
     * @param context  a context
     * @param sourceId source id
     * @return string
     */
    public static String getScanAbilityTip(Context context, int sourceId) {
        if (context == null) {
            return "";
        }

        String stringBuilder;
        // Ids 0, 1 and 2 fill the same scan_ability_tip template with the card, content or app
        // ability label, so for example 1 gives the template filled with content_ability. Any
        // other id returns the separate unknown tip.
        switch (sourceId) {
            case 0:
                stringBuilder = context.getString(R.string.scan_ability_tip,
                        context.getString(R.string.card_ability));
                break;
            case 1:
                stringBuilder = context.getString(R.string.scan_ability_tip,
                        context.getString(R.string.content_ability));
                break;
            case 2:
                stringBuilder = context.getString(R.string.scan_ability_tip,
                        context.getString(R.string.app_ability));
                break;
            default:
                stringBuilder = context.getString(R.string.unknown_scan_ability_tip);
                break;
        }
        return stringBuilder;
    }

}
