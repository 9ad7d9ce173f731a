package com.huawei.hag.assistant.module.history;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;

import lib.common.base.core.module.history.UserCapabilityFragment;
import lib.common.base.core.util.FragmentUtils;
import lib.common.base.core.util.Logger;

public class HistorySearchActivity extends BaseActivity {
    /**
     * A null context is ignored. NEW_TASK lets a non-activity context start this screen, and
     * CLEAR_TOP finishes any activities above an existing instance in the task.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, HistorySearchActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            Logger.error("HistorySearchActivity", "start activity fail :" + exception.getMessage());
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
    public void initView() {
        // Reuse a fragment already restored into contentFrame after recreation, so a second copy
        // is not added on top of it.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        UserCapabilityFragment userCapabilityFragment =
                fragment instanceof UserCapabilityFragment ? (UserCapabilityFragment) fragment : null;
        if (userCapabilityFragment == null) {
            userCapabilityFragment = new UserCapabilityFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(),
                    userCapabilityFragment, R.id.contentFrame);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }
        // Only ACTION_DOWN triggers the keyboard check, so later events of the same gesture do not
        // repeat it. Every event is still passed on to the views.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            FragmentUtils.hideKeyboardOnTouch(HistorySearchActivity.this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
