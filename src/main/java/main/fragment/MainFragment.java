/*
 * Runs the main screen, where the scan row, scan image and study icon lead either to a
 * permission-gated QR scan or to the study page. A scan click is throttled to one per second and
 * creates a PermissionRequester. When that requester reports all permissions granted, onAllGranted
 * opens the scanner. A result with request code 1 that comes back through onActivityResult is
 * handled as the scan text. handleScanResult parses that text as JSON into a QrCode and opens the
 * intention list only when the token, ability name and intent list are all present.
 */
package main.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import app.assistant.queryresult.BaseFragment;
import app.util.HagLogger;
import app.util.PermissionRequester;
import app.util.ScanUtil2;
import app.util.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.qr.IntentBean;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.module.main.IntentionListActivity;
import com.huawei.hag.assistant.module.study.StudyActivity;

import java.util.List;

public class MainFragment extends BaseFragment implements View.OnClickListener,
    PermissionRequester.PermissionsGrantedAction {
    private static final String TAG = "MainFragment";

    /**
     * The only request code that onActivityResult passes on to handleScanResult; results with any
     * other code are dropped.
     */
    private static final int REQUEST_CODE_SCAN = 1;

    /**
     * Time in milliseconds of the last accepted scan click; it starts at 0, so the first click
     * always passes the one-second check.
     */
    public long lastClickTime;

    /**
     * Shared between startPermissionCheck and onRequestPermissionsResult, so the grant result
     * reaches the requester that asked for it.
     */
    public PermissionRequester permissionHelper;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    public void initView(View view) {
        initToolbar(view, getString(com.huawei.hms.scankit.R.string.app_name));
        LinearLayout llScan = view.findViewById(R.id.ll_scan);
        llScan.setOnClickListener(this);
        ImageView studyIcon = view.findViewById(R.id.study_icon);
        ImageView scanImage = view.findViewById(R.id.iv_scan);
        studyIcon.setOnClickListener(this);
        scanImage.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onAllGranted() {
        // start the Scan Kit screen when permissions are ready
        ScanUtil2.startScanCode(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_scan:
            // The scan row and the scan image both start the same scan flow.
            case R.id.iv_scan:
                startScan();
                break;
            case R.id.study_icon:
                openStudyActivity();
                break;
            default:
                break;
        }
    }

    public final void startScan() {
        long clickTime = System.currentTimeMillis();
        // Example: with lastClickTime at 4500 and a click at 5200, the gap is 700 ms, which is
        // below 1000, so the click is ignored and lastClickTime stays at 4500.
        if (clickTime - lastClickTime < 1000L) {
            HagLogger.logInfo(TAG, "The interval for clicking the connection is too short");
            return;
        }
        // permission check
        startPermissionCheck();
        // Set only after an accepted click, so rejected clicks do not push the one-second window
        // forward.
        lastClickTime = clickTime;
    }

    public final void openStudyActivity() {
        HagLogger.logInfo(TAG, "StudyActivity");
        Intent studyIntent = new Intent(getActivity(), StudyActivity.class);
        // SINGLE_TOP reuses the study page if it is already on top of the stack instead of
        // stacking a second copy.
        studyIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            startActivity(studyIntent);
        } catch (ActivityNotFoundException error) {
            HagLogger.logError(TAG, "start activity fail :" + error.getMessage());
        }
    }

    public final void showNoDataDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(R.string.no_service_data);
        builder.setNegativeButton(R.string.useage_notice_dialog_close, (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    public final void showNoDataDialogOnUi() {
        HagLogger.logDebug(TAG, "showNoDataDialog");
        // Sends the dialog through runOnUiThread because an AlertDialog must be built and shown on
        // the main thread.
        getActivity().runOnUiThread(this::showNoDataDialog);
    }

    public final void startPermissionCheck() {
        // A fresh requester is made for every check; this instance is the one that
        // onRequestPermissionsResult later reuses.
        permissionHelper = new PermissionRequester(this, true, true);
        permissionHelper.requestPermissions(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        HagLogger.logDebug(TAG, "requestCode===" + requestCode + "resultCode===" + resultCode + "data===" + data);
        // Cancelled results and results without an Intent stop here before the request code is
        // checked.
        if (resultCode != Activity.RESULT_OK || data == null) {
            HagLogger.logInfo(TAG, "the result code is not ok");
            return;
        }
        // results of dealing with the scan shot
        if (requestCode != REQUEST_CODE_SCAN) {
            return;
        }
        handleScanResult(data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions,
        @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty grant arrays, which come back when a request is interrupted, are ignored without
        // reaching the requester.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        // If no check has run on this instance, a requester is built here so that the result still
        // has a handler.
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this, true, true);
        }
        // the result of requesting permission
        permissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public final void handleScanResult(Intent data) {
        HagLogger.logInfo(TAG, "handleQrScan");
        try {
            String result = ScanUtil2.getScanResult(data);
            if (TextUtils.isEmpty(result)) {
                showNoDataDialogOnUi();
                return;
            }
            Gson jsonParser = new Gson();
            // qrCode can still be null, because Gson returns null for input that holds only
            // whitespace; that case falls through to the fail toast.
            QrCode qrCode = jsonParser.fromJson(result, QrCode.class);
            if (qrCode != null && !validateQrCode(qrCode)) {
                ToastUtil.showToast(R.string.parse_qr_code_success);
                IntentionListActivity.start(getContext(), qrCode);
                return;
            }
            ToastUtil.showToast(R.string.parse_qr_code_fail);
        } catch (JsonSyntaxException error) {
            HagLogger.logError(TAG, "parse scan data error!" + error.getMessage());
            ToastUtil.showToast(R.string.parse_qr_code_fail);
        }
    }

    /**
     * Returns true when any required field is missing, so the caller goes ahead only on false. All
     * three checks run every time, so each missing field is logged. For example, an empty token
     * together with an empty intents list gives two log lines and true.
     */
    public final boolean validateQrCode(QrCode qrCode) {
        boolean result = false;
        if (TextUtils.isEmpty(qrCode.getToken())) {
            HagLogger.logError(TAG, "token is null");
            result = true;
        }
        if (TextUtils.isEmpty(qrCode.getAbilityName())) {
            HagLogger.logError(TAG, "abilityName is null");
            result = true;
        }
        List<IntentBean> intents = qrCode.getIntents();
        if (intents == null || intents.size() == 0) {
            HagLogger.logError(TAG, "intents is null");
            result = true;
        }
        return result;
    }
}
