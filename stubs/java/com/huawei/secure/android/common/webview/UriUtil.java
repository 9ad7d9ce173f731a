/*
 * Stand-in for the security kit's web-view UriUtil (com.huawei.secure.android.common.webview):
 * tells whether a URL's host is one of a whitelist's hosts or a sub-domain of one.
 */
package com.huawei.secure.android.common.webview;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public class UriUtil {
    public static boolean isUrlHostInWhitelist(String url, String[] whitelist) {
        if (TextUtils.isEmpty(url) || whitelist == null) {
            return false;
        }
        String host = Uri.parse(url.trim()).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        for (String allowed : whitelist) {
            if (TextUtils.isEmpty(allowed)) {
                continue;
            }
            String entry = allowed.toLowerCase(Locale.ROOT);
            if (host.equals(entry) || host.endsWith("." + entry)) {
                return true;
            }
        }
        return false;
    }
}
