/*
 * Checks that the privacy statement screen loads the bundled licence page chosen by the default
 * locale, here the English page for a German locale. The test sets the locale and builds the
 * screen with Robolectric. assertShownPage then compares the WebView's last loaded address, and
 * the bytes of the packaged asset, against the file kept in the source tree. The default locale is
 * captured when the test instance is made and put back after each test.
 */
package com.huawei.hag.assistant.module.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.huawei.hag.assistant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

/**
 * PrivacyStatementActivity, opened by its Intent, shows the licence page of the device language.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PrivacyStatementActivityTest {
    /**
     * Read when the test instance is created, before any test changes the default, so
     * restoreLocale has the original value to put back.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        // Without this, the German default would carry over into the tests that run after this one
        // in the same JVM.
        Locale.setDefault(locale);
    }

    @Test
    public void showsTheEnglishPageInOtherLanguages() {
        // A language other than English is set, and the English page is still the one expected.
        Locale.setDefault(Locale.GERMANY);
        assertShownPage("UserLicenseAgreementEn.html");
    }

    /**
     * Builds the screen for the current default locale and asserts two things: the WebView last
     * loaded that page from the app's assets, and the packaged asset matches the file under
     * src/main/assets byte for byte. A page name that exists only in code, or a stale packaged
     * copy, fails the test.
     */
    private static void assertShownPage(String page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PrivacyStatementActivity.class);
        PrivacyStatementActivity activity =
            Robolectric.buildActivity(PrivacyStatementActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.wv_privacy);
        assertEquals("file:///android_asset/" + page, shadowOf(webView).getLastLoadedUrl());
        try (InputStream asset = activity.getAssets().open(page)) {
            // The relative path resolves against the test's working directory, so that directory
            // must be the module root for the source file to be found.
            assertArrayEquals(Files.readAllBytes(Path.of("src/main/assets", page)), asset.readAllBytes());
        } catch (IOException e) {
            // A missing asset, or a failed read of either file, is reported as a test failure that
            // names the page.
            throw new AssertionError(page + " is not in the app's assets", e);
        }
    }
}
