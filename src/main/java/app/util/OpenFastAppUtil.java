package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ability.AbilityAppHolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.fastengine.fastview.OpenFastAppEngine;
import com.huawei.fastengine.fastview.download.utils.PackageUtils;
import com.huawei.fastengine.fastview.startFastappEngine.bean.RpkPageInfo;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryAppLink;
import com.huawei.hag.assistant.bean.common.WebType;
import com.huawei.hag.assistant.module.common.WebViewActivity;

import java.util.Locale;

/**
 * Provides utilities for launching various app types in the HAG app, including
 * native apps, web pages, RPK container apps, and quick apps.
 * <p>
 * Handles app installation checks, version validation, user notifications,
 * and deep link routing.
 * </p>
 */
public class OpenFastAppUtil
{
    /**
     * Launches an RPK quick app page.
     *
     * @param pkgName the package name of the RPK application
     * @param packageUri optional page URI inside the RPK application
     */
    public static void openRpkPage(String pkgName, String packageUri)
    {
        if (TextUtils.isEmpty(pkgName))
        {
            return;
        }

        HagLogger.logInfo("OpenFastAppUtil", "open rpk page,the pkgName:" + pkgName);
        RpkPageInfo rpkPageInfo = new RpkPageInfo();
        rpkPageInfo.setPackageName(pkgName);
        // Shortcut creation is turned off for every launch made here.
        rpkPageInfo.setCreateShortCut(false);
        Context context = AbilityAppHolder.getInstance().getApp();
        // The page URI is set only when one is given. Otherwise the RpkPageInfo carries just the
        // package name.
        if (!TextUtils.isEmpty(packageUri))
        {
            rpkPageInfo.setPageUri(packageUri);
        }
        ToastUtil.showToast(context.getString(R.string.connect_third_service_tip));
        OpenFastAppEngine.getInstance().openFastApp(context,rpkPageInfo,false);
    }

