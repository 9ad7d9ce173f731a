/*
 * Follows a first start through the splash screen, the privacy notice and the main tabs. setUp
 * starts the cloud and clears the account and stored settings, so each test begins as a new user.
 * Agreeing opens the main screen and records the agreement, and each of the three tabs then shows
 * only its own fragment. A second start goes straight to the main screen, where the first back
 * press does not exit and the second does. Disagreeing ends the app and stores the time of
 * refusal.
 */
package com.huawei.hag.assistant.module.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.startNext;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.privacy.PrivacyNoticeActivity;

import app.privacy.PrivacyHelper;
import app.util.ConfigStore;
import inquiry.service.AccountInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import testsupport.AppExit;
import testsupport.Cloud;

import java.time.Duration;

/**
 * The consent gate: splash -> privacy notice until the user agrees -> the main tabs.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ConsentGateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Cloud.start();
        // a first run without an account: nothing kept from an earlier test
        AccountInfo.update(null);
        ConfigStore.getInstance(app).clearAll();
    }

    @Test
    public void agreeOpensTheTabsAndASecondStartSkipsTheNotice() {
        Activity notice = afterSplash();
        assertTrue(notice instanceof PrivacyNoticeActivity);
        notice.findViewById(R.id.hwbtn_privacy_notice_agree).performClick();
        MainActivity main = (MainActivity) startNext(app);
        assertTrue(PrivacyHelper.isUserAgreed());
        // The first tab's fragment is showing when the main screen opens.
        assertTrue(main.mMainFragment.isVisible());
        View nav = main.findViewById(R.id.hbnv);
        // Each tab click is followed by an idle so the fragment switch has run, and each check
        // also asserts that the fragment shown before is now hidden.
        tab(nav, 1);
        assertTrue(main.mDiscoverFragment.isVisible() && !main.mMainFragment.isVisible());
        tab(nav, 2);
        assertTrue(main.mMeFragment.isVisible() && !main.mDiscoverFragment.isVisible());
        tab(nav, 0);
        assertTrue(main.mMainFragment.isVisible() && !main.mMeFragment.isVisible());

        // With the agreement now stored, the splash is expected to open the main screen directly;
        // if the notice came again, the cast would fail.
        MainActivity again = (MainActivity) afterSplash();
        try (AppExit exit = AppExit.install()) {
            // With AppExit installed, the first back press must not ask to exit, and the second
            // must reach the exit, which shows up here as a SecurityException.
            again.onBackPressed();
            assertFalse(exit.asked());
            assertThrows(SecurityException.class, again::onBackPressed);
        }
        // Checked after AppExit is closed: the second back press leaves the main screen finishing.
        assertTrue(again.isFinishing());
    }

    @Test
    public void disagreeEndsTheApp() {
        Activity notice = afterSplash();
        try (AppExit exit = AppExit.install()) {
            // The disagree button's click must reach the app exit, which under AppExit shows up as
            // a SecurityException.
            assertThrows(SecurityException.class,
                () -> notice.findViewById(R.id.hwbtn_privacy_notice_disagree).performClick());
        }
        assertTrue(notice.isFinishing());
        // The refusal is recorded in stored settings as a non-empty disagree time.
        assertFalse(ConfigStore.getInstance(app).getStringValue("user_agreement_disagree_time").isEmpty());
    }

    private Activity afterSplash() {
        Robolectric.buildActivity(StartUpActivity.class).setup();
        // In paused looper mode the clock moves only when the test moves it; advancing 2.6 s of
        // main-looper time lets work the splash posted within that span run before the started
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
        return startNext(app);
    }

    private static void tab(View nav, int page) {
        ((android.view.ViewGroup) nav).getChildAt(page).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
