package com.huawei.hag.assistant.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 存储hag sdk的缓存配置
 *
 */
public class HagConfigPreferences {
    /**
     * Process-wide singleton over one preferences file. The context from the first getInstance
     * call is the one kept.
     */
    private static HagConfigPreferences instance;
    /**
     * Zero-length array used only as a monitor for prefs access. It is separate from the class
     * monitor that getInstance holds.
     */
    private static final byte[] lock = new byte[0];
    private final SharedPreferences prefs;

    private HagConfigPreferences(Context context) {
        // Renaming this file leaves all previously stored values unreachable.
        prefs = context.getSharedPreferences("HAGConfigSharePreference", Context.MODE_PRIVATE);
    }

    /**
     * INSTANCE
     *
     * @param context context
     * @return HagConfigPreferences
     */
    public synchronized static HagConfigPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new HagConfigPreferences(context);
        }
        return instance;
    }

    /**
     * 上次请求序号
     *
     * @return int
     */
    public int getLastReqSequence() {
        synchronized (lock) {
            // Returns 0 when no request has been recorded yet, so the first trace sequence is 1.
            return prefs.getInt("hagLastReqSequence", 0);
        }
    }

    /**
     * 设置上次请求序号
     *
     * @param sequence the sequence of the request
     */
    public void setLastReqSequence(int sequence) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("hagLastReqSequence", sequence);
            // apply() writes to disk asynchronously, but a read in this process right after it
            // already sees the new value.
            editor.apply();
        }
    }

    /**
     * 从缓存获取string
     *
     * @param key the key of the stored data
     * @return the stored string, if not found, return ''
     */
    public String getString(String key) {
        synchronized (lock) {
            // A missing key reads as "", the same as an empty stored string.
            return prefs.getString(key, "");
        }
    }

    /**
     * 从缓存获取string
     *
     * @param key          the key of the stored data
     * @param defaultValue the default value if the data not found
     * @return the stored string, if not found, return the default value
     */
    public String getStringWithDefault(String key, String defaultValue) {
        synchronized (lock) {
            return prefs.getString(key, defaultValue);
        }
    }

    /**
     * 设置string到缓存
     *
     * @param key   the key of the stored data
     * @param value the data will be stored
     */
    public void putString(String key, String value) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    /**
     * 从缓存获取boolean
     *
     * @param key          the key of the stored data
     * @param defaultValue the default value if the data not found
     * @return the stored boolean, if not found, return the default value
     */
    public boolean getBoolean(String key, boolean defaultValue) {
        synchronized (lock) {
            return prefs.getBoolean(key, defaultValue);
        }
    }

    /**
     * 设置boolean到缓存
     *
     * @param key   the key of the stored data
     * @param value the data will be stored
     */
    public void putBoolean(String key, boolean value) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }


    /**
     * 从缓存获取int
     *
     * @param key          the key of the stored data
     * @param defaultValue the default value if the data not found
     * @return the stored int, if not found, return the default value
     */
    public int getInt(String key, int defaultValue) {
        synchronized (lock) {
            return prefs.getInt(key, defaultValue);
        }
    }


    /**
     * 设置int到缓存
     *
     * @param key   the key of the stored data
     * @param value the data will be stored
     */
    public void putInt(String key, int value) {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            editor.apply();
        }
    }

    /**
     * 删除所有
     */
    public void clear() {
        synchronized (lock) {
            SharedPreferences.Editor editor = prefs.edit();
            // This also removes hagLastReqSequence, so trace sequences restart at 1.
            editor.clear();
            editor.apply();
        }
    }
}
