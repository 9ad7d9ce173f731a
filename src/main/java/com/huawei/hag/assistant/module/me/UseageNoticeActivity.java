/*
 * Static usage-notice screen whose only logic highlights the loader link inside the notice text
 * and opens the fast-app loader URL when it is tapped, the same setup as MainActivity's notice
 * dialog.
 */
package com.huawei.hag.assistant.module.me;

import android.os.Bundle;
import android.widget.TextView;

import app.ability.config.FastAppUrls;
import app.util.AbilityUtils;
import app.util.ActivityUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.common.MultiStrings;
import com.huawei.hag.assistant.module.base.BaseActivity;

public class UseageNoticeActivity extends BaseActivity {
    @Override
    public void initViews() {
        // usage notice content
        TextView tvtwo = findViewById(R.id.use_tv_two);
        // The same url string is the format argument and the highlighted part, so the highlight
        // matches the inserted text.
        String url = getString(R.string.load);
        String tip = getString(R.string.useage_notice_tv2, url);
        AbilityUtils.setHighlightText(this, tvtwo, new MultiStrings(tip, url),
                new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtil.openUrl(UseageNoticeActivity.this, FastAppUrls.getFastAppLoaderUrl());
                    }
                });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_useage_notice;
    }
}
