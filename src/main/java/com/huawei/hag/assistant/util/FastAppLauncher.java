/*
 * Opens third-party targets in three ways: quick apps through OpenFastAppEngine, installed native
 * apps through an explicit VIEW intent, and deeplinks through a browsable VIEW intent.
 * openByAppLink picks one of these by link type and passes the link's package, name, URL and
 * parameter fields to the matching method. Each path shows a connecting toast, built from the
 * application held by AbilityAppHolder, before it launches. Launch failures are logged or shown as
 * toasts rather than thrown.
 */
package com.huawei.hag.assistant.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.fastengine.fastview.OpenFastAppEngine;
import com.huawei.fastengine.fastview.download.utils.PackageUtils;
import com.huawei.fastengine.fastview.startFastappEngine.bean.RpkPageInfo;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryAppLink;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.ability.AbilityAppHolder;
import app.util.ToastUtil;

public class FastAppLauncher {
    /**
     * An empty package name does nothing, not even the toast. An empty page URI is left unset on
     * the page info, though the toast is still formatted with it. The launch uses the held
     * application as its context.
     */
    public static void openByPackage(String packageName, String pageUri) {
        if (!TextUtils.isEmpty(packageName)) {
            RpkPageInfo rpkPageInfo = new RpkPageInfo();
            rpkPageInfo.setPackageName(packageName);
            rpkPageInfo.setCreateShortCut(false);

            if (!TextUtils.isEmpty(pageUri)) {
                rpkPageInfo.setPageUri(pageUri);
            }

            ToastUtil.showToast(AbilityAppHolder.getInstance().getApp().getString(R.string.connect_third_service_tip, pageUri));
            OpenFastAppEngine.getInstance().openFastApp(AbilityAppHolder.getInstance().getApp(), rpkPageInfo, false);
        }
    }

    /**
     * Unlike openByPackage, nothing is checked here: every field is passed as given, and the
     * caller's context starts the quick app.
     */
    public static void openWithParams(Context context, String packageName, String pageUri,
                                      String pageParam, String appName) {

        ToastUtil.showToast(AbilityAppHolder.getInstance().getApp().getString(R.string.connect_third_service_tip, pageUri));
        RpkPageInfo rpkPageInfo = new RpkPageInfo();
        rpkPageInfo.setPackageName(packageName);
        rpkPageInfo.setPageUri(pageUri);
        rpkPageInfo.setPageParam(pageParam);
        rpkPageInfo.setAppName(appName);
        rpkPageInfo.setCreateShortCut(false);
        OpenFastAppEngine.getInstance().openFastApp(context, rpkPageInfo, false);
    }

    /**
     * 根据applink协议的类型打开app
     */
    public static void openByAppLink(Context context, @NonNull QueryAppLink queryAppLink) {
        if (context == null || queryAppLink == null) {
            return;
        }

        // Type 0 opens a native app and type 1 a deeplink. Any other value, for example 2 or -1,
        // opens a quick app with the deeplink URL as page URI and the deeplink parameter as page
        // parameters.
        switch (queryAppLink.getAppLinkType()) {
            case 0:
                // 原生app
                openNativeApp(context, queryAppLink.getAppPackage(), queryAppLink.getAppName(),
                    queryAppLink.getDeeplinkUrl());
                break;

            case 1:
                // deeplink
                openDeepLink(context, queryAppLink.getDeeplinkUrl());
                break;

            default:
                // 快应用
                openWithParams(context, queryAppLink.getAppPackage(), queryAppLink.getDeeplinkUrl(),
                    queryAppLink.getDeeplinkParam(), queryAppLink.getAppName());
                break;
        }
    }

    public static void openNativeApp(@NonNull Context context, String appPackage, String appName, String deepLink) {
        // Both the package and the deeplink are needed. If the app is not installed, a toast
        // naming appName is shown and nothing is launched.
        if (TextUtils.isEmpty(appPackage) || TextUtils.isEmpty(deepLink)) {
            Logger.warn("OpenFastAppUtil", "the packageName or deeplink is null");
            return;
        }
        if (!PackageUtils.isInstallByPackage(context, appPackage)) {
            Logger.error("OpenFastAppUtil", String.format(Locale.ENGLISH, "please install %s first", appPackage));
            ToastUtil.showToast(context.getResources().getString(R.string.jump_app_tip, appName));
            return;
        }
        // 提取deeplink中跳转到app内部的链接
        String url = "";
        // The deeplink is read as a JSON object whose data string is the in-app URI. Text that is
        // not JSON, or has no data key, leaves url empty, and the intent is still started with
        // that empty URI.
        try {
            JSONObject jsonObject = new JSONObject(deepLink);
            if (jsonObject.has("data")) {
                url = jsonObject.getString("data");
            }
        } catch (JSONException e) {
            Logger.error("OpenFastAppUtil", e.getMessage());
        }
        ToastUtil.showToast(
            AbilityAppHolder.getInstance().getApp().getString(R.string.connect_third_service_tip, appPackage));
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // Setting the package means only that app can resolve the view intent.
        intent.setPackage(appPackage);
        try {
            context.startActivity(intent);
            Logger.info("OpenFastAppUtil", "go to the native app");
        } catch (ActivityNotFoundException e) {
            Logger.error("OpenFastAppUtil", e.getMessage());
        }
    }

    public static void openDeepLink(Context context, String deepLink) {
        if (context == null) {
            return;
        }
        try {
            Logger.info("OpenFastAppUtil", "go to the app,the deepLink:" + deepLink);
            ToastUtil.showToast(AbilityAppHolder.getInstance().getApp().getString(R.string.connect_third_service_tip, deepLink));
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
            // The browsable category limits resolution to activities that accept links. A missing
            // handler and a denied start each show their own toast.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showToast(R.string.jump_not_found_toast);
        } catch (SecurityException e) {
            ToastUtil.showToast(R.string.jump_not_security_toast);
        }
    }
}
