/*
 * Base fragment for ability test screens: it inflates a subclass layout, lets the user scan a QR
 * code, turns the scanned text into a QrCode with Gson and fills an intention drop-down and a
 * keyword field from it. Android calls onAttach first, which keeps the context, then
 * onViewCreated, which calls initView and then initData. A scan goes from startScanQrCode through
 * handleQrScan, the subclass's isAccept check and showIntentListInfo. Subclasses then read the
 * chosen intention and the keyword through the protected getters. mQrCode and mKeyword outlive the
 * view, so initData can refill a recreated view from them.
 */
package com.huawei.hag.assistant.module.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.qr.IntentBean;
import com.huawei.hag.assistant.bean.qr.QrCode;
import app.util.AppUtil;
import com.huawei.hag.assistant.util.CommonUtil;
import com.huawei.hag.assistant.util.Logger;
import app.util.ToastUtil;
import com.huawei.qrcode.logic.IScanQrcodeListener;
import com.huawei.qrcode.logic.ScanQrcodeManger;

import java.util.List;

public abstract class BaseAbilityFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Resolved at runtime, so log lines carry the concrete subclass name rather than this base
     * class.
     */
    private final String tag = this.getClass().getSimpleName();

    private TextView mTextViewSpinnerHint;

    private EditText mKeywordEt;

    private List<IntentBean> mIntentionBeans;

    private Spinner mIntentionSpinner;

    /**
     * Set by onItemSelected and by showIntentListInfo, and null until a list has been shown.
     */
    private String mSelectedIntentionName;

    private String mKeyword;

    private QrCode mQrCode;

    /**
     * Assigned in onAttach, which runs before onViewCreated, so initData can build the adapter
     * with it.
     */
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.info(tag, "on View Created...");
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData uses the spinner and keyword field that
        // initView looks up.
        initView(view);
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Initialize the content view control
     *
     * @param view fragment layout
     */
    protected void initView(View view) {
        // The layout from getLayoutId must contain all four views looked up here, since each is
        // used without a null check.
        ImageView imageViewScan = view.findViewById(R.id.iv_scan);
        imageViewScan.setOnClickListener(this);

        mTextViewSpinnerHint = view.findViewById(R.id.tv_spinner_hint);
        mIntentionSpinner = view.findViewById(R.id.tv_intention_picker);
        mIntentionSpinner.setOnItemSelectedListener(this);

        mKeywordEt = view.findViewById(R.id.et_keyword);
        // The cursor stays hidden until the field is tapped or a scanned list is shown.
        mKeywordEt.setCursorVisible(false);
        mKeywordEt.setOnClickListener(this);
    }

    /**
     * Initialize controls that need to set data
     */
    protected void initData() {
        // The adapter starts empty; showIntentListInfo later refills it in place, which works only
        // because it is an ArrayAdapter.
        ArrayAdapter mAdapter = new ArrayAdapter<>(mContext, R.layout.hwspinner_item);
        // Set drop-down collection criteria
        mAdapter.setDropDownViewResource(R.layout.hwspinner_dropdown_item);
        // Initialisation Spinner
        mIntentionSpinner.setAdapter(mAdapter);

        // A code stored before the view existed, through setQrCode or from an earlier view, is
        // shown again here.
        if (mQrCode != null) {
            showIntentListInfo();
        }

        // Restores the text last read by getKeyword or written by setKeyword when the view is
        // rebuilt.
        if (!TextUtils.isEmpty(mKeyword)) {
            mKeywordEt.setText(mKeyword);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan:
                startScanQrCode();
                break;
            case R.id.et_keyword:
                mKeywordEt.setCursorVisible(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.info(tag, "onItemSelected...");
        // The adapter only holds the String names added by showIntentListInfo, so the cast holds.
        mSelectedIntentionName = (String) parent.getAdapter().getItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * 打开扫描二维
     */
    private void startScanQrCode() {
        // Only the failure callback with status 4001 leads to parsing, with its desc passed on as
        // the scanned text; the two success callbacks just log.
        ScanQrcodeManger.getInstance()
                .startScanQrcode(getContext(), null, true, null, new IScanQrcodeListener() {
                    @Override
                    public void onScanFailCallBack(int status, String desc, String details) {
                        if (status == 4001) {
                            handleQrScan(desc);
                        } else {
                            Logger.warn(tag, "the qrcode is unknown,type:" + status);
                        }
                    }

                    @Override
                    public void onScanSuccessCallBack(String externalValue) {
                        Logger.info(tag, "externalValue:" + externalValue);
                    }

                    @Override
                    public void onAnalyzeSuccessCallBack(Intent data) {
                        Logger.info(tag, "intent:" + data);
                    }
                });
    }

    /**
     * 扫描二维码
     *
     * @param scanResult 扫描的结果
     */
    private void handleQrScan(String scanResult) {
        try {
            // Gson returns null for null or empty input, handled just below, and throws
            // JsonSyntaxException for malformed text, handled in the catch.
            mQrCode = new Gson().fromJson(scanResult, QrCode.class);
            if (mQrCode == null) {
                ToastUtil.showToast(R.string.parse_qr_code_fail);
                return;
            }
            Logger.debug(tag, "QrCode:" + mQrCode);

            int type = mQrCode.getType();
            // The subclass decides whether it handles this code type; if not, AppUtil supplies a
            // tip for the type and the drop-down is left as it was.
            if (isAccept(type)) {
                showIntentListInfo(); // Update the intention drop-down box and keyword input box
                ToastUtil.showToast(R.string.parse_qr_code_success);
            } else {
                ToastUtil.showToast(AppUtil.getScanAbilityTip(getContext(), type));
                Logger.error(tag, "the type is error:" + type); // Received data verification failed
            }
        } catch (JsonSyntaxException ex) {
            Logger.error(tag, "parse scan data error!" + ex.getMessage());
            ToastUtil.showToast(R.string.parse_qr_code_fail);
        }
    }

    /**
     * 判断是否可以解析当前码值的扫描
     *
     * @param type 二维码的能力
     * @return true 可解析，false不可解析
     */
    protected abstract boolean isAccept(int type);

    /**
     * 处理扫描的数据
     */
    protected void showIntentListInfo() {
        if (mQrCode != null) {
            List<IntentBean> intents = mQrCode.getIntents();
            // Missing or empty intents, or intents that yield no names, end the method early and
            // leave the previous list, hint and selection as they were.
            if (intents == null || intents.size() == 0) {
                Logger.warn(tag, "the intent list is empty!");
                return;
            }
            String[] names = CommonUtil.getNames(intents);
            if (names.length == 0) {
                Logger.warn(tag, "the intent name is null!");
                return;
            }
            // The beans are kept with the names so getSelectedIntentionId can map the chosen name
            // back to its id.
            mIntentionBeans = intents;
            mTextViewSpinnerHint.setVisibility(View.GONE);

            mKeywordEt.setCursorVisible(true);
            SpinnerAdapter adapter = mIntentionSpinner.getAdapter();
            // Clearing and re-adding in place keeps the same adapter attached to the spinner.
            if (adapter instanceof ArrayAdapter<?>) {
                ArrayAdapter<String> arrayAdapter = (ArrayAdapter<String>) adapter;
                arrayAdapter.clear();
                arrayAdapter.addAll(names);
                arrayAdapter.notifyDataSetChanged();
            }

            Drawable drawable = mIntentionSpinner.getBackground();
            // Tints the spinner background with the emui_black color while keeping its shape,
            // since SRC_ATOP only paints over existing pixels.
            drawable.setColorFilter(getResources().getColor(R.color.emui_black), PorterDuff.Mode.SRC_ATOP);
            // Selects the first name and sets mSelectedIntentionName to match the new list, since
            // onItemSelected is not called when the position stays the same.
            mIntentionSpinner.setSelection(0);
            mSelectedIntentionName = names[0];
        }
    }

    /**
     * 获取选择intention的name
     *
     * @return 选中的intention的name
     */
    protected String getSelectedIntentionName() {
        return mSelectedIntentionName;
    }

    /**
     * Gets the ID of the selected intention
     *
     * @return ID of selected intention
     */
    protected String getSelectedIntentionId() {
        // Maps the selected name back to its bean's id; both arguments are null until a scanned
        // list has been shown.
        String id = CommonUtil.getIdByName(mIntentionBeans, mSelectedIntentionName);
        Logger.debug(tag, "mSelectedIntentionName:" + mSelectedIntentionName + ",id:" + id);
        return id;
    }

    protected abstract int getLayoutId();

    protected String getKeyword() {
        // Caching the text in mKeyword lets initData put it back after the view is recreated; with
        // no view yet the result is the empty string.
        mKeyword = mKeywordEt == null ? "" : mKeywordEt.getText().toString();
        return mKeyword;
    }

    public void setKeyword(String keyword) {
        // Before the view exists the call does nothing, and mKeyword is not updated either.
        if (mKeywordEt != null) {
            mKeyword = keyword;
            mKeywordEt.setText(keyword);
        }
    }

    public QrCode getQrCode() {
        return mQrCode;
    }

    public void setQrCode(QrCode qrCode) {
        // Only stores the code; the drop-down is filled on the next initData or showIntentListInfo
        // call.
        mQrCode = qrCode;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the scanned code on destroy, so getQrCode returns null after this.
        mQrCode = null;
    }
}
