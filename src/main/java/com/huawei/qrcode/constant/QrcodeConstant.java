package com.huawei.qrcode.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The vendor apps whose codes are handled without asking the query server: the app code (second
 * path segment of a vendor code, lower case) gives the package, its download address and its id
 * in the app market. Codes of other apps are looked up on the server.
 */
public final class QrcodeConstant {
    private static final Map<String, QrcodeConstant> CONSTANTS = new HashMap<String, QrcodeConstant>();

    static {
        add("gamebox", "com.huawei.gamebox");
        add("lives", "com.huawei.lives");
        add("appmarket", "com.huawei.appmarket");
        add("hwpay", "com.huawei.android.hwpay");
        add("hwid", "com.huawei.hwid");
        add("wallet", "com.huawei.wallet");
    }

    /**
     * package of the app
     */
    public final String pkgName;

    /**
     * download address of the app (empty: it is installed through the app market)
     */
    public final String downUrl;

    /**
     * id of the app in the app market
     */
    public final String appid;

    private QrcodeConstant(String pkgName, String downUrl, String appid) {
        this.pkgName = pkgName;
        this.downUrl = downUrl;
        this.appid = appid;
    }

    private static void add(String appCode, String pkgName) {
        CONSTANTS.put(appCode, new QrcodeConstant(pkgName, "", pkgName));
    }

    private static class Holder {
        static final QrcodeConstant INSTANCE = new QrcodeConstant("", "", "");
    }

    public static QrcodeConstant getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * @param appCode app code of a vendor code
     * @return its app, or null for a code that is not handled here
     */
    public static QrcodeConstant getQrcodeConstant(String appCode) {
        if (TextUtils.isEmpty(appCode)) {
            return null;
        }
        return CONSTANTS.get(appCode.toLowerCase(Locale.ENGLISH));
    }

    /**
     * @return the app codes handled here
     */
    public Set<String> getAppCodeHashSet() {
        return new HashSet<String>(CONSTANTS.keySet());
    }
}
