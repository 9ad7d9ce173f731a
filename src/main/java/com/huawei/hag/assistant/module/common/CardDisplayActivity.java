/*
 * Shows a single card: startBindAccountCardActivity packs a ShowCardBean into a bundle, and
 * initViews reads that bundle back, attaches the card fragment and builds its presenter.
 */
package com.huawei.hag.assistant.module.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.ShowCardBean;
import com.huawei.hag.assistant.module.base.BaseActivity;
import app.util.ActivityUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 卡片展示页面
 *
 */
public class CardDisplayActivity extends BaseActivity {

    /**
     * Nothing is started for a null context; the bean goes under "show_card" inside a bundle
     * stored as the "show_card_intent" extra, the key initViews reads.
     */
    public static void startBindAccountCardActivity(Context context, ShowCardBean showCardBean) {
        if (context != null) {
            Intent intent = new Intent(context, CardDisplayActivity.class);
            Bundle outBundle = new Bundle();
            outBundle.putParcelable("show_card", showCardBean);
            intent.putExtra("show_card_intent", outBundle);
            context.startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_ability_result;
    }

    @Override
    public void initViews() {
        Intent intent = new SafeIntent(getIntent());
        Bundle bundle = intent.getBundleExtra("show_card_intent");
        CardDisplayFragment cardDisplayFragment =
                (CardDisplayFragment) getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        // A fragment already in contentFrame, as the fragment manager restores after recreation,
        // is reused instead of being added again.
        if (cardDisplayFragment == null) {
            cardDisplayFragment = CardDisplayFragment.newInstance(bundle);
            ActivityUtil.addFragment(getSupportFragmentManager(), cardDisplayFragment, R.id.contentFrame);
        }
        // A new presenter is built from the same bundle every time initViews runs, and the
        // activity keeps no reference to it.
        new CardDisplayPresenter(bundle, cardDisplayFragment);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }
}
