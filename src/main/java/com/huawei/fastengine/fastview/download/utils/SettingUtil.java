/*
 * Static helpers that read device state: whether either of two system packages is installed, a
 * secure setting, two product locale properties read through reflection, and the active network.
 * hasUserExperienceConfig stores its answer in the two static flags on its first call, and later
 * calls return that stored value without looking at the context again. Each of the other methods
 * queries the system afresh on every call.
 */
package com.huawei.fastengine.fastview.download.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * tools that can access system settings.
 */
public final class SettingUtil {
    private static final String TAG = "SettingUtil";

    /**
     * Secure settings key read by isAgreeUserExperience.
     */
    private static final String COLUMN_USER_EXPERIENCE_INVOLVED = "user_experience_involved";

    /**
     * Only this exact value counts as agreement; any other stored number, or an absent setting,
     * counts as not agreed.
     */
    private static final int AGREE_USER_EXPERIENCE_VALUE = 1;

    // if support user experience
    private static boolean isSupportUserExperience = true;

    // if has check user experience supported
    private static boolean hasCheckSupportUserExperience = false;

    /**
     * check if device has user experience configuration,
     * if bd installed or lcagent installed, true will be returned, else return false
     *
     * @param context Context
     * @return support user experience
     */
    public static boolean hasUserExperienceConfig(Context context) {
        // The package lookups run only on the first call in the process, so a package installed or
        // removed later does not change the result.
        if (!hasCheckSupportUserExperience) {
            try {
                // If this package is found, the second lookup is skipped and the support flag
                // keeps its default of true.
                context.getPackageManager().getApplicationInfo("com.huawei.bd", PackageManager.GET_UNINSTALLED_PACKAGES);
            } catch (PackageManager.NameNotFoundException e) {
                FastViewLogUtils.i(TAG, " isSupportUserExperience: bd is not installed");
                try {
                    context.getPackageManager().getApplicationInfo("com.huawei.lcagent",
                            PackageManager.GET_UNINSTALLED_PACKAGES);
                } catch (PackageManager.NameNotFoundException es) {
                    // Reached only when neither package is found.
                    isSupportUserExperience = false;
                    FastViewLogUtils.i(TAG, "isSupportUserExperience: lcagent is not installed");
                }
            }
            // Set whatever the outcome, so a false result is cached just like a true one.
            hasCheckSupportUserExperience = true;
            FastViewLogUtils.d(TAG, "isSupportUserExperience: " +
                    "has checked， need not check again, isSupportUserExperience = " + isSupportUserExperience);
        }
        return isSupportUserExperience;
    }

    /**
     * check if user experience is turn on from system settings,
     * if user agree, true will is return
     *
     * @param context Context
     * @return is user experience turn on
     */
    public static boolean isAgreeUserExperience(Context context) {
        // Returns -1 when the key is absent, which the comparison below treats as not agreed.
        int userExperienceInvolved = Settings.Secure.getInt(context.getContentResolver(),
                SettingUtil.COLUMN_USER_EXPERIENCE_INVOLVED, -1);
        FastViewLogUtils.d(TAG, "get settings userExperienceInvolved value, userExperienceInvolved=" +
                userExperienceInvolved);
        return userExperienceInvolved == SettingUtil.AGREE_USER_EXPERIENCE_VALUE;
    }

    /**
     * check if rom is China Rom
     *
     * @return if rom is China
     */
    public static boolean isChinaRom() {
        String language = "";
        String region = "";
        try {
            // SystemProperties is reached through reflection; if any step here throws, language
            // and region stay empty and the method returns false.
            Class<?> classType = Class.forName("android.os.SystemProperties");
            Method getMethod = classType.getDeclaredMethod("get", new Class<?>[]{String.class});
            // get is static, so the receiver passed to invoke is ignored.
            Object prodLanguage = getMethod.invoke(classType, "ro.product.locale.language");
            Object prodRegion = getMethod.invoke(classType, "ro.product.locale.region");
            language = prodLanguage != null ? (String) prodLanguage : "";
            region = prodRegion != null ? (String) prodRegion : "";
        } catch (ClassNotFoundException e) {
            FastViewLogUtils.e(TAG, " getProductConfig ClassNotFoundException.");
        } catch (NoSuchMethodException e) {
            FastViewLogUtils.e(TAG, " getProductConfig NoSuchMethodException.");
        } catch (IllegalArgumentException e) {
            FastViewLogUtils.e(TAG, "getProductConfig IllegalArgumentException.");
        } catch (IllegalAccessException e) {
            FastViewLogUtils.e(TAG, "getProductConfig IllegalAccessException.");
        } catch (InvocationTargetException e) {
            FastViewLogUtils.e(TAG, "getProductConfig InvocationTargetException.");
        }
        // Both checks ignore case, so "zh" with "CN" gives true, while "zh" with "TW", or an empty
        // value, gives false.
        return "zh".equalsIgnoreCase(language) && "cn".equalsIgnoreCase(region);
    }

    /**
     * check if network is Available
     *
     * @param context context
     * @return network available status
     */
    public static boolean isNetworkAvailable(Context context) {
        // Stays false when the context is null or no ConnectivityManager is returned.
        boolean isAvailable = false;
        if (context != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    // The result comes from the active network's isAvailable flag; no active
                    // network leaves it false.
                    isAvailable = activeNetworkInfo.isAvailable();
                } else {
                    FastViewLogUtils.i("", "Network NotAvailable");
                }
            }
            FastViewLogUtils.i("", "Network IsAvailable: " + isAvailable);
        }
        return isAvailable;
    }
}
