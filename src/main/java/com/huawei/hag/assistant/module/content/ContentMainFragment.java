/*
 * Hosts the content-intent flow inside the fl_event_main container. On every resume it looks for a
 * ContentAbilityScanFragment among its child fragments by class-name tag and pushes a new one only
 * when none is found.
 */
package com.huawei.hag.assistant.module.content;

import android.view.View;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.card.event.BaseEventFragment;
import com.huawei.hag.assistant.util.Logger;

/**
 * 内容意图主界面
 *
 */
public class ContentMainFragment extends BaseEventFragment {
    private static final String TAG = "ContentMainFragment";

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
    public void onResume() {
        super.onResume();
        ContentAbilityScanFragment scanFragment =
                (ContentAbilityScanFragment) getChildFragmentManager()
                        .findFragmentByTag(ContentAbilityScanFragment.class.getName());
        if (scanFragment != null) {
            Logger.debug(TAG, "scanFragment:" + scanFragment);
        }
        // Example: on the first resume the lookup returns null and a scan fragment is pushed. On a
        // later resume the lookup finds it, so nothing is pushed again.
        if (scanFragment == null) {
            pushFragment(ContentAbilityScanFragment.newInstance(), R.id.fl_event_main);
        }
    }

    @Override
    public void setPresenter(Object presenter) {
    }

}
