/*
 * Stand-in for the scan kit's ScanUtil (com.huawei.hms.hmsscankit). The scanner is a device, so the
 * stand-in only starts the kit's scan screen for a result, by its action ACTION_SCAN, with the
 * wanted formats under EXTRA_SCAN_TYPES. Whatever answers that screen puts the scanned code, an
 * HmsScan, into the result Intent under RESULT ("SCAN_RESULT"), which is where callers read it.
 */
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

public class ScanUtil {
    public static final String ACTION_SCAN = "com.huawei.hms.hmsscankit.ACTION_SCAN";

    public static final String EXTRA_SCAN_TYPES = "scanTypes";

    public static final String RESULT = "SCAN_RESULT";

    /**
     * Returned when the scan screen was started.
     */
    public static final int SUCCESS = 0;

    /**
     * Returned when the activity is missing or nothing handles the scan action.
     */
    public static final int ERROR_NO_SCREEN = -1;

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        if (activity == null) {
            return ERROR_NO_SCREEN;
        }
        Intent intent = new Intent(ACTION_SCAN);
        intent.putExtra(EXTRA_SCAN_TYPES,
            options == null ? HmsScanAnalyzerOptions.ALL_SCAN_TYPE : options.getScanTypes());
        try {
            activity.startActivityForResult(intent, requestCode);
            return SUCCESS;
        } catch (ActivityNotFoundException e) {
            Log.e("ScanUtil", "no scan screen: " + e.getMessage());
            return ERROR_NO_SCREEN;
        }
    }
}
