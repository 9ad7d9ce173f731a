/*
 * Starts a content-ability setup from a QR code that is either freshly scanned or picked from the
 * history screen. Both routes wrap the QR text in a QueryHistory and pass it to handleQrScan.
 * handleQrScan parses the text with Gson, rejects codes whose type is not the content type, and
 * turns the account-link field into an AcctLink stored through AcctLinkManger. distributeView then
 * either signs in with an HMS account and pushes HwAccountBindFragment, or pushes
 * ContentAbilityInfoFragment directly, into fl_event_main. The history button appears once the
 * history table has entries.
 */
package com.huawei.hag.assistant.module.content;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.account.HmsAccountLogic;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.AcctLink;
import com.huawei.hag.assistant.bean.qr.QrCode;
import app.ability.db.history.AbilityHistoryDao;
import com.huawei.hag.assistant.module.card.event.BaseEventFragment;
import com.huawei.hag.assistant.module.common.AbilityHistoryActivity;
import com.huawei.hag.assistant.module.common.AccountManager;
import com.huawei.hag.assistant.type.CardType;
import app.util.AppUtil;
import com.huawei.hag.assistant.util.Logger;
import app.util.ToastUtil;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.qrcode.logic.IScanQrcodeListener;
import com.huawei.qrcode.logic.ScanQrcodeManger;
import com.huawei.secure.android.common.intent.SafeIntent;

import com.huawei.support.widget.HwButton;

/**
 * 内容提供能力扫码的Fragment
 */
