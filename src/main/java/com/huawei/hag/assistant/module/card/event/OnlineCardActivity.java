package com.huawei.hag.assistant.module.card.event;

import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;
import app.util.ActivityUtil;

/**
 * class of online card activity
 */
public class OnlineCardActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_user_ability_result;
    }

    @Override
    public void initViews() {
        // find fragment by id.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        OnlineCardFragment onlineCardFragment = null;
        if (fragment instanceof OnlineCardFragment) {
            onlineCardFragment = (OnlineCardFragment) fragment;
        }
        if (onlineCardFragment == null) {
            // create online card fragment
            onlineCardFragment = OnlineCardFragment.newInstance();
            ActivityUtil.addFragment(getSupportFragmentManager(), onlineCardFragment, R.id.contentFrame);
        }
    }

    @Override
    public void initData(Bundle bundle) {
    }
}
