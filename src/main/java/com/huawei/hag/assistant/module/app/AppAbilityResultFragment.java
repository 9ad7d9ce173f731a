/*
 * Displays the app links returned by an ability inquiry. Resuming clears the list and subscribes
 * the presenter, and pausing unsubscribes it. A response is routed three ways: null or empty data
 * shows the no-data view; a code other than "0" shows the error view, and tapping it retries;
 * otherwise the links of the first intent's first ability detail are listed and saved to history.
 * mAppLinkList is the one list the adapter wraps, so every change to it is followed by
 * notifyDataSetChanged.
 */
package com.huawei.hag.assistant.module.app;

import android.database.SQLException;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.adapter.AppAbilityResultAdapter;
import com.huawei.hag.assistant.bean.ability.IntentListRsp;
import com.huawei.hag.assistant.bean.ability.QueryAbilityDetail;
import com.huawei.hag.assistant.bean.ability.QueryAppLink;
import com.huawei.hag.assistant.bean.ability.QueryIntentRsp;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;
import com.huawei.hag.assistant.module.base.BaseMvpFragment;
import com.huawei.hag.assistant.module.common.AbilitiesInquiryContract;
import com.huawei.hag.assistant.util.CommonUtil;
import com.huawei.hag.assistant.util.ImageUtil;
import com.huawei.hag.assistant.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppAbilityResultFragment extends
        BaseMvpFragment<AbilitiesInquiryContract.Presenter> implements AbilitiesInquiryContract.View {
    private static final String TAG = "AppAbilityResultFragment";
    /**
     * This is only the starting capacity; the list grows past four links as needed.
     */
    private static final int INIT_CAP = 4; // init Number

    /**
     * AppAbilityResultAdapter
     */
    private AppAbilityResultAdapter mAppAbilityResultAdapter;

    /**
     * AbilitiesInquiryContract.Presenter
     */
    private AbilitiesInquiryContract.Presenter mPresenter;

    /**
     * QueryAppLink list
     */
    private List<QueryAppLink> mAppLinkList = new ArrayList<>(INIT_CAP);

    /**
     * The bundle becomes the fragment arguments, so it is kept if the fragment is recreated.
     */
    public static AppAbilityResultFragment newInstance(@NonNull Bundle bundle) {
        AppAbilityResultFragment appAbilityResultFragment = new AppAbilityResultFragment();
        appAbilityResultFragment.setArguments(bundle);

        return appAbilityResultFragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_app_ability_result;
    }

    @Override
    protected void initView(View view) {
        // Tapping the error view repeats the inquiry through the same presenter.
        mExceptionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.subscribe();
                }
            }
        });
        ImageUtil.displayImageRes(getContext(), R.drawable.hiboard, mResultIv);
    }

    @Override
    protected void initData() {
        mAppLinkList.clear();
        // The adapter is given this exact list instance. Later code therefore mutates the list in
        // place and must never assign a new one.
        mAppAbilityResultAdapter = new AppAbilityResultAdapter(mAppLinkList);
        if (mResultRv != null) {
            mResultRv.setAdapter(mAppAbilityResultAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing comes before subscribing because showData appends with addAll. Without the
        // clear, a second response would add its links after the old ones.
        clearData();
        if (mPresenter != null) {
            mPresenter.subscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // This pairs with the subscribe in onResume, so the presenter only works while the screen
        // is in the foreground.
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }

    @Override
    public void setPresenter(AbilitiesInquiryContract.Presenter presenter) {
        mPresenter = presenter;
        if (mPresenter == null) {
            Logger.error(TAG, "the presenter is null");
        }
    }

    @Override
    public void showAbilityResult(IntentListRsp intentListRsp) {
        // Status views are hidden first, so a success or a new error replaces whatever was
        // showing.
        onHideInfo();
        handleResult(intentListRsp);
    }

    private void handleResult(IntentListRsp intentListRsp) {
        if (intentListRsp == null) {
            Logger.warn(TAG, "the appListRsp is null!");
            onShowNoData();
            return;
        }

        String code = intentListRsp.getCode();
        // Only the exact string "0" counts as success. A null code fails equals and takes the
        // error path with the response description.
        if (!"0".equals(code)) {
            String desc = intentListRsp.getDesc();
            Logger.warn(TAG, String.format(Locale.ENGLISH, "code:%s,desc:%s", code, desc));
            onShowExceptionInfo(true, desc);
            return;
        }

        showData(intentListRsp);
    }

    private void showData(IntentListRsp intentListRsp) {
        // Only the first intent and its first ability detail are read. For example, a response
        // with two intents shows the links of the first one only.
        QueryIntentRsp queryIntentRsp = CommonUtil.getItem(intentListRsp.getIntentList(), 0);
        if (queryIntentRsp == null) {
            Logger.warn(TAG, "the queryIntentRsp is null!");
            onShowNoData();
            return;
        }
        QueryAbilityDetail abilityDetail =
                CommonUtil.getItem(queryIntentRsp.getAbilityDetailList(), 0);
        if (abilityDetail == null) {
            Logger.warn(TAG, "the abilityDetail is null!");
            onShowNoData();
            return;
        }
        List<QueryAppLink> queryAppLinkList = abilityDetail.getAppLinkList();
        if (queryAppLinkList != null) {
            mAppLinkList.addAll(queryAppLinkList);
        }
        // The check is on the accumulated list, so links already added earlier in the same visit
        // keep the results showing.
        if (mAppLinkList.isEmpty()) {
            Logger.warn(TAG, "the app link list is empty");
            onShowNoData();
            return;
        }
        QueryRelateApp relateApp = abilityDetail.getRelateApp();
        // Without a related app the appId saved is "". The history keyword is the first link's app
        // name, not the user's search text.
        String appId = relateApp != null ? relateApp.getAppId() : "";
        QueryAppLink queryAppLink = CommonUtil.getItem(mAppLinkList, 0);
        String keyword = queryAppLink != null ? queryAppLink.getAppName() : "";
        if (mResultRv != null) {
            mResultRv.setVisibility(View.VISIBLE);
        }
        if (mAppAbilityResultAdapter != null) {
            mAppAbilityResultAdapter.notifyDataSetChanged();
        }
        // A database failure while saving history is only logged, and the list already shown stays
        // on screen.
        try {
            if (mPresenter != null) {
                mPresenter.saveAppAbility(appId, keyword);
            }
        } catch (SQLException e) {
            Logger.error(TAG, "add history data fail");
        }
    }

    private void clearData() {
        mAppLinkList.clear();
        if (mResultRv != null) {
            // The list is hidden until the next successful showData makes it visible again.
            mResultRv.removeAllViews();
            mResultRv.setVisibility(View.GONE);
        }
        if (mAppAbilityResultAdapter != null) {
            mAppAbilityResultAdapter.notifyDataSetChanged();
        }
    }
}
