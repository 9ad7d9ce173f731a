/*
 * Builds a two-tab screen from the layout's ViewPager and sub-tab strip, tied together by one
 * pager adapter that receives both fragments. Tabs are added in order: user intent first, then
 * event.
 */
package com.huawei.hag.assistant.module.card;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.hag.assistant.module.card.event.EventMainFragment;
import com.huawei.hag.assistant.module.card.intent.UserIntentFragment;

import com.huawei.support.widget.HwSubTabFragmentPagerAdapter;
import com.huawei.support.widget.HwSubTabWidget;

public class CardAbilityActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_card_ability;
    }

    @Override
    public void initViews() {
        ViewPager viewPager = findViewById(R.id.view_pager);
        HwSubTabWidget subTabWidget = findViewById(R.id.subTabLayout);
        subTabWidget.setBlurEnable(true);
        HwSubTabFragmentPagerAdapter adapter = new HwSubTabFragmentPagerAdapter(this, viewPager, subTabWidget);

        // Add user intent item
        UserIntentFragment userIntentFragment = new UserIntentFragment();
        // Only this first tab passes true as the final argument. The event tab below passes false,
        // and both pass null for the argument before it.
        adapter.addSubTab(subTabWidget.newSubTab(getString(R.string.user_intent)), userIntentFragment, null, true);

        // Add event item
        EventMainFragment eventMainFragment = new EventMainFragment();
        adapter.addSubTab(subTabWidget.newSubTab(getString(R.string.event)), eventMainFragment, null, false);
    }

    @Override
    public void initData(Bundle bundle) {
    }
}
