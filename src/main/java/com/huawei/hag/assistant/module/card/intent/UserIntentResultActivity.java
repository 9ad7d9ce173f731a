/*
 * Opens the result screen for a user intention query and wires it together. launch unpacks a
 * QueryHistory into a Bundle carried under the "app" extra, parsing the stored QR code JSON back
 * into a QrCode. initViews reads that bundle, reuses or adds a UserIntentResultFragment in
 * contentFrame, and creates an AbilitiesInquiryResultPresenter with the same bundle and fragment.
 */
package com.huawei.hag.assistant.module.card.intent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.QrCode;
import app.ability.db.history.AbilityHistoryDao;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.hag.assistant.module.common.AbilitiesInquiryResultPresenter;
import app.util.ActivityUtil;

/**
 * 用户意图查询界面
 *
 */
public class UserIntentResultActivity extends BaseActivity {
    private static final String TAG = "UserIntentResultActivity";

    /**
     * start the user intention query result page
     */
    public static void launch(Context context, @NonNull QueryHistory queryHistory) {
        // A null context or null history makes the call do nothing, with no log entry or error.
        if (context == null) {
            return;
        }

        if (queryHistory == null) {
            return;
        }

        String jsonQrCode = queryHistory.getQrCode();
        Gson gson = new Gson();
        QrCode qrCode = gson.fromJson(jsonQrCode, QrCode.class);

        // UserIntentResultFragment.initData reads the "keyword" and "image" keys from this bundle,
        // and the whole bundle is also handed to the presenter.
        Bundle bundle = new Bundle();
        bundle.putParcelable("qrCode", qrCode);
        bundle.putString("intentionName", queryHistory.getIntentionName());
        bundle.putString("intentionId", queryHistory.getIntentionId());
        bundle.putString("keyword", queryHistory.getKeyWord());
        bundle.putByteArray("image", queryHistory.getImages());

        Intent intent = new Intent(context, UserIntentResultActivity.class);
        intent.putExtra("app", bundle);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_ability_result;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        Bundle bundle = new Bundle();
        if (intent != null) {
            bundle = intent.getBundleExtra("app");
        }

        // A fragment already attached to contentFrame is reused so that a second result fragment
        // is not added on top of it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        UserIntentResultFragment searchResultFragment = null;
        if (fragment instanceof UserIntentResultFragment) {
            searchResultFragment = (UserIntentResultFragment)fragment;
        }

        if (searchResultFragment == null) {
            searchResultFragment = UserIntentResultFragment.newInstance(bundle);
            ActivityUtil.addFragment(getSupportFragmentManager(), searchResultFragment, R.id.contentFrame);
        }

        // A new presenter is built on each initViews call with the bundle, the fragment and a
        // fresh history DAO; no reference to it is kept in this activity.
        new AbilitiesInquiryResultPresenter(bundle, searchResultFragment, new AbilityHistoryDao());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
