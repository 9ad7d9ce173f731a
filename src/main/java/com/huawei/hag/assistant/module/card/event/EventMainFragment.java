/*
 * Hosts the event tab. When resumed, it makes sure a ScanFragment sits in its child container, and
 * each time it becomes visible to the user it starts an account sign-in whose result is written to
 * AccountManager. Child fragments find it through getEventMainFragment to push further screens
 * into it.
 */
package com.huawei.hag.assistant.module.card.event;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.account.HmsAccountLogic;
import com.huawei.hag.assistant.module.common.AccountManager;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

/**
 * event main fragment
 **/
public class EventMainFragment extends BaseEventFragment {
    private static final String TAG = "EventMainFragment";

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_event_main;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.info(TAG, "onViewCreated...");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.info(TAG, "isVisibleToUser:" + isVisibleToUser);
        if (isVisibleToUser) {
            loginHwAccount();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume...");
        // The scan screen is looked up with its class name as tag, and a new one is pushed only
        // when none is found under that tag; the push itself is deferred by the base class.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(ScanFragment.class.getName());
        ScanFragment scanFragment = null;
        if (fragment instanceof ScanFragment) {
            scanFragment = (ScanFragment) fragment;
        }
        if (scanFragment == null) {
            pushFragment(new ScanFragment());
        }
    }

    private void loginHwAccount() {
        HmsAccountLogic hmsAccountLogic = HmsAccountLogic.getInstance(getActivity());
        hmsAccountLogic.signIn(true, new HmsAccountLogic.LoginCallback() {
            @Override
            public void onLoginResult(int returnCode, final SignInHuaweiId signInHuaweiId) {
                // Success needs both a zero return code and an account. Any other result stores
                // null, so a failed sign-in also clears the account info that OnlineCardFragment
                // reads its uid and token from.
                if (returnCode == 0 && signInHuaweiId != null) {
                    Logger.info(TAG, "login hw account success");
                    AccountManager.setAccountInfo(signInHuaweiId);
                } else {
                    Logger.info(TAG, "login hw account fail");
                    AccountManager.setAccountInfo(null);
                }
            }
        });
    }

    @Override
    public void setPresenter(Object presenter) {
    }
}
