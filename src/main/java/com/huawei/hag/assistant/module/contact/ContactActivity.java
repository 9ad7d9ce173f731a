/*
 * Supplies the contact screen's layout to the base activity; view and data setup do nothing, so
 * the screen shows only that layout.
 */
package com.huawei.hag.assistant.module.contact;

import android.os.Bundle;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;

/**
 * 联系人 Activity
 *
 */
public class ContactActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_contact;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }
}
