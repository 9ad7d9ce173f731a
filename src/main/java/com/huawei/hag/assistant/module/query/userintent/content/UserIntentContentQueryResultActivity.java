/*
 * Shows the result of a multi-round content query for one QueryHistory. start packs the history
 * into a bundle under "content", and initViews reads it back, closing the screen if either the
 * bundle or the history is missing. showResultFragment reuses a ContentQueryResultFragment already
 * in the frame or creates one from the same bundle, then constructs an AbilityInquiryPresenter
 * over the bundle, that fragment and a new AbilityHistoryDao without keeping a reference to it.
 * Activity results are forwarded to the fragment, and back presses ask for confirmation while the
 * fragment reports an active multi-round session with one-time queries.
 */
package com.huawei.hag.assistant.module.query.userintent.content;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ability.db.history.AbilityHistoryDao;
import app.intent.content.ui.ContentQueryResultFragment;
import inquiry.service.AbilityInquiryPresenter;
import app.util.ActivityUtil;
import app.util.DialogUtil;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * content result activity for multiround query
 */
public class UserIntentContentQueryResultActivity extends BaseActivity {
    private static final String TAG = "UserIntentContentQueryResultActivity";

    public Bundle argumentBundle;

    public ContentQueryResultFragment resultFragment;

    /**
     * A null context returns silently, and a missing activity is only logged. With
     * FLAG_ACTIVITY_SINGLE_TOP, starting while this screen is already on top reuses that instance
     * instead of stacking a new one.
     */
    public static void start(Context context, QueryHistory queryHistory) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("intent_query_information", queryHistory);
        Intent intent = new Intent(context, UserIntentContentQueryResultActivity.class);
        intent.putExtra("content", bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HagLogger.logError(TAG, "start activity fail :" + e.getMessage());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first touch of a gesture is checked, against the currently focused view. The
        // event always continues to super, so normal dispatch is unchanged.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideQueryTrigger(v, ev)) {
                ActivityUtil.hideKeyboardOnTouchOutside(this, ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_intent_content_result;
    }

    @Override
    public void initViews() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        // The "content" key and the "intent_query_information" key below must match what start
        // writes. A bundle from any other caller without them closes the screen.
        argumentBundle = safeIntent.getBundleExtra("content");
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
        // The toolbar title comes from the history's intention name before the fragment is
        // attached.
        setToolbarTitle(queryHistory.getIntentionName());
        showResultFragment();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    public final void showResultFragment() {
        // After the activity is recreated, the fragment manager can already hold the restored
        // fragment in this frame. Picking it up here avoids adding a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.result_userintent_content_frame);
        if (fragment instanceof ContentQueryResultFragment) {
            resultFragment = (ContentQueryResultFragment) fragment;
        }
        // Both branches end with a fresh presenter over the same bundle, so a reused fragment is
        // re-bound rather than left without one.
        if (resultFragment != null) {
            ActivityUtil.replaceFragment(getSupportFragmentManager(), resultFragment, R.id.result_userintent_content_frame);
            new AbilityInquiryPresenter(argumentBundle, resultFragment, new AbilityHistoryDao());
        } else {
            resultFragment = ContentQueryResultFragment.newInstance(argumentBundle);
            ActivityUtil.addFragment(getSupportFragmentManager(), resultFragment, R.id.result_userintent_content_frame);
            new AbilityInquiryPresenter(argumentBundle, resultFragment, new AbilityHistoryDao());
        }
    }

    /**
     * Confirming finishes the activity. Cancelling does nothing else, so the user stays on the
     * result screen.
     */
    public final void showExitDialog() {
        DialogUtil.showConfirmDialog(
                this,
                getResources().getString(R.string.multi_wheel_exit_message),
                getResources().getString(R.string.multi_wheel_exit_comfirm),
                getResources().getString(R.string.multi_wheel_exit_cancel),
                new DialogUtil.ConfirmListener() {
                    @Override
                    public void onPositive() {
                        finish();
                    }

                    @Override
                    public void onNegative() {
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is null when initViews finished early, so results are then only handled by
        // super.
        if (resultFragment != null) {
            resultFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // All three conditions must hold to show the exit dialog. Otherwise, for example with no
        // multi-round session active, back behaves as normal and closes the screen.
        if (resultFragment != null && resultFragment.isMultiRoundActive() && resultFragment.hasOneTimeQueries()) {
            showExitDialog();
        } else {
            super.onBackPressed();
        }
    }
}
