/*
 * Runs the scan page of the event tab: tapping the scan area starts a QR scanner, and tapping the
 * history button opens the history screen for a result. Both paths end in handleQrScan, which
 * parses the code text as JSON and picks the intent with an event trigger. It then pushes a
 * subscribe screen into the container of the enclosing EventMainFragment. The history button stays
 * invisible until the history store reports a nonzero count.
 */
package com.huawei.hag.assistant.module.card.event;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.IntentBean;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.bean.qr.TriggerType;
import app.ability.db.history.AbilityHistoryDao;
import app.subscribe.fastservice.SubscribeCloudServiceFragment;
import com.huawei.hag.assistant.module.common.AbilityHistoryActivity;
import com.huawei.hag.assistant.util.CommonUtil;
import app.util.ImageUtil;
import com.huawei.hag.assistant.util.Logger;
import app.util.ToastUtil;
import com.huawei.qrcode.logic.IScanQrcodeListener;
import com.huawei.qrcode.logic.ScanQrcodeManger;
import com.huawei.secure.android.common.intent.SafeIntent;

import com.huawei.support.widget.HwButton;

/**
 * Scan fragment class
 */
public class ScanFragment extends BaseEventFragment implements View.OnClickListener {
    private static final String TAG = "ScanFragment";

    /**
     * Created in the constructor, so it exists before any view; showHistory uses it to count
     * stored queries.
     */
    private AbilityHistoryDao mEventAbilityDataSource;
    private HwButton mHistoryBtn;

    public ScanFragment() {
        mEventAbilityDataSource = new AbilityHistoryDao();
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_event_scan;
    }

    @Override
    protected void initView(View view) {
        LinearLayout llScan = view.findViewById(R.id.ll_event_scan);
        llScan.setOnClickListener(this);
        mHistoryBtn = view.findViewById(R.id.hwbtn_event_history);
        mHistoryBtn.setOnClickListener(this);
        // Starts hidden; only showHistory makes it visible, and nothing in this class hides it
        // again.
        mHistoryBtn.setVisibility(View.INVISIBLE);
        ImageView imageView = view.findViewById(R.id.iv_scan_big);
        ImageUtil.showPicture(getContext(), R.drawable.ic_scan_bg_big, imageView);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume...");
        super.onResume();
        Logger.info(TAG, "isVisible:" + isVisible());
        // onResume handles the page already being shown, and onHiddenChanged covers it being shown
        // again after a hide, so the count is rechecked in both cases.
        if (isVisible()) {
            showHistory();
        }
    }

    @Override
    public void onHiddenChanged(boolean isHidden) {
        Logger.info(TAG, "onHiddenChanged:" + isHidden);
        super.onHiddenChanged(isHidden);
        if (!isHidden) {
            showHistory();
        }
    }

    @Override
    public void onPause() {
        Logger.info(TAG, "onPause...");
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_event_scan:
                startScanQrCode();
                break;
            case R.id.hwbtn_event_history:
                Intent intent = new Intent(getContext(), AbilityHistoryActivity.class);
                // The activity is started with request code 400, which onActivityResult matches;
                // 401 goes along as the "history_request_code" extra.
                intent.putExtra("history_request_code", 401);
                startActivityForResult(intent, 400);
                break;
            default:
                break;
        }
    }

    private void showHistory() {
        int queryHistoryNum = mEventAbilityDataSource.getHistoryNum();
        if (queryHistoryNum != 0 && mHistoryBtn != null) {
            mHistoryBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * begin scan qr code
     */
    private void startScanQrCode() {
        ScanQrcodeManger scanQrcodeManger = ScanQrcodeManger.getInstance();
        scanQrcodeManger.startScanQrcode(mContext, null, true, null, new IScanQrcodeListener() {
            @Override
            public void onScanFailCallBack(int type, String content, String intentUri) {
                Logger.warn(TAG, "type:" + type);
                // Scanned text arrives through this failure callback, and only type 4001 is
                // treated as QR data; the success and analyze callbacks only log.
                if (type == 4001) {
                    // handle qr data
                    handleQrScan(content);
                } else {
                    Logger.warn(TAG, "unknown type:" + type);
                }
            }

            @Override
            public void onScanSuccessCallBack(String externalValue) {
                Logger.info(TAG, "externalValue:" + externalValue);
            }

            @Override
            public void onAnalyzeSuccessCallBack(Intent safeIntent) {
                Logger.info(TAG, "intent:" + safeIntent);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results stop here, before the request code is looked at.
        if (resultCode != Activity.RESULT_OK) {
            Logger.error(TAG, "the activity result is fail");
            return;
        }
        switch (requestCode) {
            case 400:
                handleHistoryData(data);
                break;
            default:
                break;
        }
    }

    private void handleHistoryData(Intent data) {
        SafeIntent safeIntent = new SafeIntent(data);
        // A returned entry replays its stored QR code through the same handleQrScan path as a live
        // scan; with no entry nothing happens.
        QueryHistory history = safeIntent.getParcelableExtra("search_history");
        if (history != null) {
            // handle qr data
            handleQrScan(history.getQrCode());
        }
    }

    private void handleQrScan(String qrCodeValue) {
        try {
            Gson gson = new Gson();
            QrCode qrCode = gson.fromJson(qrCodeValue, QrCode.class);
            // Gson can return null instead of throwing, so a null result and a JsonSyntaxException
            // lead to the same toast.
            boolean isParseFailed = qrCode == null;
            if (isParseFailed) {
                ToastUtil.showToast(R.string.parse_qr_code_fail);
            } else {
                // push subscribe fragment, which reads the code's token and its event intent (the
                // one its Query asks for) from a history entry
                Bundle bundle = new Bundle();
                bundle.putParcelable("intent_query_information",
                    CommonUtil.toQueryHistory(qrCode, getEventIntentId(qrCode)));
                SubscribeCloudServiceFragment fragment = SubscribeCloudServiceFragment.newInstance(bundle);
                // The new screen goes into the EventMainFragment found by walking up parents, not
                // into this fragment's own child manager, so it lands in that fragment's main
                // event container.
                getEventMainFragment().pushFragment(fragment);
            }
        } catch (JsonSyntaxException e) {
            Logger.error(TAG, "parse scan data error!" + e.getMessage());
            ToastUtil.showToast(R.string.parse_qr_code_fail);
        }
    }

    /**
     * Returns the id of the first non-null intent whose trigger type contains TriggerType.EVENT's
     * value, or null when the code has no intents or none match. Example: intents A with no
     * trigger type, then B and C both with an event trigger, give B's id.
     */
    private static String getEventIntentId(QrCode qrCode) {
        if (qrCode.getIntents() != null) {
            for (IntentBean intent : qrCode.getIntents()) {
                if (intent != null && intent.getTriggerType() != null
                    && intent.getTriggerType().contains(TriggerType.EVENT.getValue())) {
                    return intent.getId();
                }
            }
        }
        return null;
    }

    @Override
    public void setPresenter(Object presenter) {
    }
}
