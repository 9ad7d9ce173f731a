package com.huawei.hag.assistant.module.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.util.ActivityUtil;
import app.util.AppUtil;
import app.util.SignDateUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.support.widget.HwButton;

import java.util.Locale;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initViews() {
        TextView appVersionTv = findViewById(R.id.tv_app_version_name);
        String verName = AppUtil.getVersionName();
        // The app_version resource serves as the format pattern, with the version name as its
        // single argument; Locale.ENGLISH keeps the formatting independent of the device locale.
        String version = String.format(Locale.ENGLISH, getString(R.string.app_version), verName);
        appVersionTv.setText(version);

        TextView copyRightTv = findViewById(R.id.tv_copyright);
        String strYear = SignDateUtil.getYear();
        String strAppName = getString(R.string.app_name);
        String strCopyright = getString(R.string.app_copyright, strAppName, strYear);
        copyRightTv.setText(strCopyright);

        HwButton signedBtn = findViewById(R.id.hbtn_user_agreement);
        signedBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks from any view other than the agreement button are ignored.
        if (id != R.id.hbtn_user_agreement) {
            return;
        }
        ActivityUtil.openUserAgreement(this);
    }

}
