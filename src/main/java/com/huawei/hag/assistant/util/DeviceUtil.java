/*
 * Reads three device facts: the language of the default locale, the major EMUI version parsed from
 * a system property, and a device UUID stored in HagConfigPreferences under the key "uuid". The
 * version lookup reads android.os.SystemProperties through reflection and falls back to 0 on any
 * failure. The UUID path reads the stored value first and creates and saves a new one only when
 * that value is empty.
 */
package com.huawei.hag.assistant.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.huawei.hag.assistant.HagAbilityApp;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * device utils
 *
 */
public class DeviceUtil {
    /**
     * get language code
     * {@link Locale#getLanguage()}
     *
     * @return language
     */
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * get EMUI version
     *
     * @return EMUI version
     */
    public static int getEmuiVersion() {
        String emuiValue = "";
        try {
            @SuppressLint("PrivateApi")
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // The Class object is passed as the receiver, which a static method ignores; if
            // reflection fails, emuiValue stays empty, fails the pattern below and gives 0.
            emuiValue = String.valueOf(method.invoke(clazz, "ro.build.version.emui"));
        } catch (NoSuchMethodException e) {
            Logger.warn("DeviceUtil", "get system properties error!" + e.getMessage());
        } catch (IllegalAccessException e) {
            Logger.warn("DeviceUtil", "get system properties error!" + e.getMessage());
        } catch (InvocationTargetException e) {
            Logger.warn("DeviceUtil", "get system properties error!" + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logger.warn("DeviceUtil", "get system properties error!" + e.getMessage());
        }
        // Takes the major version digits after "EmotionUI_", e.g. "EmotionUI_8.0.0" gives 8. No match returns 0.
        Pattern pattern = Pattern.compile("^EmotionUI_[1-9][0-9]*");
        Matcher matcher = pattern.matcher(emuiValue);

        if (!matcher.find()) {
            Logger.warn("DeviceUtil", "can not find versionName:" + emuiValue);
            return 0;
        }

        String emuiStr = matcher.group(0);

        if (!TextUtils.isEmpty(emuiStr)) {
            // The match holds exactly one underscore, so splitting gives two parts, such as
            // "EmotionUI" and "8"; the digits go through CommonUtil.parseIntSafe.
            String[] emuiMainValue = emuiStr.split("_");
            if (emuiMainValue.length == 2) {
                return CommonUtil.parseIntSafe(emuiMainValue[1]);
            }
        }

        return 0;
    }

    /**
     * get device UUID
     *
     * @return device UUID
     */
    public static String getDeviceUuid() {
        Context context = HagAbilityApp.getInstance();
        String uuid = HagConfigPreferences.getInstance(context).getString("uuid");
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        // Removing the dashes leaves 32 hex characters; once saved, later calls return this stored
        // value instead of a new one.
        uuid = UUID.randomUUID().toString().replaceAll("-", "");
        HagConfigPreferences.getInstance(context).putString("uuid", uuid);
        return uuid;
    }
}
