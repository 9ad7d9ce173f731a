/*
 * Builds the app ability query screen. The QR code, intention and keyword come from the base
 * fragment. The query button makes sure the fast view engine is initialized, then launches the
 * result screen. The history button opens the history list with request code 300, and the chosen
 * entry refills the QR code and keyword. That button starts hidden, and onResume shows it once the
 * history store reports at least one entry.
 */
package com.huawei.hag.assistant.module.app;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.QrCode;
import app.ability.db.history.AbilityHistoryDao;
import com.huawei.hag.assistant.module.base.BaseAbilityFragment;
import com.huawei.hag.assistant.module.common.AbilityHistoryActivity;
import inquiry.service.FastViewEngineInit;
import com.huawei.hag.assistant.type.CardType;
import com.huawei.hag.assistant.util.Logger;
import app.util.ToastUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import com.huawei.support.widget.HwButton;

public class AppAbilityFragment extends BaseAbilityFragment {
    private static final String TAG = "AppAbilityFragment";
    private HwButton mHistoryBtn;

    private AbilityHistoryDao mAppAbilityDataSource = new AbilityHistoryDao();

    public static AppAbilityFragment newInstance() {
        return new AppAbilityFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_app_ability;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        HwButton queryAbilityBtn = view.findViewById(R.id.hwbtn_query_ability);
        queryAbilityBtn.setOnClickListener(this);

        mHistoryBtn = view.findViewById(R.id.hbtn_history);
        mHistoryBtn.setOnClickListener(this);
        // Hidden here because nothing is known about history yet. onResume is the only place that
        // shows it, and no shown code hides it again.
        view.findViewById(R.id.hbtn_history).setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hwbtn_query_ability: {
                loadOnlineCard();
                break;
            }
            case R.id.hbtn_history:{
                Intent intent = new Intent(getContext(), AbilityHistoryActivity.class);
                // The extra "history_request_code" (301) goes to the history screen, while 300 is
                // the request code that onActivityResult matches.
                intent.putExtra("history_request_code", 301);
                startActivityForResult(intent, 300);
                break;
            }
            default: {
                super.onClick(view);
                break;
            }
        }
    }

    @Override
    protected boolean isAccept(int intentType) {
        // Only intents whose type code equals the APP card type are accepted by this fragment.
        return intentType == CardType.APP.getTypeCode();
    }

    /**
     * load online card
     */
    private void loadOnlineCard() {
        // Initialization is asynchronous. The query runs only in the callback when it succeeds, so
        // a failed init shows the update prompt and launches nothing.
        if (!FastViewEngineInit.isInitialized()) {
            // init fast sdk
            FastViewEngineInit fastViewEngineInit = new FastViewEngineInit(getActivity());
            fastViewEngineInit.setListener(new FastViewEngineInit.InitListener() {
                @Override
                public void onInitResult(boolean isSuccess) {
                    if (isSuccess) {
                        queryAppAbility();
                    } else {
                        // show update prompt
                        ToastUtil.showToast(R.string.fast_load_update_message);
                    }
                }
            });
            fastViewEngineInit.init();
        } else {
            queryAppAbility();
        }
    }

    /**
     * Find application ability details
     */
    private void queryAppAbility() {
        Logger.info(TAG, "query app ability");
        QrCode qrCode = getQrCode();
        // The checks run in order: first the QR code, then the intention id. The intention name
        // and keyword are not checked and are passed on even when empty.
        if (qrCode == null) {
            ToastUtil.showToast(R.string.scan_qr_code_tip);
            return;
        }

        String intentionName = getSelectedIntentionName();
        String intentionId = getSelectedIntentionId();
        if (TextUtils.isEmpty(intentionId)) {
            ToastUtil.showToast(R.string.select_intention_tip);
            return;
        }

        String keyword = getKeyword();
        AppAbilityResultActivity.launch(getContext(), qrCode, intentionName, intentionId, keyword);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than OK, including a cancel, returns here. As a result,
        // super.onActivityResult only sees OK results for other request codes.
        if (resultCode != Activity.RESULT_OK) {
            Logger.error(TAG, "the activity result is fail");
            return;
        }
        switch (requestCode) {
            case 300: {
                showHistoryData(data);
                break;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
                break;
            }
        }
    }

    private void showHistoryData(Intent data) {
        // History keeps the QR code as a JSON string, which Gson turns back into a QrCode before
        // the fields are refilled. initData then rebuilds the screen from them.
        QueryHistory queryHistory = new SafeIntent(data)
                .getParcelableExtra("search_history");
        if (queryHistory != null) {
            Gson mGson = new Gson();
            QrCode qrCode = mGson.fromJson(queryHistory.getQrCode(), QrCode.class);
            setQrCode(qrCode);
            setKeyword(queryHistory.getKeyWord());
            initData();
        }
    }

    @Override
    public void onResume() {
        Logger.debug(TAG, "onResume...");
        super.onResume();
        // Show history button only if history is available
        if (mAppAbilityDataSource.getHistoryNum() != 0 && mHistoryBtn != null){
            mHistoryBtn.setVisibility(View.VISIBLE);
        }
    }

}
