/*
 * Stand-in for the scan kit's R class (com.huawei.hms.scankit): as in any app build, the
 * library's R holds the app's own resource ids for the names it shares with the app.
 */
package com.huawei.hms.scankit;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = com.huawei.hag.assistant.R.string.app_name;

        private string() {
        }
    }
}
