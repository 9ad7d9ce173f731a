/*
 * Reads Android system properties by reflecting on android.os.SystemProperties, which the public
 * SDK does not expose. Each method looks up the class and method again on every call, then invokes
 * the static method. On any reflection failure it logs the exception and falls back: to def in the
 * two methods that take a default, and to null in the one-argument method. LogUtil's static
 * initializer calls these methods, and their failure paths call back into LogUtil.
 */
package com.huawei.dnsbackup.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SysPropUtils {
    private static final String TAG = "SysPropUtils";

    /**
     * get system property string value
     *
     * @param key, system property key
     * @param def, default string value
     * @return string
     */
    public static String systemPropertiesGet(String key, String def) {
        Class<?> spClazz = null;
        Method spGetMethod = null;
        String val = def;
        try {
            // If either lookup fails, spGetMethod stays null, the invoke step is skipped, and val
            // keeps def.
            spClazz = Class.forName("android.os.SystemProperties");
            spGetMethod = spClazz.getDeclaredMethod("get", String.class, String.class);
        } catch (ClassNotFoundException cnfe) {
            // logException uses only Log.e, so this path works even while LogUtil's static
            // initializer, which calls this method, has not yet finished.
            LogUtil.logException(cnfe, TAG);
        } catch (NoSuchMethodException nme) {
            LogUtil.logException(nme, TAG);
        }

        if (spGetMethod != null) {
            try {
                // get is static, so the spClazz receiver is ignored; if the call fails, val still
                // holds def.
                val = (String)spGetMethod.invoke(spClazz, key, def);
            } catch (IllegalAccessException iaexcep) {
                LogUtil.logException(iaexcep, TAG);
            } catch (IllegalArgumentException iaexcep) {
                LogUtil.logException(iaexcep, TAG);
            } catch (InvocationTargetException itexcep) {
                LogUtil.logException(itexcep, TAG);
            }
        }
        return val;
    }

    /**
     * get system property boolean value
     *
     * @param key, system property key
     * @param def, default boolean value
     * @return boolean
     */
    public static boolean systemPropertiesGetBoolean(String key, boolean def) {
        Class<?> spClazz = null;
        Method spGetBooleanMethod = null;
        boolean bool = def;
        try {
            spClazz = Class.forName("android.os.SystemProperties");
            spGetBooleanMethod = spClazz.getDeclaredMethod("getBoolean", String.class, boolean.class);
        } catch (ClassNotFoundException cnfe) {
            LogUtil.logException(cnfe, TAG);
        } catch (NoSuchMethodException nme) {
            LogUtil.logException(nme, TAG);
        }

        if (spGetBooleanMethod != null) {
            try {
                // The Boolean result is unboxed into bool; on failure bool keeps def.
                bool = (Boolean)spGetBooleanMethod.invoke(spClazz, key, def);
            } catch (IllegalAccessException iaexcep) {
                LogUtil.logException(iaexcep, TAG);
            } catch (IllegalArgumentException iaexcep) {
                LogUtil.logException(iaexcep, TAG);
            } catch (InvocationTargetException itexcep) {
                LogUtil.logException(itexcep, TAG);
            }
        }
        return bool;
    }

    /**
     * get system property string value
     *
     * @param key, system property key
     * @return string
     */
    public static String systemPropertiesGet(String key) {
        Class<?> spClazz = null;
        Method spGetMethod = null;
        try {
            spClazz = Class.forName("android.os.SystemProperties");
            spGetMethod = spClazz.getDeclaredMethod("get", String.class);
        } catch (ClassNotFoundException cnfe) {
            LogUtil.logException(cnfe, TAG);
        } catch (NoSuchMethodException nme) {
            LogUtil.logException(nme, TAG);
        }

        if (spGetMethod != null) {
            try {
                // This variant has no default: a failed lookup or call falls through to null, so
                // callers must check for null.
                return (String)spGetMethod.invoke(spClazz, key);
            } catch (IllegalAccessException iaexcep) {
                LogUtil.logException(iaexcep, TAG);
            } catch (IllegalArgumentException iaexcep) {
                LogUtil.logException(iaexcep, TAG);
            } catch (InvocationTargetException itexcep) {
                LogUtil.logException(itexcep, TAG);
            }
        }
        return null;
    }
}
