package com.huawei.hag.assistant.module.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.data.db.dao.AppAbilityHistoryDao;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.hag.assistant.module.common.AbilitiesInquiryResultPresenter;
import com.huawei.hag.assistant.type.ImpType;
import app.util.ActivityUtil;

public class AppAbilityResultActivity extends BaseActivity {
    /**
     * A null context returns silently and nothing is started. Every value travels in one bundle
     * under the "app" key, and initView reads it back under that same key.
     */
    public static void launch(Context context, QrCode qrCode, String intentionName, String intentionId, String keyword) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("qrCode", qrCode);
        bundle.putString("intentionName", intentionName);
        bundle.putString("intentionId", intentionId);
        bundle.putString("keyword", keyword);
        // The query channel is stored as the string form of the app link type code.
        bundle.putString("ability_query_channel", String.valueOf(ImpType.APP_LINK.getCode()));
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
        // A new presenter is created on every initView, even when the existing fragment was
        // reused. It receives this fragment as its view.
        new AbilitiesInquiryResultPresenter(bundle, appAbilityResultFragment,
                new AppAbilityHistoryDao());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
