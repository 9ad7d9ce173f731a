/*
 * Wraps one private SharedPreferences file as a process-wide instance created on the first
 * getInstance call. Every read and write goes through that shared handle, and each write commits
 * synchronously.
 */
package com.huawei.qrcode.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * sp操作封装类
 */
public final class SqrcodePreferences {

    /**
     * sp文件名称
     */
    private static final String SQRCODE_SP_NAME = "scanqrcodesp";

    /**
     * 单例变量
     */
    private static SqrcodePreferences instance = null;

    /**
     * 访问sp的句柄
     */
    private SharedPreferences sp = null;

    /**
     * 
     * <构造方法> 通过访问上下文构造
     * 
     */
    private SqrcodePreferences(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SQRCODE_SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 获取实例
     */
    public static SqrcodePreferences getInstance(Context ctx) {
        // Once created, the instance ignores the context passed to later calls; only the
        // application context is kept, so no Activity stays referenced through this singleton.
        if (instance == null) {
            instance = new SqrcodePreferences(ctx.getApplicationContext());
        }
        return instance;
    }

    /**
     * 写入一个boolean值到SP文件中
     */
    public boolean putBoolean(String key, boolean value) {
        // commit() blocks until the write is done and its success result is returned here, while
        // putString and removeKeyValue discard it.
        return sp.edit().putBoolean(key, value).commit();
    }

    /**
     * 从SP文件中读取一个boolean值
     */
    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    /**
     * 读取字符串数据
     */
    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    /**
     * 写入字符串到sp文件中
     */
    public void putString(String key, String value) {
        sp.edit().putString(key, value).commit();
    }

    /**
     * 删除一个key
     */
    public void removeKeyValue(String key) {
        sp.edit().remove(key).commit();
    }
}
