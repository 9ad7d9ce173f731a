/*
 * Shows the privacy statement in a WebView, loading the URL that AgreementConfig returns for the
 * current ConfigVersion and exposing a PrivacyJsBridge to page scripts under the name "agrattr". A
 * menu item opens the user agreement dialog, and onDestroy clears and destroys the WebView.
 */
package com.huawei.hag.assistant.module.about;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.ability.config.ConfigVersion;
import privacy.bridge.PrivacyJsBridge;
import app.util.AgreementConfig;
import app.util.DialogUtil;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.support.widget.HwProgressBar;

public class UserAgreementActivity extends BaseActivity {

    public WebView webView;

    @Override
    public void initViews() {
        HwProgressBar progressBar = findViewById(R.id.pb_load);
        // The progress bar is hidden at once, and nothing in this class shows it again.
        progressBar.setVisibility(View.GONE);
        webView = findViewById(R.id.wv_load);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        settings.setAllowFileAccess(false);
        settings.setGeolocationEnabled(false);
        settings.setAllowContentAccess(false);
        // This later call overrides the false set above, so scripts run, which page code needs in
        // order to call the agrattr object.
        settings.setJavaScriptEnabled(true);
        // Removes any objects registered under these three names so page scripts cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.loadUrl(AgreementConfig.getInstance().getPrivacyStatementUrl(ConfigVersion.getVersion()));
        PrivacyJsBridge privacyJsBridge = new PrivacyJsBridge();
        webView.addJavascriptInterface(privacyJsBridge, "agrattr");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        HagLogger.logDebug("UserAgreementActivity", "onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.user_agreement, menu);
        return true;
    }

    /**
     * Clears the cache including disk files, then form data and history, then destroys the WebView
     * and nulls the field, so a repeated call stops at the null check.
     */
    public final void releaseWebView() {
        WebView safeWebView = this.webView;
        if (safeWebView == null) {
            HagLogger.logInfo("UserAgreementActivity", "safeWebView is null");
            return;
        }
        safeWebView.clearCache(true);
        this.webView.clearFormData();
        this.webView.clearHistory();
        this.webView.destroy();
        this.webView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        HagLogger.logDebug("UserAgreementActivity", "onOptionsItemSelected");
        // Only the disagree item shows the dialog; every item still passes to the default
        // handling, whose result is returned.
        if (item.getItemId() == R.id.toolbar_disagree_agreement) {
            DialogUtil.showUserAgreementDialog(this);
        }
        return super.onOptionsItemSelected(item);
    }

}
