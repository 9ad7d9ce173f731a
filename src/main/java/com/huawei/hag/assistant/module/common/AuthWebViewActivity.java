/*
 * Activity that loads an authorization URL, taken from the url intent extra, in a WebView and
 * reports whether the callback succeeded. The URL's query is parsed into a map to find
 * redirect_uri. When a navigation starts with that redirect URI, a flag is set. The next page
 * finish then returns bind_success true, or a load error returns false, and the activity closes.
 */
package com.huawei.hag.assistant.module.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AuthWebViewActivity extends BaseActivity {

    private static final String TAG = "AuthWebViewActivity";

    private static final String REDIRECT_URI = "redirect_uri";

    /**
     * A query pair needs at least a name and a value after splitting on the equals sign.
     */
    private static final int QUERY_PARAM_LENGTH = 2;

    private WebView mWebView;

    /**
     * Cleared and refilled by buildQueryParamMap; only read through getRedirectUri.
     */
    private Map<String, String> mQueryParamMap = new HashMap<>(4);

    private String mRedirectUri;

    /**
     * Set when a redirect URL navigation starts, and reset by whichever comes first,
     * onPageFinished or onReceivedError, so the result is sent once.
     */
    private boolean isRedirectStart;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    public void initViews() {
        mWebView = findViewById(R.id.safe_web_view);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        String url = safeIntent.getStringExtra("url");
        // The order matters here. The map must be built before getRedirectUri reads it, and the
        // client must be installed before loadUrl so the first navigation passes through its
        // callbacks.
        buildQueryParamMap(url);
        mRedirectUri = getRedirectUri();
        Logger.debug(TAG, "mRedirectUri:" + mRedirectUri);
        initWebClient();
        mWebView.loadUrl(url);
    }

    private void initWebClient() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowContentAccess(false);
        webSettings.setGeolocationEnabled(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setLoadsImagesAutomatically(true);
        // This second call replaces the mode set above, so LOAD_NO_CACHE is the mode in effect.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Applies only on API levels 11 through 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }
        setWebClientCallback();
    }

    private void setWebClientCallback() {
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.info(TAG, "shouldOverrideUrlLoading,url:" + url);
                // Loading the redirect uri means the authorization page has called back
                if (!TextUtils.isEmpty(mRedirectUri) && url.startsWith(mRedirectUri)) {
                    isRedirectStart = true;
                }
                // Loads the URL in this same WebView and returns true, so every navigation stays
                // inside the activity.
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                Logger.info(TAG, "onPageStarted,url:" + url);
                if (isRedirectStart) {
                    Logger.debug(TAG, "oauth: start callback");
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.info(TAG, "onPageFinished,url:" + url);
                if (isRedirectStart) {
                    Logger.debug(TAG, "oauth: callback end ,return true");
                    isRedirectStart = false;
                    setResultBack(true);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.error(TAG, "onReceivedError errorCode:" + errorCode + ",description:" + description);
                // Errors that occur before any redirect navigation are only logged and do not
                // close the activity.
                if (isRedirectStart) {
                    Logger.error(TAG, "oauth: callback end ,return fail");
                    isRedirectStart = false;
                    setResultBack(false);
                }
            }
        });
    }

    private String getRedirectUri() {
        // Empty when the query has no redirect_uri, which turns off redirect detection in
        // shouldOverrideUrlLoading.
        return mQueryParamMap.containsKey(REDIRECT_URI) ? mQueryParamMap.get(REDIRECT_URI) : "";
    }

    private void buildQueryParamMap(String url) {
        mQueryParamMap.clear();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The whole URL is decoded before it is parsed. Pairs are then split on ampersand and
        // equals: name=value keeps value, a=b=c keeps b, a bare name with no equals sign is
        // skipped, and a repeated name keeps its last value.
        String urlDecoded = URLDecoder.decode(url);
        Logger.info(TAG, "urlDecoded:" + urlDecoded);
        try {
            URL urlToParse = new URL(urlDecoded);
            String queryParam = urlToParse.getQuery();
            if (TextUtils.isEmpty(queryParam)) {
                Logger.warn(TAG, "queryParam is null");
            } else {
                String[] array = queryParam.split("[&]");
                for (String singleParam : array) {
                    String[] params = singleParam.split("[=]");
                    if (params == null || params.length < QUERY_PARAM_LENGTH) {
                        continue;
                    }
                    String name = params[0];
                    String value = params[1];
                    mQueryParamMap.put(name, value);
                }
            }
        } catch (MalformedURLException e) {
            Logger.error(TAG, "init url fail:" + e.getMessage());
        }
    }

    /**
     * The result code is always RESULT_OK; success or failure is carried only by the bind_success
     * extra.
     */
    private void setResultBack(boolean flag) {
        Intent intent = new Intent();
        intent.putExtra("bind_success", flag);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the history, destroys the WebView and drops the reference.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
