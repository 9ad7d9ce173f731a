/*
 * Shows one web page whose URL and title arrive as intent extras, with a progress bar and a load
 * timeout. startWebView builds the intent; the BaseActivity hooks initViews and initData read the
 * title and URL, and initData calls startLoading, which shows the bar and calls loadUrl. loadUrl
 * configures the WebView, starts the load, arms a Timer that posts message 1004 to TimeoutHandler,
 * and attaches clients that feed progress to updateProgress and finished URLs to onPageUrlChanged.
 * The lifecycle overrides pause, resume and stop the WebView, and onDestroy cancels the timer,
 * drops pending messages and destroys the WebView.
 */
package com.huawei.hag.assistant.module.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toolbar;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.common.WebType;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.hag.assistant.util.NetworkUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import app.util.HagLogger;
import app.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * web view.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Found in initViews and set back to null by releaseWebView, which is why most callbacks check
     * it before use.
     */
    public WebView webView;

    /**
     * Starts as the intent's URL and is replaced by the URL of each page that finishes loading.
     */
    public String url;

    public String title;

    /**
     * Holds the activity only through a weak reference, so a queued timeout message does not keep
     * a finished activity reachable.
     */
    public final TimeoutHandler timeoutHandler = new TimeoutHandler(this);

    /**
     * A new Timer is made on each loadUrl call; it is cancelled when a page starts, when a slow
     * load is aborted and in onDestroy.
     */
    public Timer timeoutTimer;

    // progress bar.
    public ProgressBar progressBar = null;

    /**
     * Changes only while the WebView exists; onPageUrlChanged reads it to pause the WebView again
     * when a page finishes in the background.
     */
    public boolean paused = false;

    public static void start(Context context, WebType type) {
        startWebView(context, type, true);
    }

    /**
     * Returns quietly on a null context or type, and shows a toast instead of opening when
     * checkNetwork is true and the network is down. NEW_TASK lets a non-activity Context start it,
     * and CLEAR_TOP removes activities above an existing instance in its task.
     */
    public static void startWebView(Context context, WebType type, boolean checkNetwork) {
        if (context == null || type == null) {
            return;
        }
        if (checkNetwork && !NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToast(R.string.no_network);
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", type.getUrl());
        intent.putExtra("title", type.getTitle());
        intent.putExtra("type", type.getType());
        // A missing activity registration is logged rather than thrown to the caller.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            HagLogger.logError("WebViewActivity", "start activity fail :" + e.getMessage());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_h5;
    }

    @Override
    public void initViews() {
        SafeIntent intent = new SafeIntent(getIntent());
        webView = findViewById(R.id.wv_load);
        progressBar = findViewById(R.id.pb_load);
        // Must be set before initToolbarTitle runs, since that method reads this field.
        title = intent.getStringExtra("title");
        initToolbarTitle();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // An empty or absent URL passes through startLoading, but loadUrl then returns without
        // loading anything.
        url = new SafeIntent(getIntent()).getStringExtra("url");
        HagLogger.logDebug("WebViewActivity", "getArgument mUrl: " + url);
        startLoading();
    }

    /**
     * Static so that it holds no hidden reference to the outer activity, only the weak one.
     */
    public static final class TimeoutHandler extends Handler {

        public final WeakReference<WebViewActivity> activityRef;

        public TimeoutHandler(WebViewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WebViewActivity activity = this.activityRef.get();
            // Ignores other message codes and any message arriving after the activity has been
            // collected.
            if (activity != null && msg.what == 1004) {
                HagLogger.logDebug("WebViewActivity", "REFRESH_VIEW_OVERTIME");
                onRefreshTimeout(activity);
            }
        }
    }

    public static void onRefreshTimeout(WebViewActivity activity) {
        activity.abortSlowLoad();
    }

    /**
     * Example: at 15 s with progress at 60 the load is stopped, the no-network toast shows and the
     * timer is cancelled; at progress 100 nothing happens.
     */
    public final void abortSlowLoad() {
        if (webView != null && webView.getProgress() < 100) {
            webView.stopLoading();
            ToastUtil.showToast(R.string.no_network);
            cancelTimeoutTimer();
        }
    }

    /**
     * Timer.cancel may be called more than once, so the field is not cleared after cancelling.
     */
    private void cancelTimeoutTimer() {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer.purge();
        }
    }

    /**
     * Clearing with true also removes disk cache files; nulling the field afterwards makes later
     * lifecycle callbacks skip the WebView.
     */
    public final void releaseWebView() {
        if (webView == null) {
            HagLogger.logInfo("WebViewActivity", "mWebview is null");
            return;
        }
        webView.clearCache(true);
        webView.clearFormData();
        webView.clearHistory();
        webView.destroy();
        webView = null;
    }

    public final void initToolbarTitle() {
        Toolbar toolbar = findViewById(R.id.hwToolbar);
        if (toolbar == null) {
            return;
        }
        // A null or empty title keeps whatever title the toolbar already shows.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
        }
    }

    /**
     * Relies on startLoading having checked that webView is not null.
     */
    public final void loadUrl() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        configureSettings(webView.getSettings());
        // Removes these two named JavaScript interfaces before loading, so page script cannot call
        // them.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.loadUrl(url);
        // The first timeout message fires 15000 ms after loading begins, then every 10 ms until
        // cancelTimeoutTimer runs. The task runs on the Timer's own thread, so it only posts a
        // message and leaves the WebView work to the handler.
        timeoutTimer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                timeoutHandler.sendEmptyMessage(1004);
            }
        };
        timeoutTimer.schedule(task, 15000, 10);
        initWebViewClient();
        initChromeClient();
    }

    public final void initChromeClient() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int progress) {
                dispatchProgress(WebViewActivity.this, progress);
                super.onProgressChanged(view, progress);
            }
        });
    }

    public final void initWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                HagLogger.logInfo("WebViewActivity", "URL onPageFinished()");
                dispatchPageFinished(WebViewActivity.this, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Any page start, including later navigations, cancels the timer armed for the
                // current load.
                cancelTimeoutTimer();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (!NetworkUtil.isNetworkConnected()) {
                    HagLogger.logInfo("WebViewActivity", "onReceivedError net is not available");
                    ToastUtil.showToast(R.string.no_network);
                } else {
                    HagLogger.logInfo("WebViewActivity", "onReceivedError errorCode = " + errorCode + "; description = "
                        + description);
                }
            }

            // Returning false makes the WebView load every link itself instead of handing it to
            // another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                HagLogger.logDebug("WebViewActivity", "loadUrlByWebView---url == " + url);
                return false;
            }
        });
    }

    public final void startLoading() {
        if (webView == null) {
            HagLogger.logWarn("WebViewActivity", "no WebView Provider");
            return;
        }
        // Assumes initViews found the progress bar; only webView is checked here.
        progressBar.setVisibility(View.VISIBLE);
        loadUrl();
    }

    @Override
    public void onBackPressed() {
        HagLogger.logInfo("WebViewActivity", "onBackPressed == ");
        // Steps back through WebView history first and finishes the activity only when there is
        // none left.
        if (webView != null && webView.canGoBack()) {
            HagLogger.logInfo("WebViewActivity", "onKeyDown mWebView != null && mWebView.canGoBack() enter");
            webView.goBack();
        } else {
            HagLogger.logInfo("WebViewActivity", "onKeyDown finish enter");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTimeoutTimer();
        // Removing pending 1004 messages ensures no timeout handling runs after the activity is
        // destroyed.
        timeoutHandler.removeMessages(1004);
        releaseWebView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        HagLogger.logDebug("WebViewActivity", "onOptionsItemSelected");
        if (item == null) {
            return false;
        }
        // The toolbar's up arrow follows the same rule as the back key, and the item is still
        // passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        HagLogger.logInfo("WebViewActivity", "onPause()");
        if (webView != null) {
            webView.onPause();
            paused = true;
        }
    }

    @Override
    public void onRestart() {
        HagLogger.logDebug("WebViewActivity", "onRestart");
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
        HagLogger.logInfo("WebViewActivity", "onResume()");
        if (webView != null) {
            webView.onResume();
            paused = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        HagLogger.logInfo("WebViewActivity", "onStop()");
        if (webView != null) {
            webView.stopLoading();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean isHasFocus) {
        HagLogger.logDebug("WebViewActivity", "onWindowFocusChanged isHasFocus=" + isHasFocus);
        super.onWindowFocusChanged(isHasFocus);
    }

    public static void dispatchProgress(WebViewActivity activity, int progress) {
        activity.updateProgress(progress);
    }

    /**
     * Example: progress 100 hides the bar; progress 40 updates it only while it is visible, so a
     * bar hidden earlier stays hidden.
     */
    public final void updateProgress(int progress) {
        if (progress == 100) {
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
                progressBar.setProgress(progress);
            }
        }
    }

    public static void dispatchPageFinished(WebViewActivity activity, String url) {
        activity.onPageUrlChanged(url);
    }

    /**
     * A page that finishes loading while the activity is paused has its WebView paused again, so
     * it does not keep running in the background.
     */
    public final void onPageUrlChanged(String url) {
        if (paused && webView != null) {
            webView.onPause();
            HagLogger.logInfo("WebViewActivity", "onPageFinished(): onPause");
        }
        this.url = url;
    }

    public final void configureSettings(WebSettings settings) {
        // Allow zooming
        settings.setSupportZoom(true);
        // Whether to show zoom selection box
        settings.setDisplayZoomControls(false);
        // Whether to show a wide view port for HTML pages
        settings.setUseWideViewPort(true);
        // Adjust the text to the size specified by the WebView
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // Zoom out to fit the page width on load
        settings.setLoadWithOverviewMode(true);
        // DomStorage cache such as HTML5, LocalStorage
        settings.setDomStorageEnabled(true);
        // Media may play without a tap; saved passwords, file and content access, geolocation and
        // HTTP content on HTTPS pages are all turned off.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setSavePassword(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(false);
        settings.setGeolocationEnabled(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // The Safe Browsing setter exists only from API 26, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            settings.setSafeBrowsingEnabled(false);
        }
        settings.setJavaScriptEnabled(true);
    }
}