    /**
     * Opens a quick app using an encapsulated deeplink URL.
     * If no activity can handle the deeplink, a toast is displayed.
     *
     * @param context  the calling context
     * @param deepLink the deeplink URL for the quick app
     */
    public static void openQuickAppDeeplink(Context context, String deepLink)
    {
        if (context == null)
        {
            return;
        }

        try
        {
            HagLogger.logInfo("OpenFastAppUtil", "go to the quick app,the deepLink:" + deepLink);
            ToastUtil.showToast(ResUtil.getString(R.string.connect_third_service_tip));

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            // NEW_TASK is required because the context may be the application rather than an
            // activity. CLEAR_TASK replaces any existing task of the target.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // BROWSABLE restricts the match to activities that accept links from a browser.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException ex)
        {
            HagLogger.logError("OpenFastAppUtil", "exception:" + ex.getMessage());
            ToastUtil.showToast(R.string.jump_not_found_toast);
        }
    }

    /**
     * Launches a native app using the provided deeplink.
     * Validates app installation and version before launching.
     *
     * @param context    the calling context
     * @param pkgName    package name of the target app
     * @param appName    human-readable name of the target app
     * @param deeplink   the encapsulated deeplink
     * @param minVersion minimum required version code
     */
    public static void openNativeApp(@NonNull Context context,
                                     String pkgName,
                                     String appName,
                                     String deeplink,
                                     int minVersion)
    {
        // The check runs on the unwrapped deeplink, so a wrapped value must carry non-empty
        // data.
        String decapDeeplink = unwrapData(deeplink);
        if (!checkAppInstalled(context, pkgName, appName,
                decapDeeplink, minVersion))
        {
            return;
        }

        // Launch the target app using the decapsulated deeplink
        Intent intentApp = new Intent();
        intentApp.setAction(Intent.ACTION_VIEW);
        intentApp.addCategory(Intent.CATEGORY_DEFAULT);
        intentApp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intentApp.setData(Uri.parse(decapDeeplink));
        try
        {
            ToastUtil.showToast(context.getString(R.string.connect_third_service_tip));
            context.startActivity(intentApp);
            HagLogger.logInfo("OpenFastAppUtil", "go to the native app");
        }
        catch (ActivityNotFoundException e)
        {
            ToastUtil.showToast(R.string.jump_not_found_toast);
            HagLogger.logError("OpenFastAppUtil", e.getMessage());
        }
    }

    /**
     * Handles app launching based on the deeplink type and app info.
     * Supports native apps, quick apps, and web pages.
     */
    public static void handleAppLink(Context context, @NonNull QueryAppLink query)
    {
        HagLogger.logDebug("OpenFastAppUtil", "queryAppLink:" + JSON.toJSONString(query));
        if (context == null || query == null)
        {
            return;
        }

        int type = query.getAppLinkType();
        final String linkUrl = query.getDeeplinkUrl();
        // An empty link stops every link type, including web pages.
        if (TextUtils.isEmpty(linkUrl))
        {
            HagLogger.logWarn("OpenFastAppUtil", "the linkUrl is null");
            return;
        }
        final String appName = query.getAppName();
        // Any value other than 0, 1 or 2 is only logged, and nothing is opened.
        switch (type)
        {
            case 0:
                // Open native app
                openNativeApp(context, query.getAppPackage(), appName,
                        linkUrl, AbilityUtils.parseIntSafe(query.getMiniVersion()));
                break;

            case 1:
                // Open quick app
                openQuickAppDeeplink(context, linkUrl);
                break;

            case 2:
                // Open web page
                openWebPage(context, appName, linkUrl);
                break;

            default:
                HagLogger.logWarn("OpenFastAppUtil", "the unknown type:" + type);
                break;
        }
    }

    /**
     * Launches a third-party web page via internal WebViewActivity.
     *
     * @param context the calling context
     * @param title   optional page title; if null or empty, it is not set
     * @param url     web page URL
     */
    public static void openWebPage(Context context,
                                   String title,
                                   String url)
    {
        WebType webType = new WebType();
        webType.setUrl(url);
        if (!TextUtils.isEmpty(title))
        {
            webType.setTitle(title);
        }
        WebViewActivity.start(context, webType);
    }

    /**
     * Checks whether the target app is installed and meets version requirements.
     *
     * @param context    context for package manager
     * @param pkgName    target app package
     * @param appName    human-readable app name
     * @param deeplink   deeplink that must not be empty
     * @param minVersion minimum required version code
     * @return true if app is installed and version is sufficient; otherwise false
     */
    public static boolean checkAppInstalled(@NonNull Context context,
                                            String pkgName,
                                            String appName,
                                            String deeplink,
                                            int minVersion)
    {
        // The checks run in order: inputs, then installation, then version. Each failure returns
        // false, and every failure except the first also shows the user a toast.
        if (TextUtils.isEmpty(pkgName)
                || TextUtils.isEmpty(deeplink)
                || context == null)
        {
            HagLogger.logWarn(
                    "OpenFastAppUtil",
                    "the packageName,context or deeplink is null");
            return false;
        }
        if (!PackageUtils.isInstallByPackage(context, pkgName))
        {
            HagLogger.logError("OpenFastAppUtil",
                    String.format(Locale.ENGLISH, "please install %s first", pkgName));
            // Notify the user that the app is not installed
            ToastUtil.showToast(context.getResources()
                    .getString(R.string.jump_app_tip, appName));
            return false;
        }
        // The comparison is inclusive, so an installed version equal to minVersion passes.
        if (!PackageVersionUtil.isPackageVersionAtLeast(pkgName, minVersion))
        {
            HagLogger.logError("OpenFastAppUtil",
                    String.format(Locale.ENGLISH,
                            "Please install version later than %d", minVersion));
            ToastUtil.showToast(context.getResources().getString(R.string.jump_app_verion_low,
                    minVersion));
            return false;
        }
        return true;
    }

    /**
     * Extracts actual deeplink data from a wrapped JSON object if present.
     */
    public static String unwrapData(String deeplink)
    {
        try
        {
            if (JSON.isValidObject(deeplink))
            {
                JSONObject jsonObject = JSON.parseObject(deeplink);
                if (jsonObject.containsKey("data"))
                {
                    deeplink = jsonObject.getString("data");
                }
            }
        }
        catch (JSONException ex)
        {
            // A parse failure is logged and the input is returned as it was.
            HagLogger.logError("OpenFastAppUtil", ex.getMessage());
        }
        return deeplink;
    }

    /**
     * Launches the quick app through the fast app engine using the deeplink.
     * If the engine reports an error or no activity is found, a toast is displayed.
     *
     * @param context  the calling context
     * @param deepLink the quick app deeplink
     */
    public static void launchQuickApp(Context context,
                                      String deepLink)
    {
        if (context == null)
        {
            return;
        }
        try
        {
            HagLogger.logInfo("OpenFastAppUtil", "go to the quick app");
            ToastUtil.showToast(ResUtil.getString(R.string.connect_third_service_tip));
            int errCode = FastSDKEngine.launchFastAppByDeeplink(context, deepLink, null);
            HagLogger.logInfo("OpenFastAppUtil", "start quick app code:" + errCode);
            // Only code -2 shows an error toast. Any other code is just logged.
            if (errCode == -2)
            {
                HagLogger.logError("OpenFastAppUtil", "start quick app error");
                ToastUtil.showToast(R.string.start_quick_app_error_tip);
            }
        }
        catch (ActivityNotFoundException ex)
        {
            ToastUtil.showToast(R.string.jump_not_found_toast);
        }
    }
}
