/*
 * Shows the cards gathered on the content result screen. It reads the "content_key" bundle, which
 * carries the "image" bytes and the "card_list", and hands it to a ContentCardFragment placed in
 * contentFrame.
 */
package com.huawei.hag.assistant.module.content;

import android.os.Bundle;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;
import app.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 内容卡片的输出信息
 */
public class ContentCardActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_ability_result;
    }

    @Override
    public void initViews() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        Bundle bundle = safeIntent.getBundleExtra("content_key");

        ContentCardFragment contentAbilityCardFragment =
                (ContentCardFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);

        // A fragment already in contentFrame, as after recreation, is kept, so the bundle is
        // passed only when the fragment is first made.
        if (contentAbilityCardFragment == null) {
            contentAbilityCardFragment = ContentCardFragment.newInstance(bundle);
            ActivityUtil.addFragment(getSupportFragmentManager(), contentAbilityCardFragment, R.id.contentFrame);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        //no need impl
    }

}
