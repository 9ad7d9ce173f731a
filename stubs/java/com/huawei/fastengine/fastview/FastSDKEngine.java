/*
 * Stand-in for the quick-app card engine's FastSDKEngine (com.huawei.fastengine.fastview): the
 * engine's entry points. Initialising answers through its callback on the main thread: INIT_SUCCESS
 * when the engine package (PackageUtils, setting hag.fastengine.package) is installed, else
 * INIT_ENGINE_MISSING. The version is the installed engine's version code (0 when missing). A deep
 * link (hap://app/<package>/...) is opened by the engine's Intent.
 */
package com.huawei.fastengine.fastview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.fastengine.fastview.download.utils.PackageUtils;
import com.huawei.fastengine.fastview.util.ParseDeeplinkUtils;

public class FastSDKEngine {
    public static final int INIT_SUCCESS = 0;

    public static final int INIT_ENGINE_MISSING = -1;

    /**
     * launchFastAppByDeeplink: the engine's screen was started.
     */
    public static final int LAUNCH_SUCCESS = 0;

    /**
     * launchFastAppByDeeplink: the engine is not installed.
     */
    public static final int LAUNCH_ENGINE_MISSING = -1;

    /**
     * launchFastAppByDeeplink: the deep link names no quick app.
     */
    public static final int LAUNCH_BAD_DEEPLINK = -2;

    /**
     * getSupportRpkType: the plain quick-app package type.
     */
    public static final int RPK_TYPE_PLAIN = 1;

    public static void initialize(final Application application, final IInitCallback callback) {
        final int result = PackageUtils.isEngineInstalled(application) ? INIT_SUCCESS : INIT_ENGINE_MISSING;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.initRes(result));
        }
    }

    public static int getVersion(Context context) {
        PackageInfo info = PackageUtils.getPackageInfo(context, PackageUtils.getEnginePackage());
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The package types the installed engine runs: RPK_TYPE_PLAIN, or 0 with no engine.
     */
    public static int getSupportRpkType(Context context) {
        return PackageUtils.isEngineInstalled(context) ? RPK_TYPE_PLAIN : 0;
    }

    /**
     * Opens the deep link in the engine. An ActivityNotFoundException from starting it reaches the
     * caller.
     */
    public static int launchFastAppByDeeplink(Context context, String deepLink, String sourcePackage) {
        if (TextUtils.isEmpty(deepLink) || TextUtils.isEmpty(ParseDeeplinkUtils.parseDeeplink(Uri.parse(deepLink)))) {
            return LAUNCH_BAD_DEEPLINK;
        }
        if (!PackageUtils.isEngineInstalled(context)) {
            return LAUNCH_ENGINE_MISSING;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        intent.setPackage(PackageUtils.getEnginePackage());
        if (!TextUtils.isEmpty(sourcePackage)) {
            intent.putExtra(Intent.EXTRA_REFERRER_NAME, sourcePackage);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return LAUNCH_SUCCESS;
    }

    public interface IInitCallback {
        void initRes(int res);
    }
}
