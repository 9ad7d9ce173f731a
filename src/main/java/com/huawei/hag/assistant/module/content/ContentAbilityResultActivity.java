/*
 * Opens the content-inquiry result screen. launch packs the request parameter into a nested
 * bundle. initViews unpacks that bundle, attaches the result fragment to contentFrame at most
 * once, and builds a ContentInquiryResultPresenter from the bundle, the fragment and a new
 * AbilityHistoryDao. onResume then asks the fragment kept in mResultFragment to subscribe.
 */
package com.huawei.hag.assistant.module.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.module.base.BaseActivity;
import app.ability.db.history.AbilityHistoryDao;
import app.subscribe.fastservice.ContentAbilityResultFragment;
import app.util.ActivityUtil;

/**
 * 内容查询Activity
 */
public class ContentAbilityResultActivity extends BaseActivity {
    private ContentAbilityResultFragment mResultFragment;

    /**
     * 启动ContentAbilityResultActivity
     *
     * @param activity activity
     * @param reqParam 请求参数
     */
    public static void launch(Context activity, ContentReqParam reqParam) {
        // A null context is ignored silently, so no screen opens.
        if (activity == null) {
            return;
        }
        Bundle paramBundle = new Bundle();
        // The parameter goes under "content_req_param" inside a bundle, and that bundle becomes
        // the "content" extra; initViews reads back the same "content" key.
        paramBundle.putParcelable("content_req_param", reqParam);
        Intent intent = new Intent(activity, ContentAbilityResultActivity.class);
        intent.putExtra("content", paramBundle);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_content_ability_result;
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        Bundle paramBundle = new Bundle();
        // The empty bundle is kept only when there is no intent; otherwise the extra replaces it.
        if (intent != null) {
            paramBundle = intent.getBundleExtra("content");
        }
        // A fragment already in contentFrame, as after a recreation, is reused so that a second
        // one is not added; a new one is made only when none is found.
        ContentAbilityResultFragment contentAbilityResultFragment = (ContentAbilityResultFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if (contentAbilityResultFragment == null) {
            contentAbilityResultFragment = ContentAbilityResultFragment.newInstance(paramBundle);
            ActivityUtil.addFragment(getSupportFragmentManager(), contentAbilityResultFragment, R.id.contentFrame);
        }

        // A presenter is built on every call, including when the fragment is reused.
        new ContentInquiryResultPresenter(paramBundle, contentAbilityResultFragment, new AbilityHistoryDao());
        mResultFragment = contentAbilityResultFragment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // no need impl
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
