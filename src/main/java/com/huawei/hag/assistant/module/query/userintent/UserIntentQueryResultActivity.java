/*
 * Shows the result of one user-intent query in the result_content_frame container; the query
 * arrives as a QueryHistory inside a content bundle. The static start method builds that intent.
 * initViews checks it, sets the toolbar title and picks a card, app or content fragment by the
 * history's impType. Each placement wraps the fragment in a new AbilityInquiryPresenter fed the
 * same bundle. The presenter field keeps the fragment so activity results and back presses can be
 * forwarded to it, and any missing input or unknown type finishes the activity.
 */
package com.huawei.hag.assistant.module.query.userintent;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ability.db.history.AbilityHistoryDao;
import inquiry.service.AbilityInquiryPresenter;
import app.assistant.queryresult.BaseAbilityQueryResultFragment;
import app.assistant.ability.result.AppAbilityResultFragment;
import app.assistant.ability.result.QueryResultCardFragment;
import app.subscribe.fastservice.ContentAbilityResultFragment;
import app.util.ActivityUtil;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.ImpType;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 智慧提问结果展示通用界面
 */
public class UserIntentQueryResultActivity extends BaseActivity {
    private static final String TAG = "UserIntentQueryResultActivity";
    public BaseAbilityQueryResultFragment presenter;


    /**
     * Does nothing for a null context. FLAG_ACTIVITY_SINGLE_TOP means that when this activity is
     * already on top, the intent goes to that instance through onNewIntent instead of starting a
     * new one. A failed launch is only logged.
     */
    public static void start(Context context, QueryHistory queryHistory) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_query_information", queryHistory);
        Intent intent = new Intent(context, UserIntentQueryResultActivity.class);
        intent.putExtra("content", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HagLogger.logError(TAG, "start activity fail :" + e.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_query_result;
    }

    @Override
    public void initViews() {
        // A missing bundle or history finishes the activity, so no fragment is placed and
        // presenter stays null.
        Bundle argumentBundle = new SafeIntent(getIntent()).getBundleExtra("content");
        if (argumentBundle == null) {
            HagLogger.logError(TAG, "argumentBundle is null");
            finish();
            return;
        }
        QueryHistory queryHistory = argumentBundle.getParcelable("intent_query_information");
        if (queryHistory == null) {
            HagLogger.logError(TAG, "queryHistory is null");
            finish();
            return;
        }
        setToolbarTitle(queryHistory.getIntentionName());
        showResultByType(argumentBundle, queryHistory);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // 空实现
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only the initial down event is checked, and the event is passed on either way, so hiding
        // the keyboard never swallows the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN
            && isOutsideQueryTrigger(getCurrentFocus(), event)) {
            ActivityUtil.hideKeyboardOnTouchOutside(this, event);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the current result fragment after the base handling; before a fragment has
        // been chosen they go nowhere further.
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Only a card in landscape consumes the back press, by toggling its orientation; in any
        // other state back works as usual.
        if (presenter instanceof QueryResultCardFragment) {
            QueryResultCardFragment cardFragment = (QueryResultCardFragment) presenter;
            if (cardFragment.isLandscape()) {
                cardFragment.toggleOrientation();
                return;
            }
        }
        super.onBackPressed();
    }

    public final void showResultByType(Bundle argumentBundle, QueryHistory queryHistory) {
        int impType = queryHistory.getImpType();
        // An existing fragment in the container, for example one present after recreation, is
        // handed down so it can be reused.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.result_content_frame);
        if (impType == ImpType.CARD.getImpType()) {
            showCardFragment(fragment, argumentBundle);
        } else if (impType == ImpType.APP.getImpType()) {
            showAppFragment(fragment, argumentBundle);
        } else if (impType == ImpType.CONTENT.getImpType()) {
            showContentFragment(fragment, argumentBundle);
        } else {
            HagLogger.logError(TAG, "imp type error");
            // Unlike the other branches, an unknown impType closes the activity.
            finish();
        }
    }

    /**
     * Adopts an existing card fragment, or creates and adds one when presenter is null; a non-null
     * presenter is re-committed with replace. Both paths create a new AbilityInquiryPresenter, and
     * the content and app methods below follow the same pattern.
     */
    public final void showCardFragment(Fragment fragment, Bundle argumentBundle) {
        if (fragment instanceof QueryResultCardFragment) {
            this.presenter = (QueryResultCardFragment) fragment;
        }
        if (this.presenter == null) {
            this.presenter = QueryResultCardFragment.newInstance(argumentBundle);
            addFragment(argumentBundle);
        } else {
            replaceFragment(argumentBundle);
        }
    }

    public final void showContentFragment(Fragment fragment, Bundle argumentBundle) {
        if (fragment instanceof ContentAbilityResultFragment) {
            this.presenter = (ContentAbilityResultFragment) fragment;
        }
        if (this.presenter == null) {
            this.presenter = ContentAbilityResultFragment.newInstance(argumentBundle);
            addFragment(argumentBundle);
        } else {
            replaceFragment(argumentBundle);
        }
    }

    public final void showAppFragment(Fragment fragment, Bundle argumentBundle) {
        if (fragment instanceof AppAbilityResultFragment) {
            this.presenter = (AppAbilityResultFragment) fragment;
        }
        if (this.presenter == null) {
            this.presenter = AppAbilityResultFragment.newInstance(argumentBundle);
            addFragment(argumentBundle);
        } else {
            replaceFragment(argumentBundle);
        }
    }

    /**
     * The whole argument bundle, including the QueryHistory, goes to AbilityInquiryPresenter along
     * with the fragment and a new AbilityHistoryDao. The presenter object itself is not kept in
     * this class.
     */
    public final void addFragment(Bundle argumentBundle) {
        HagLogger.logInfo(TAG, "addFragment");
        ActivityUtil.addFragment(getSupportFragmentManager(), this.presenter, R.id.result_content_frame);
        new AbilityInquiryPresenter(argumentBundle, this.presenter, new AbilityHistoryDao());
    }

    public final void replaceFragment(Bundle argumentBundle) {
        HagLogger.logInfo(TAG, "replaceFragment");
        ActivityUtil.replaceFragment(getSupportFragmentManager(), this.presenter, R.id.result_content_frame);
        new AbilityInquiryPresenter(argumentBundle, this.presenter, new AbilityHistoryDao());
    }
}
