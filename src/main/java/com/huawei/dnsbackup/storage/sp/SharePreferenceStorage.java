/*
 * Persists DNS backup state in the app's private "dnsbackup" preferences file, opened through the
 * Application that AppContext holds. Callers use one lazily created instance. Each accessor
 * reopens the file by name. Readers return "" or 0 when the preferences object is null or the key
 * is absent, and writers store one key per call with commit(), which writes to disk synchronously
 * on the calling thread. The last successful server IP and its time sit under two fixed keys,
 * while the other pair stores a string under a key the caller chooses.
 */
package com.huawei.dnsbackup.storage.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.huawei.dnsbackup.system.context.AppContext;

public final class SharePreferenceStorage implements SharePreferenceKey {
    private static SharePreferenceStorage instance = null;

    private SharePreferenceStorage() {
    }

    /**
     * Synchronized so threads racing on the first call still end up sharing one instance.
     */
    public static synchronized SharePreferenceStorage getInstance() {
        if (null == instance) {
            instance = new SharePreferenceStorage();
        }
        return instance;
    }

    /**
     * 需要保存的临时数据
     */
    public String getAppNeedData(String fileName) {
        SharedPreferences preferences =
                AppContext.getInstance().getApplication()
                        .getSharedPreferences(DNS_BACKUP, Context.MODE_PRIVATE);
        if (preferences != null) {
            return preferences.getString(fileName, "");
        }
        return "";
    }

    /**
     * 存入临时数据
     */
    public void setAppNeedData(String key, String fileName) {
        SharedPreferences preferences =
                AppContext.getInstance().getApplication()
                        .getSharedPreferences(DNS_BACKUP, Context.MODE_PRIVATE);
        if (preferences != null) {
            // fileName is the value here and is stored under key, replacing any earlier value;
            // getAppNeedData reads it back when passed that same key.
            preferences.edit().putString(key, fileName).commit();
        }
    }

    /**
     * @return 取得上次连接成功的ip地址
     */
    public String getSuccessVisitIP() {
        SharedPreferences sharedPreferences =
                AppContext.getInstance().getApplication()
                        .getSharedPreferences(DNS_BACKUP, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            return sharedPreferences.getString(SERVER_IP, "");
        }
        return "";
    }

    /**
     * 上一次连接成功的ip地址
     */
    public void setSuccessVisitedIP(String address) {
        SharedPreferences sharedPreferences =
                AppContext.getInstance().getApplication()
                        .getSharedPreferences(DNS_BACKUP, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // The IP and its time are saved by separate commits, so a read between the two setter
            // calls can pair a new IP with the old time.
            editor.putString(SERVER_IP, address).commit();
        }
    }

    /**
     * 取得上次最新连接时间
     */
    public long getSuccessVisitIPTime() {
        SharedPreferences sharedPreferences =
                AppContext.getInstance().getApplication()
                        .getSharedPreferences(DNS_BACKUP, Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            // 0 is returned when no time was ever saved, as well as when the preferences object is
            // null.
            return sharedPreferences.getLong(SERVER_IP_TIME, 0);
        }
        return 0;
    }

    /**
     * 上一次最新连接时间
     */
    public void setSuccessVisitedIPTime(long time) {
        SharedPreferences preferences =
                AppContext.getInstance().getApplication()
                        .getSharedPreferences(DNS_BACKUP, Context.MODE_PRIVATE);
        if (preferences != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(SERVER_IP_TIME, time).commit();
        }
    }
}
