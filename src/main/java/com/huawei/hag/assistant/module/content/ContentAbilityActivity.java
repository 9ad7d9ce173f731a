/*
 * Hosts the content ability flow. On view setup it reuses a ContentMainFragment already in the
 * container, which is the case after the fragment manager restores fragments on recreation, and
 * adds a new one only when none is found, so no duplicate is stacked.
 */
package com.huawei.hag.assistant.module.content;

import android.os.Bundle;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;
import app.util.ActivityUtil;

/**
 * 内容能力 Activity
 *
 */
public class ContentAbilityActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_content_ability;
    }

    @Override
    public void initViews() {
        ContentMainFragment contentMainFragment =
            (ContentMainFragment) getSupportFragmentManager().findFragmentById(R.id.fl_content_ability_container);
        if (contentMainFragment == null) {
            contentMainFragment = new ContentMainFragment();
            ActivityUtil.addFragment(getSupportFragmentManager(), contentMainFragment, R.id.fl_content_ability_container);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
