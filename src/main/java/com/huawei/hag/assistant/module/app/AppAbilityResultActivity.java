package com.huawei.hag.assistant.module.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.hag.assistant.util.CommonUtil;

import app.ability.db.history.AbilityHistoryDao;
import app.assistant.ability.result.AppAbilityResultFragment;
import app.util.AbilityUtils;
import app.util.ActivityUtil;
import inquiry.service.AbilityInquiryPresenter;

public class AppAbilityResultActivity extends BaseActivity {
    private AppAbilityResultFragment mResultFragment;

    /**
     * A null context returns silently and nothing is started. The query travels in one bundle
     * under the "app" key, as the history entry and the request that the result fragment and its
     * presenter read; initViews reads it back under that same key.
     */
    public static void launch(Context context, QrCode qrCode, String intentionName, String intentionId, String keyword) {
        if (context == null) {
            return;
        }
        QueryHistory queryHistory = CommonUtil.toQueryHistory(qrCode, intentionId);
        queryHistory.setIntentionName(intentionName);
        queryHistory.setKeyWord(keyword);
        // The query channel follows the app type: the app link scope.
        ContentReqParam reqParam = AbilityUtils.toContentReqParam(queryHistory);
        reqParam.setKeyword(keyword);
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_query_information", queryHistory);
        bundle.putParcelable("content_req_param", reqParam);
        Intent intent = new Intent(context, AppAbilityResultActivity.class);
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
        // If there is no intent, an empty bundle is used so the fragment and presenter still
        // receive a bundle.
        Bundle bundle = new Bundle();
        if (intent != null) {
            bundle = intent.getBundleExtra("app");
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        AppAbilityResultFragment appAbilityResultFragment =
                (AppAbilityResultFragment) fragmentManager.findFragmentById(R.id.contentFrame);
        if (appAbilityResultFragment == null) {
            appAbilityResultFragment = AppAbilityResultFragment.newInstance(bundle);
            ActivityUtil.addFragment(fragmentManager, appAbilityResultFragment, R.id.contentFrame);
        }
        // A new presenter is created on every initViews, even when the existing fragment was
        // reused. It receives this fragment as its view.
        new AbilityInquiryPresenter(bundle, appAbilityResultFragment, new AbilityHistoryDao());
        mResultFragment = appAbilityResultFragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    /**
     * The result fragment asks only when told to; this screen asks again on every visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mResultFragment.subscribe();
    }
}