public class ContentAbilityScanFragment extends BaseEventFragment
        implements OnClickListener {
    private static final String TAG = "ContentAbilityScanFragment";

    /**
     * A link flag that is empty or equals "NO", ignoring case, means false; any other text means
     * true.
     */
    private static final String NOT_SUPPORT_ACCOUNT = "NO";

    /**
     * Index of the two-way-bind flag in the split account-link string.
     */
    private static final int TWO_WAY_BIND = 2;

    /**
     * The account-link string must split into exactly three flags.
     */
    private static final int ACCOUNT_LINK_SIZE = 3;

    private HwButton mHistoryBtn;

    private AbilityHistoryDao mContentAbilityHistoryDao = new AbilityHistoryDao();

    public static ContentAbilityScanFragment newInstance() {
        return new ContentAbilityScanFragment();
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_content_scan;
    }

    @Override
    protected void initView(View view) {
        LinearLayout scanLl = view.findViewById(R.id.ll_content_scan);
        scanLl.setOnClickListener(this);

        mHistoryBtn = view.findViewById(R.id.hwbtn_content_history);
        // Kept hidden until onResume finds stored history.
        mHistoryBtn.setVisibility(View.INVISIBLE);
        mHistoryBtn.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_content_scan:
                startScanQrCode();
                break;
            case R.id.hwbtn_content_history:
                Intent intent = new Intent(getContext(), AbilityHistoryActivity.class);
                // The history activity receives 501 as an extra, while its result comes back under
                // request code 500, which onActivityResult matches.
                intent.putExtra("history_request_code", 501);
                startActivityForResult(intent, 500);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume...");
        super.onResume();
        int num = mContentAbilityHistoryDao.getHistoryNum();
        // The button is only ever made visible here and is never hidden again, even if the count
        // later drops to zero.
        if (num != 0 && mHistoryBtn != null) {
            mHistoryBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are logged and dropped before the request code is checked.
        if (resultCode != Activity.RESULT_OK) {
            Logger.error(TAG, "the activity result is fail");
            return;
        }

        switch (requestCode) {
            case 500:
                handleHistoryData(data);
                break;
            default:
                break;
        }
    }

    private void handleHistoryData(Intent data) {
        SafeIntent intent = new SafeIntent(data);
        QueryHistory queryHistory = intent.getParcelableExtra("search_history");
        // A result without a history entry ends the flow quietly.
        if (queryHistory != null) {
            handleQrScan(queryHistory);
        }
    }

    private void startScanQrCode() {
        // The QR text reaches handleQrScan only through the failure callback with type 4001; the
        // success and analyze callbacks only log.
        ScanQrcodeManger.getInstance().startScanQrcode(mContext, null, true, null,
                new IScanQrcodeListener() {

                    @Override
                    public void onScanFailCallBack(int type, String qrCodeString, String message) {
                        Logger.warn(TAG, "type:" + type);
                        if (type == 4001) {
                            QueryHistory queryHistory = new QueryHistory();
                            queryHistory.setQrCode(qrCodeString);
                            handleQrScan(queryHistory);
                        }
                    }

                    @Override
                    public void onScanSuccessCallBack(String externalValue) {
                        Logger.info(TAG, "externalValue:" + externalValue);

                    }

                    @Override
                    public void onAnalyzeSuccessCallBack(Intent intent) {
                        Logger.info(TAG, "intent:" + intent);
                    }
                });
    }

    private void handleQrScan(QueryHistory history) {
        try {
            Gson gson = new Gson();
            // A null or empty QR string makes Gson return null, which shows the parse-failure
            // toast; malformed JSON reaches the same toast through the catch.
            QrCode qrCode = gson.fromJson(history.getQrCode(), QrCode.class);
            if (qrCode != null) {
                int type = qrCode.getType();
                // A code of another ability type gets a tip specific to that type instead of being
                // processed.
                if (CardType.CONTENT.getTypeCode() != type) {
                    ToastUtil.showToast(AppUtil.getScanAbilityTip(getContext(), type));
                    Logger.error(TAG, "the type is error:" + type);
                    return;
                }
                // The parsed link is stored before navigation, and the success toast follows
                // whichever branch distributeView takes.
                AcctLink acctLink = parseAcctLinkInfo(qrCode.getAcctLink());
                AcctLinkManger.setAcctLink(acctLink);
                distributeView(acctLink, history);
                ToastUtil.showToast(R.string.parse_qr_code_success);
            } else {
                ToastUtil.showToast(R.string.parse_qr_code_fail);
            }
        } catch (JsonSyntaxException e) {
            Logger.error(TAG, "parse scan data error!" + e.getMessage());
            ToastUtil.showToast(R.string.parse_qr_code_fail);
        }

    }

    private void distributeView(AcctLink acctLink, QueryHistory queryHistory) {
        // Sign-in happens when account binding is supported; otherwise the info screen opens
        // without sign-in.
        if (acctLink == null || acctLink.isSupportAccountBind()) {
            HmsAccountLogic.getInstance(getActivity()).signIn(true, new HmsAccountLogic.LoginCallback() {
                @Override
                public void onLoginResult(int retCode, SignInHuaweiId huaWeiId) {
                    // Success needs return code 0 and a non-null account; on failure the stored
                    // account info is cleared to null.
                    if (retCode == 0 && huaWeiId != null) {
                        Logger.info(TAG, "login hw account success");
                        AccountManager.setAccountInfo(huaWeiId);
                        getContentMainFragment().pushFragment(HwAccountBindFragment.newInstance(queryHistory),
                                R.id.fl_event_main);
                    } else {
                        Logger.error(TAG, "login hw account fail");
                        AccountManager.setAccountInfo(null);
                        ToastUtil.showToast(R.string.login_hw_account_fail);
                    }
                }
            });
        } else {
            getContentMainFragment().pushFragment(ContentAbilityInfoFragment.newInstance(queryHistory),
                    R.id.fl_event_main);
        }
    }

    private AcctLink parseAcctLinkInfo(String qrCodeAcctlink) {
        if (TextUtils.isEmpty(qrCodeAcctlink)) {
            return new AcctLink();
        }

        // The pipe is escaped because split takes a regex. "yes|no|on" gives true, false, true.
        // "yes|no|" splits into two parts, since trailing empty strings are dropped, and falls
        // back to a default AcctLink.
        String[] acctLinkInfo = qrCodeAcctlink.split("\\|");
        if (acctLinkInfo.length != ACCOUNT_LINK_SIZE) {
            return new AcctLink();
        }
        boolean isSupport = convertBoolean(acctLinkInfo[0]);
        boolean isForce = convertBoolean(acctLinkInfo[1]);
        boolean isTwo = convertBoolean(acctLinkInfo[TWO_WAY_BIND]);
        AcctLink acctLink = new AcctLink();
        acctLink.setSupportAccountBind(isSupport);
        acctLink.setForceAccountBind(isForce);
        acctLink.setTwoWayAccountBind(isTwo);
        return acctLink;
    }

    private boolean convertBoolean(String obj) {
        return !TextUtils.isEmpty(obj) && !NOT_SUPPORT_ACCOUNT.equalsIgnoreCase(obj);
    }
}
