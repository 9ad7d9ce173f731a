/*
 * Privacy consent screen with agree and disagree buttons and no way back. It is reached from the
 * splash or through launchForResult from a fragment, which sets IS_WAITING_FOR_RESULT. That flag
 * decides whether agreeing returns RESULT_OK to the caller or opens MainActivity. Either choice is
 * saved through PrivacyHelper and, when AccountInfo has a uid, also uploaded with TmsSignFlow via
 * submitAgreement.
 */
package com.huawei.hag.assistant.module.privacy;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ability.AbilityAppHolder;
import inquiry.service.AccountInfo;
import app.privacy.PrivacyHelper;
import tms.sign.TmsSignFlow;
import app.util.AbilityUtils;
import app.util.ActivityUtil;
import app.util.HagLogger;
import app.util.SignRequestClient;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.common.MultiIncreaseStrings;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.hag.assistant.module.main.MainActivity;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.support.widget.HwButton;
import huawei.widget.HwTextView;

import account.util.AccountIdUtils;

public class PrivacyNoticeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "PrivacyNoticeActivity";

    /**
     * Intent extra key, set only by launchForResult; when it is absent, initViews reads false.
     */
    private static final String IS_WAITING_FOR_RESULT = "is_waiting_for_result";

    /**
     * Request code under which the launching fragment receives this screen's result.
     */
    private static final int PRIVACY_NOTICE_REQUEST_CODE = 3002;

    /**
     * Read from the launching intent in initViews before any button can be clicked.
     */
    public boolean mIsWaitingForResult = false;

    @Override
    public void initViews() {
        Intent secureIntent = new SafeIntent(getIntent());
        mIsWaitingForResult = secureIntent.getBooleanExtra(IS_WAITING_FOR_RESULT, false);

        HwButton disagreeBtn = findViewById(R.id.hwbtn_privacy_notice_disagree);
        disagreeBtn.setOnClickListener(this);
        disagreeBtn.setTextColor(getResources().getColor(R.color.emui_accent));
        HwButton agreeBtn = findViewById(R.id.hwbtn_privacy_notice_agree);
        agreeBtn.setOnClickListener(this);

        initPrivacyText();
    }

    /**
     * With a non-empty uid, the choice is also uploaded through TmsSignFlow. Agreement is saved
     * locally; the screen closes with RESULT_OK when a result is awaited, else MainActivity is
     * started.
     */
    public final void onAgreeClicked() {
        HagLogger.logInfo(TAG, "agree button clicked");
        String accountId = AccountInfo.getUid();
        if (!TextUtils.isEmpty(accountId)) {
            submitAgreement(accountId, true);
        }

        PrivacyHelper.saveUserAgreement();
        if (mIsWaitingForResult) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        HagLogger.logInfo(TAG, "start select main activity");
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK with CLEAR_TOP makes an existing MainActivity in the task come forward with the
        // activities above it removed. finish is called only after startActivity succeeds, so on
        // failure the notice stays open.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
            finish();
        } catch (ActivityNotFoundException exp) {
            HagLogger.logError(TAG, "start activity fail :" + exp.getMessage());
        }
    }

    /**
     * Disagreement is always saved locally. With a uid it is also uploaded, and TmsSignFlow ends
     * the app once the upload is answered. Without one the app exits at once.
     */
    public final void onDisagreeClicked() {
        HagLogger.logInfo(TAG, "disagree button clicked");
        String accountId = AccountInfo.getUid();
        if (!TextUtils.isEmpty(accountId)) {
            PrivacyHelper.saveUserDisagreement();
            submitAgreement(accountId, false);
        } else {
            PrivacyHelper.saveUserDisagreement();
            AbilityAppHolder.getInstance().getApp().exitApp();
        }
    }

    public final void initPrivacyText() {
        HwTextView privacyTv = findViewById(R.id.tv_privacy_agree);
        String privacy = getString(R.string.app_privacy);
        String connectNetwork = getString(R.string.privacy_connect_network);
        String connectCamera = getString(R.string.privacy_connect_camera);
        String connectStorage = getString(R.string.privacy_connect_storage);
        // privacy_agree_all is formatted with the three permission strings and then the privacy
        // string; the same strings go into MultiIncreaseStrings so their spans can be found and
        // highlighted in the final text.
        String privacyAgree = getString(R.string.privacy_agree_all, connectNetwork, connectCamera, connectStorage,
                privacy);
        MultiIncreaseStrings multiIncreaseStrings = new MultiIncreaseStrings(privacyAgree, privacy,
                new String[]{connectNetwork, connectCamera, connectStorage});
        // The runnable opens the user agreement screen when the highlighted link is tapped.
        AbilityUtils.setIncreaseHighlightText(this, privacyTv, multiIncreaseStrings,
                new Runnable() {
            @Override
            public void run() {
                ActivityUtil.openUserAgreement(PrivacyNoticeActivity.this);
            }
        });
    }

    /**
     * The uid is converted by AccountIdUtils.toAccountId before it becomes the flow's first
     * argument.
     */
    public final void submitAgreement(String accountId, boolean agree) {
        String packageName = AccountIdUtils.toAccountId(accountId);
        TmsSignFlow tmsSignFlow = new TmsSignFlow(packageName, SignRequestClient.getInstance(), null);
        tmsSignFlow.uploadSignResult(agree);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_notice;
    }

    /**
     * A null fragment is ignored; starting through the fragment delivers the result to that
     * fragment under PRIVACY_NOTICE_REQUEST_CODE.
     */
    public static void launchForResult(Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), PrivacyNoticeActivity.class);
        intent.putExtra(IS_WAITING_FOR_RESULT, true);
        try {
            fragment.startActivityForResult(intent, PRIVACY_NOTICE_REQUEST_CODE);
        } catch (ActivityNotFoundException exp) {
            HagLogger.logError(TAG, "start activity fail :" + exp.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        // Ids other than the two buttons are ignored.
        int id = view.getId();
        switch (id) {
            case R.id.hwbtn_privacy_notice_agree:
                onAgreeClicked();
                break;
            case R.id.hwbtn_privacy_notice_disagree:
                onDisagreeClicked();
                break;
            default:
                break;
        }
    }
}
