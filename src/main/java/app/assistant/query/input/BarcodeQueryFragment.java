/*
 * Collects a barcode query made of a parameter name, a barcode value and an optional API key, and
 * turns it into a ContentReqParam for the shared query flow in BaseQueryFragment. The base class
 * reads the arguments, then calls initViews before fillFromHistory, so the view fields are bound
 * before saved values are written into them. Tapping the scan icon first asks for permissions
 * through a PermissionRequester, and onAllGranted starts the scan once they are granted.
 * onActivityResult treats request code 2 as the scan result, and the scanned text replaces the
 * barcode field.
 */
package app.assistant.query.input;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.assistant.ability.result.QueryItemManager;
import app.util.HagLogger;
import app.util.PermissionRequester;
import app.util.ScanUtil2;
import app.util.ToastUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.InputParams;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.hag.assistant.bean.qr.TriggerType;
import com.huawei.hag.assistant.widget.ClearIconTextLayout;
import com.huawei.support.widget.HwEditText;

import java.util.ArrayList;
import java.util.List;

public class BarcodeQueryFragment extends BaseQueryFragment
    implements View.OnClickListener, PermissionRequester.PermissionsGrantedAction {
    public HwEditText barCodeEdit;

    public ClearIconTextLayout parameterNameLayout;

    public ImageView scanImage;

    public ClearIconTextLayout apiKeyLayout;

    /**
     * Created anew on each scan tap, and recreated with the same flags in
     * onRequestPermissionsResult if still null, so the permission answer always has a requester to
     * go to.
     */
    public PermissionRequester permissionRequester;

    /**
     * The two options travel only through the argument bundle, which onViewCreated reads back into
     * needApiKey and queryHistory.
     */
    public static BarcodeQueryFragment newInstance(boolean needApiKey, QueryHistory queryHistory) {
        BarcodeQueryFragment barcodeQueryFragment = new BarcodeQueryFragment();
        barcodeQueryFragment.setArguments(
            barcodeQueryFragment.createArguments(needApiKey, queryHistory));
        return barcodeQueryFragment;
    }

    @Override
    public void initViews(View view) {
        barCodeEdit = view.findViewById(R.id.et_bar_code);
        parameterNameLayout = view.findViewById(R.id.et_parameter_name);
        scanImage = view.findViewById(R.id.imageview_scan);

        scanImage.setOnClickListener(this);

        apiKeyLayout = view.findViewById(R.id.et_apikey_name);

        if (isNeedApiKey()) {
            view.findViewById(R.id.ll_api_key).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_barcode_query;
    }

    @Override
    public void onAllGranted() {
        ScanUtil2.startScanQr(BarcodeQueryFragment.this);
    }

    @Override
    public String getValidationMessage() {
        if (TextUtils.isEmpty(getParameterName())) {
            return getResources().getString(R.string.parameter_name);
        }
        if (TextUtils.isEmpty(getBarCode())) {
            return getResources().getString(R.string.bar_code);
        }
        return super.getValidationMessage();
    }

    @Override
    public void clearInputFocus() {
        if (isNeedApiKey()) {
            clearLayoutFocus(apiKeyLayout);
        }

        clearLayoutFocus(parameterNameLayout);

        clearEditFocus(barCodeEdit);
    }

    @Override
    public ContentReqParam buildContentReqParam() {
        ContentReqParam contentReqParam = new ContentReqParam();
        if (isNeedApiKey()) {
            contentReqParam.setApiKey(getApiKey());
        }

        String parameterName = getParameterName();
        String barCode = getBarCode();
        if (!TextUtils.isEmpty(parameterName) && !TextUtils.isEmpty(barCode)) {
            SlideSlotInfo slot = new SlideSlotInfo();
            slot.setName(parameterName);
            slot.setDisplayValue(barCode);
            slot.setImage(false);
            slot.setValue(barCode);
            List<SlideSlotInfo> slotList = new ArrayList<>(0);
            slotList.add(slot);
            contentReqParam.setSlotReqList(slotList);
        }

        // Unlike the slot list, the barcode name and value are copied onto the request in every
        // case, even when a field is empty.
        contentReqParam.setBarCodeParameterName(getParameterName());
        contentReqParam.setBarCode(getBarCode());
        return contentReqParam;
    }

    @Override
    public int getTriggerType() {
        return TriggerType.BARCODE.getValue();
    }

    @Override
    public void fillFromHistory() {
        if (queryHistory == null) {
            return;
        }

        InputParams inputParams =
            QueryItemManager.findInputParams(queryHistory.getInputParams(), getTriggerType());
        if (inputParams == null) {
            return;
        }
        fillFromParams(inputParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, then results that are not OK or carry no data are only logged.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            HagLogger.logError(tag, "the result code is not ok");
            return;
        }

        if (data == null) {
            HagLogger.logError(tag, "the result data is null");
            return;
        }

        switch (requestCode) {
            // QR code scan result
            case 2:
                handleScanResult(data);
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.imageview_scan) {
            startScan();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Starts the permission flow; scanning itself begins only in onAllGranted.
     */
    public final void startScan() {
        permissionRequester = new PermissionRequester(this, true, true);
        permissionRequester.requestPermissions(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array comes back when the platform interrupts the permission request, and
        // it is ignored here.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }

        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester(this, true, true);
        }
        permissionRequester.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Reads the bound view directly, so this and the two getters below need initViews to have run.
     */
    public String getApiKey() {
        return apiKeyLayout.getText().toString();
    }

    public String getBarCode() {
        return barCodeEdit.getText().toString();
    }

    public String getParameterName() {
        return parameterNameLayout.getText().toString();
    }

    /**
     * The API key is written only when needApiKey is set, and the barcode fields stay untouched
     * when the saved entry has no barcode. Because setLayoutText skips null text and setEditText
     * skips empty text, a saved empty value never clears what is shown.
     */
    public final void fillFromParams(InputParams inputParams) {
        if (inputParams == null) {
            return;
        }

        if (isNeedApiKey()) {
            setLayoutText(apiKeyLayout, inputParams.getApiKey());
        }

        if (inputParams.getBarcode() == null) {
            return;
        }

        setLayoutText(parameterNameLayout, inputParams.getBarcode().getName());
        setEditText(barCodeEdit, inputParams.getBarcode().getValue());
    }

    public void handleScanResult(Intent data) {
        // An empty scan result shows a parse-failure toast and leaves the field as it was.
        // Otherwise the text is written straight into the field, so unlike setEditText it always
        // replaces it.
        String content = ScanUtil2.getScanResult(data);
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(R.string.parse_qr_code_fail);
            return;
        }
        barCodeEdit.setText(content);
    }
}
