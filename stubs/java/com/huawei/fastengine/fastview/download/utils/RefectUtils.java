/*
 * Stand-in for the quick-app card engine's RefectUtils
 * (com.huawei.fastengine.fastview.download.utils): calls a static method by reflection. Any
 * failure to find or call it gives null.
 */
package com.huawei.fastengine.fastview.download.utils;

import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class RefectUtils {
    public static Object invokeFun(String className, String methodName, Class<?>[] paramTypes, Object[] args) {
        try {
            Method method = Class.forName(className).getMethod(methodName, paramTypes);
            return method.invoke(null, args);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
            | InvocationTargetException e) {
            FastViewLogUtils.e("RefectUtils", "invoke " + className + "." + methodName + " failed: " + e);
            return null;
        }
    }
}
