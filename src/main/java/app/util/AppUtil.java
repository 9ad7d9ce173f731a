/*
 * Process-wide lookups of the app's package name, version name and FastSDKEngine version, each
 * cached in a public static field. Each field starts empty or zero and is filled on the first
 * successful read from the application held by AbilityAppHolder. Also hides the soft keyboard for
 * a given view and builds a localized scan ability prompt from a source id.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.ability.AbilityAppHolder;

import com.huawei.fastengine.fastview.FastSDKEngine;
import com.huawei.hag.assistant.R;

/**
 * 系统相关的工具
 *
 */
public class AppUtil
{
    private static final String TAG = "AppUtil";

    public static String versionName = "";

    public static String packageName = "";

    public static int engineVersionCode;

    public static String engineVersionText = "";

    /**
     * 得到应用的包名
     *
     * @return String 应用的包名
     */
    public static String getAppPackageName()
    {
        // An empty string marks the cache as unset; once it is filled, later calls skip the
        // application lookup.
        if (TextUtils.isEmpty(packageName))
        {
            packageName = AbilityAppHolder.getInstance().getApp().getPackageName();
        }

        return packageName;
    }

    /**
     * Not cached: each call asks FastSDKEngine again, and the two getters below cache its result.
     */
    public static int getEngineVersion(){
        return FastSDKEngine.getVersion(AbilityAppHolder.getInstance().getApp());
    }

    public static int getEngineVersionCode()
    {
        // Zero marks the cache as unset, so an engine that reports 0 is queried again on every
        // call.
        if (engineVersionCode == 0)
        {
            engineVersionCode = getEngineVersion();
        }
        return engineVersionCode;
    }

    public static String getEngineVersionText()
    {
        if (TextUtils.isEmpty(engineVersionText))
        {
            // Cached separately from engineVersionCode as decimal text, so version 1076 gives
            // "1076".
            engineVersionText = String.valueOf(getEngineVersion());
        }
        return engineVersionText;
    }

    /**
     * 获取应用版本名称
     *
     * @return 应用版本名称
     */
    public static String getVersionName()
    {
        if (!TextUtils.isEmpty(versionName))
        {
            return versionName;
        }

        PackageInfo packageInfo = getPackageInfo(AbilityAppHolder.getInstance().getApp());
        // A failed lookup returns an empty string without caching, so the next call tries again.
        if (packageInfo == null)
        {
            return "";
        }
        versionName = packageInfo.versionName;
        return versionName;
    }

    /**
     * 获取包信息
     *
     * @param context 上下文
     * @return {@link PackageInfo}
     */
    public static PackageInfo getPackageInfo(Context context)
    {
        if (context == null)
        {
            return null;
        }
        PackageInfo pInfo = null;

        try
        {
            // Flags 0 request the basic PackageInfo of this app's own package;
            // NameNotFoundException is logged and null is returned.
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e)
        {
            HagLogger.logError(TAG, e.getMessage());
        }
        return pInfo;
    }

    /**
     * 隐藏软键盘
     *
     * @param context 上下文
     * @param view 视图
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null) {
            return;
        }

        Object obj = context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The instanceof test also covers a null service, returning without hiding anything.
        if (!(obj instanceof InputMethodManager)) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) obj;
        // The view's window token picks which window's keyboard to hide; flags 0 request no
        // special hide behaviour.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
        // sourceId 0, 1 and 2 insert the card, content and app ability names into the
        // scan_ability_tip format string; any other value gets the fixed unknown tip.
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
