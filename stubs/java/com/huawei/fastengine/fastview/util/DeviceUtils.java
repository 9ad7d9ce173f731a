/*
 * Stand-in for the quick-app card engine's DeviceUtils (com.huawei.fastengine.fastview.util):
 * reads an Android system property, "" when it is not set or cannot be read.
 */
package com.huawei.fastengine.fastview.util;

import com.huawei.fastengine.fastview.download.utils.RefectUtils;

public class DeviceUtils {
    public static String systemPropertiesGet(String key) {
        Object value = RefectUtils.invokeFun("android.os.SystemProperties", "get", new Class<?>[]{String.class},
            new Object[]{key});
        return value instanceof String ? (String) value : "";
    }
}
