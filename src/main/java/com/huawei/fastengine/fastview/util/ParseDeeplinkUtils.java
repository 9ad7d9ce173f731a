/*
 * Pulls the first path segment out of a hap deeplink whose host is exactly app, and returns an
 * empty string for any other Uri.
 */
package com.huawei.fastengine.fastview.util;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class ParseDeeplinkUtils {
    /**
     * parse deeplink
     *
     * @param uri deeplink Uri
     * @return first path segment of a hap://app/ deeplink, or "" if it cannot be parsed
     */
    public static String parseDeeplink(Uri uri) {
        if (uri == null) {
            Log.e("FastSDKEngine", "uriData is null!");
            return "";
        }

        // 协议名判断
        String schema = uri.getScheme();
        if (TextUtils.isEmpty(schema)) {
            Log.e("FastSDKEngine", "uri schema is null.");
            return "";
        }
        // The scheme is matched without regard to case, so HAP passes too; other schemes return an
        // empty string without logging.
        if (!schema.equalsIgnoreCase("hap")) {
            return "";
        }

        // host 判断
        String host = uri.getHost();
        // Unlike the scheme, the host must match app exactly, including case.
        if (TextUtils.isEmpty(host) || !host.equals("app")) {
            Log.e("FastSDKEngine", "host is wrong!");
            return "";
        }

        // 解析PageName
        String pageName = "";
        String path = uri.getPath();
        // A path shorter than two characters, such as "/", leaves the page name empty.
        if (path != null && path.length() >= 2) {
            pageName = path.substring(1);
            // For example, the path "/detail/item" becomes "detail/item" and then "detail".
            int index = pageName.indexOf("/");
            if (index != -1) {
                pageName = pageName.substring(0, index);
            }
        }

        return pageName;
    }
}
