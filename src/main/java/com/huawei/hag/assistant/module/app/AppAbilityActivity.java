/*
 * Hosts AppAbilityFragment in a container view. It first looks for a fragment already attached
 * there, such as one restored after recreation. A new fragment is added only when none is found,
 * so the container never holds duplicates.
 */
package com.huawei.hag.assistant.module.app;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;
import app.util.ActivityUtil;

public class AppAbilityActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_app_ability;
    }

    @Override
    public void initViews() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        AppAbilityFragment appAbilityFragment = (AppAbilityFragment) fragmentManager
                .findFragmentById(R.id.fl_app_ability_container);
        if (appAbilityFragment == null) {
            appAbilityFragment = AppAbilityFragment.newInstance();
            ActivityUtil.addFragment(fragmentManager, appAbilityFragment, R.id.fl_app_ability_container);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
