/*
 * Reads device facts: a persisted random identifier, the EMUI major version from a system
 * property, and the default locale's language. The identifier is created on first use and stored
 * in ConfigStore, so later calls return the same value.
 */
package app.util;

import android.text.TextUtils;

import app.ability.AbilityAppHolder;
import com.huawei.dnsbackup.utils.SysPropUtils;

import com.huawei.hag.assistant.HagAbilityApp;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备信息工具类
 *
 */
public class DeviceUtil {

    private static final String TAG = "DeviceUtil";

    // EMUI版本号正则表达式
    private static final String PATTERN_EMUI_VERSION = "^EmotionUI_[1-9][0-9]*";

    /**
     * 获取设备uuid
     *
     * @return uuid
     *      UUID去掉横线
     */
    public static String getDeviceUuid() {
        HagAbilityApp abilityApp = AbilityAppHolder.getInstance().getApp();
        // The stored value wins; a new one is made only when the key is empty or missing.
        String uuid = ConfigStore.getInstance(abilityApp).getStringValue("uuid");
        if (TextUtils.isEmpty(uuid)) {
            // A random UUID without hyphens, 32 hex characters, saved so the next call reads it
            // back.
            uuid = UUID.randomUUID().toString().replaceAll("-", "");
            ConfigStore.getInstance(abilityApp).putString("uuid", uuid);
        }
        return uuid;
    }

    /**
     * 获取EMUI版本号
     *
     * @return EMUI版本号
     */
    public static int getEmuiVersion() {
        String buildVersion = SysPropUtils.systemPropertiesGet("ro.build.version.emui", "");
        String numVersion = "";
        int version = 0;
        // A return of 0 means the property is missing or holds no recognizable version.
        if (TextUtils.isEmpty(buildVersion)) {
            HagLogger.logWarn(TAG, "the buildVersion is null.");
            return version;
        }
        // Matches "EmotionUI_" at the start followed by a number whose first digit is 1 to 9. For example,
        // "EmotionUI_9.1.0" gives "EmotionUI_9" and version 9.
        Pattern p = Pattern.compile(PATTERN_EMUI_VERSION);
        Matcher m = p.matcher(buildVersion);
        if (m.find()) {
            numVersion = m.group(0);
        } else {
            HagLogger.logWarn(TAG, "can not find versionName:" + buildVersion);
            return version;
        }
        if (TextUtils.isEmpty(numVersion)) {
            return version;
        }
        // Splitting on the underscore turns EmotionUI_9 into EmotionUI and 9, and only the second
        // part is parsed.
        String[] strArr = numVersion.split("_");
        if (strArr.length == 2) {
            version = AbilityUtils.parseIntSafe(strArr[1]);
        }
        return version;
    }

    /**
     * 获取系统默认语言
     *
     * @return 字符串
     */
    public static String getLanguage() {
        // Only the language code, such as en or zh, without the country.
        Locale locale = Locale.getDefault();
        return locale.getLanguage();
    }
}
