/*
 * Hosts the history search fragment inside the activity's single content frame. The static start()
 * launches it from any context and logs a failure instead of throwing when no activity matches.
 * initViews adds the fragment only when none is already attached, and every touch passes through a
 * keyboard check before normal dispatch.
 */
package com.huawei.hag.assistant.module.history;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;

import app.history.HistorySearchFragment;
import app.util.ActivityUtil;
import app.util.HagLogger;

public class HistorySearchActivity extends BaseActivity {
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HistorySearchActivity.class);
        // NEW_TASK lets a non-activity context start it, and CLEAR_TOP brings an existing instance
        // forward instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            HagLogger.logError("HistorySearchActivity", "start activity fail :" + exception.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_ability_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initViews() {
        // After recreation the fragment manager may already hold the restored fragment here, so it
        // is reused and a second copy is not layered on top.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        HistorySearchFragment historySearchFragment =
                fragment instanceof HistorySearchFragment ? (HistorySearchFragment) fragment : null;
        if (historySearchFragment == null) {
            historySearchFragment = new HistorySearchFragment();
            ActivityUtil.addFragment(getSupportFragmentManager(),
                    historySearchFragment, R.id.contentFrame);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }
        // The check runs only on the down action, so once per gesture, and the event still goes to
        // super so the touched view receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            ActivityUtil.hideKeyboardOnTouchOutside(HistorySearchActivity.this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
