package com.huawei.dnsbackup.utils.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json util
 */
public final class JsonUtil {
    private JsonUtil() {
    }

    /**
     * getStringValue
     *
     * @param ob ob
     * @param key key
     * @return String
     */
    public static String getStringValue(JSONObject ob, String key) {
        // Returns null when the key is missing, holds JSON null, or cannot be read as a string. ob
        // must not be null.
        String value = null;
        try {
            if (!ob.isNull(key)) {
                value = ob.getString(key);
            }
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * getIntValue
     *
     * @param ob ob
     * @param key key
     * @param def def
     * @return value
     */
    public static int getIntValue(JSONObject ob, String key, int def) {
        // Returns def when the key is missing, is JSON null, or cannot be converted to an int.
        int value = def;
        try {
            if (!ob.isNull(key)) {
                value = ob.getInt(key);
            }
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * getLongValue
     *
     * @param ob ob
     * @param key key
     * @param def def
     * @return value
     */
    public static long getLongValue(JSONObject ob, String key, long def) {
        // Returns def when the key is missing, is JSON null, or cannot be converted to a long.
        long value = def;
        try {
            if (!ob.isNull(key)) {
                value = ob.getLong(key);
            }
        } catch (JSONException e) {
        }
        return value;
    }
}
