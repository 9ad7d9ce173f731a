/*
 * Starts the HMS scan kit scanner from a Fragment's host activity and reads the decoded text back
 * from the result Intent. startScanQr uses request code 2 and startScanCode uses 1, both with
 * default analyzer options, so the code tells which scan finished. The caller must pass the result
 * Intent to getScanResult.
 */
package app.util;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * 扫描工具
 *
 */
public class ScanUtil2
{
    private static final String TAG = "ScanUtil";

    /**
     * 开启扫描二维码
     *
     * @param fragment Fragment
     */
    public static void startScanQr(Fragment fragment)
    {
        if (fragment == null)
        {
            HagLogger.logWarn(TAG, "the fragment is null");
            return;
        }

        // The scan is launched from the host activity, so its result arrives at the activity's
        // onActivityResult.
        ScanUtil.startScan(fragment.getActivity(), 2, new HmsScanAnalyzerOptions.Creator().create());
    }

    /**
     * 通用场景码解析
     *
     * @param fragment Fragment
     */
    public static void startScanCode(Fragment fragment)
    {
        HagLogger.logInfo(TAG, "ScanUtil scanCode");
        if (fragment == null)
        {
            HagLogger.logWarn(TAG, "the fragment is null");
            return;
        }

        ScanUtil.startScan(fragment.getActivity(), 1, new HmsScanAnalyzerOptions.Creator().create());
    }

    /**
     * 获取扫描结果
     *
     * @param data Intent
     * @return String
     */
    public static String getScanResult(Intent data)
    {
        if (data == null)
        {
            HagLogger.logError(TAG, "the intent data is null");
            return "";
        }
        // Input the Activity result into the parsing result.
        HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
        if (obj == null)
        {
            return "";
        }
        // getOriginalValue is the raw decoded text of the scanned code.
        return obj.getOriginalValue();
    }
}
