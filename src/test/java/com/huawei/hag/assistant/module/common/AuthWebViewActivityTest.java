/*
 * Checks when the authorization web screen ends itself. Robolectric loads no real pages, so each
 * test takes the WebViewClient the screen installed and calls its callbacks with chosen addresses.
 * When the address has a redirect_uri, finishing the login page or a step inside it keeps the
 * screen open. Finishing the redirect address ends the screen with RESULT_OK and bind_success set.
 * Without redirect_uri, a finished step does not end the screen.
 */
package com.huawei.hag.assistant.module.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.huawei.hag.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * AuthWebViewActivity loads the authorization page of its "url" extra and ends with
 * bind_success once the page named by the address's redirect_uri has loaded.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AuthWebViewActivityTest {
    private static final String AUTH_URL =
        "http://localhost/account-link/v1/login?token=tk-1&redirect_uri=http%3A%2F%2Flocalhost%2Flinked";

    @Test
    public void reportsSuccessWhenTheRedirectAddressLoads() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthWebViewActivity.class);
        intent.putExtra("url", AUTH_URL);
        AuthWebViewActivity activity = Robolectric.buildActivity(AuthWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.safe_web_view);
        ShadowWebView shadowWebView = shadowOf(webView);
        // The address from the url extra is loaded unchanged, still encoded.
        assertEquals(AUTH_URL, shadowWebView.getLastLoadedUrl());
        WebViewClient client = shadowWebView.getWebViewClient();

        // the authorization page itself, and a step inside it, do not end the screen
        client.onPageFinished(webView, AUTH_URL);
        // A step on the same login path with a different query; neither overriding it nor
        // finishing it ends the screen.
        client.shouldOverrideUrlLoading(webView, "http://localhost/account-link/v1/login?step=2");
        client.onPageFinished(webView, "http://localhost/account-link/v1/login?step=2");
        assertFalse(activity.isFinishing());

        // The decoded redirect address with a query added, code=42, so the redirect must still be
        // recognised when extra parameters follow its path.
        String redirect = "http://localhost/linked?code=42";
        client.shouldOverrideUrlLoading(webView, redirect);
        // The client loads the address in the same WebView, so it becomes the last loaded address.
        assertEquals(redirect, shadowWebView.getLastLoadedUrl());
        // The screen is expected to finish after this page-finished call.
        client.onPageFinished(webView, redirect);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("bind_success", false));
    }

    /** An address without redirect_uri does not end the screen when a page inside it finishes loading. */
    @Test
    public void addressWithoutRedirectUriDoesNotFinishOnPageLoad() {
        // The login address without redirect_uri; a finished step inside it must leave the screen
        // open.
        String url = "http://localhost/account-link/v1/login?token=tk-1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthWebViewActivity.class);
        intent.putExtra("url", url);
        AuthWebViewActivity activity = Robolectric.buildActivity(AuthWebViewActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.safe_web_view);
        WebViewClient client = shadowOf(webView).getWebViewClient();

        client.shouldOverrideUrlLoading(webView, url + "&step=2");
        client.onPageFinished(webView, url + "&step=2");

        assertFalse(activity.isFinishing());
    }
}
