package com.huawei.hag.assistant.module.card.event;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import app.ability.db.history.AbilityHistoryDao;
import app.subscribe.fastservice.OnlineCardFragment;
import app.util.ActivityUtil;
import inquiry.service.AbilityInquiryPresenter;

/**
 * class of online card activity
 */
public class OnlineCardActivity extends BaseActivity {
    private OnlineCardFragment mOnlineCardFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_ability_result;
    }

    @Override
    public void initViews() {
        // The query comes in the "content" bundle, as the request the presenter reads; without it
        // the fragment shows the parameter error.
        Bundle bundle = new SafeIntent(getIntent()).getBundleExtra("content");
        // find fragment by id.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        OnlineCardFragment onlineCardFragment = null;
        if (fragment instanceof OnlineCardFragment) {
            onlineCardFragment = (OnlineCardFragment) fragment;
        }
        if (onlineCardFragment == null) {
            // create online card fragment
            onlineCardFragment = OnlineCardFragment.newInstance(bundle);
            ActivityUtil.addFragment(getSupportFragmentManager(), onlineCardFragment, R.id.contentFrame);
        }
        new AbilityInquiryPresenter(bundle, onlineCardFragment, new AbilityHistoryDao());
        mOnlineCardFragment = onlineCardFragment;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    /**
     * The card fragment asks only when told to; this screen asks again on every visit.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mOnlineCardFragment.subscribe();
    }
}
