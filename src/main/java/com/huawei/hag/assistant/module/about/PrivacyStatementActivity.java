/*
 * Shows the user license agreement from app assets in the device language, with agree and disagree
 * buttons. Agreeing only closes the screen. Disagreeing opens a confirmation dialog. Confirming it
 * clears the app preferences, records the refusal time and exits the app.
 */
package com.huawei.hag.assistant.module.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.hag.assistant.util.HagConfigPreferences;


import app.ability.AbilityAppHolder;
import app.util.DeviceUtil;
import app.util.SignDateUtil;

/**
 * Handle Privacy Statement screen
 */
public class PrivacyStatementActivity extends BaseActivity implements View.OnClickListener{
    private static final String HTML_BASE_URL = "file:///android_asset/";
    private static final String FILE_PRE = "file://";
    private static final String TAG = "PrivacyStatementActivity";
    private static final String REFUSE_DATE = "refuseDate";
    private static final String ENGLISH_FILE_NAME = "UserLicenseAgreementEn.html";
    private static final String CHINA_FILE_NAME = "UserLicenseAgreementZh.html";
    private HagConfigPreferences mSpUtil;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSpUtil = HagConfigPreferences.getInstance(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy_statement;
    }

    @Override
    public void initViews() {
        // Show user license by language
        WebView privacyWebView = findViewById(R.id.wv_privacy);
        WebSettings webSettings = privacyWebView.getSettings();
        // Disable webview attack
        webSettings.setJavaScriptEnabled(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowContentAccess(false);

        // Only an exact "zh" picks the Chinese file. Any other value, including null, falls to
        // English, because equals is called on the literal.
        if("zh".equals(DeviceUtil.getLanguage())){
            privacyWebView.loadUrl(HTML_BASE_URL + CHINA_FILE_NAME);
        }else{
            privacyWebView.loadUrl(HTML_BASE_URL + ENGLISH_FILE_NAME);
        }

        // set button listener
        findViewById(R.id.hbtn_disagree).setOnClickListener(this);
        findViewById(R.id.hbtn_agree).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View view) {
        // Only the two buttons registered in initViews reach this switch. Agree stores nothing and
        // just finishes, so only the disagree path writes to preferences.
        switch (view.getId()){
            case R.id.hbtn_disagree:{
                // show dialog if user click disagree button
                showDisagreeDialog();
                break;
            }
            case R.id.hbtn_agree:{
                // close current activity
                finish();
                break;
            }
            default:{
                break;
            }
        }
    }

    /**
     * Show dialog if user not agree.
     */
    private void showDisagreeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.note);
        builder.setMessage(R.string.disagree_message);
        builder.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                // The preferences are cleared before the refusal date is written. This order keeps
                // the new date from being erased by the clear when both references reach the same
                // store.
                HagConfigPreferences preferences = HagConfigPreferences.getInstance(PrivacyStatementActivity.this);
                preferences.clear();
                // The timestamp is stored under "refuseDate", and then the whole app exits rather
                // than just this screen.
                String mRefuseDate = SignDateUtil.getCurrentTime();
                mSpUtil.putString(REFUSE_DATE, mRefuseDate);
                // exit application
                AbilityAppHolder.getInstance().getApp().exitApp();
            }
        });
        builder.setNegativeButton(getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                // Cancel only closes the dialog and leaves the statement screen open, with nothing
                // written.
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
