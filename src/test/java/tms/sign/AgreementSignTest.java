/*
 * Tests what happens with the agreement once a user signs in from the Mine tab, judged by the
 * requests the local cloud server records. Each test starts from a reset server and a cleared
 * account and settings. Then signInOnMine opens Mine and taps the account icon. The first test
 * counts the agreement queries across a second check and a second user. The second test opens the
 * agreement page and refuses it, with AppExit catching the app's exit. The tests confirm screens
 * by hand because Robolectric only records the screens that are started.
 */
package tms.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.startNext;
import static testsupport.Screens.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.main.MainActivity;
import com.huawei.hag.assistant.module.privacy.PrivacyNoticeActivity;

import account.util.AccountIdUtils;
import app.privacy.PrivacyHelper;
import app.util.ConfigStore;
import app.util.SignRequestClient;
import inquiry.service.AccountInfo;
import me.fragment.MeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudStandInServer;
import testsupport.AppExit;
import testsupport.Cloud;

import java.io.IOException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The agreement on the platform once an account is signed in: the sign check after sign-in, and
 * withdrawing on the agreement page.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AgreementSignTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * This is the server's base address; the agreement page's URL must start with it.
     */
    private String cloud;

    @Before
    public void setUp() {
        // Cloud.start clears the server's recorded requests, so the call counts below start at
        // zero in each test.
        cloud = Cloud.start();
        AccountInfo.update(null);
        // This must come before the two puts that follow, or it would wipe them.
        ConfigStore.getInstance(app).clearAll();
        // agreed on the first start; a QR code was scanned, so Mine offers sign-in
        PrivacyHelper.saveUserAgreement();
        ConfigStore.getInstance(app).putBoolean("scan_qr_success", true);
    }

    @After
    public void signOut() {
        // This is also called in the middle of a test, to switch users.
        System.clearProperty("hag.account.uid");
        AccountInfo.update(null);
        MeFragment.isLoggedIn = false;
    }

    @Test
    public void signCheckAsksOnceAndThenAnswersFromWhatItKept() {
        MainActivity main = signInOnMine();
        // no sign record yet: the notice asks for the agreement
        Intent notice = waitForStarted(PrivacyNoticeActivity.class);
        // Sign-in made exactly one agreement query, and no sign record existed.
        assertEquals(1, agreementCalls("as.user.query").size());

        // A one-element array, because the lambda can only change an effectively final holder.
        boolean[] done = {false};
        new TmsSignFlow(AccountIdUtils.toAccountId(AccountInfo.getUid()), SignRequestClient.getInstance(),
            main.mMeFragment).checkPrivacyStatus(() -> done[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        // still no sign record: the notice again, and that branch notifies no listener
        assertFalse(done[0]);
        // The second check for the same account sent no new query.
        assertEquals(1, agreementCalls("as.user.query").size());

        // The notice is built from the recorded intent, because Robolectric records started
        // screens but does not create them.
        Activity noticeScreen = Robolectric.buildActivity(PrivacyNoticeActivity.class, notice).setup().get();
        noticeScreen.findViewById(R.id.hwbtn_privacy_notice_agree).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(noticeScreen).getResultCode());
        assertTrue(noticeScreen.isFinishing());
        // The sign request goes out on another thread, so the loop keeps polling (at most 30 s)
        // until the server has seen it.
        waitFor(() -> agreementCalls("as.user.sign").size() == 1);
        assertTrue(agreementCalls("as.user.sign").get(0).contains("\"isAgree\":true"));

        // another user signs in (no token set): the first one's answer is not taken for theirs
        signOut();
        // Drops the intents left over from the first user, so that the peek below sees only the
        // new user's screen.
        shadowOf(app).clearNextStartedActivities();
        // A different uid, so the answer kept for the first account must not count for this one.
        System.setProperty("hag.account.uid", "1000000002");
        signInOnMine();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(PrivacyNoticeActivity.class.getName(),
            shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The new user caused a second query: one for each account.
        assertEquals(2, agreementCalls("as.user.query").size());
    }

    @Test
    public void withdrawingOnTheAgreementPageKeepsTheRefusalAndEndsTheApp() throws IOException {
        MainActivity main = signInOnMine();
        waitForStarted(PrivacyNoticeActivity.class);
        ListView rows = main.findViewById(R.id.list_me);
        // Row 3 is the fourth row of the Mine list; it starts the screen that has the
        // user-agreement button.
        shadowOf(rows).performItemClick(3);
        Activity about = startNext(app);
        about.findViewById(R.id.hbtn_user_agreement).performClick();
        Activity agreement = startNext(app);
        WebView page = agreement.findViewById(R.id.wv_load);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(cloud + "/minisite/"));
        // Fetches the page from the server over HTTP, to check that it really serves the
        // agreement.
        assertTrue(new String(new URL(shadowOf(page).getLastLoadedUrl()).openStream().readAllBytes(),
            StandardCharsets.UTF_8).contains("<h1>User License Agreement</h1>"));

        // Closing removes the security manager even when an assertion inside fails, so later tests
        // can exit normally.
        try (AppExit exit = AppExit.install()) {
            shadowOf(agreement).clickMenuItem(R.id.toolbar_disagree_agreement);
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The exit request comes on some thread after the activities finish; until it is asked
            // for, the looper keeps running.
            waitFor(exit::asked);
        }
        assertTrue(agreement.isFinishing() && main.isFinishing());
        assertFalse(PrivacyHelper.isUserAgreed());
        // There is only one sign call here, so get(0) is the refusal.
        assertTrue(agreementCalls("as.user.sign").get(0).contains("\"isAgree\":false"));
    }

    /** Mine -> the account icon: the account stand-in signs in at once, then the sign check runs. */
    private MainActivity signInOnMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.hbnv)).getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_account_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private Intent waitForStarted(Class<?> screen) {
        Intent[] started = {null};
        // getNextStartedActivity removes the intent from the queue, so the assignment keeps it for
        // the check and the return.
        waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The decoded forms of the agreement service calls of one kind. */
    private static List<String> agreementCalls(String service) {
        // The request bodies are URL-encoded forms; each one is decoded whole before it is matched
        // on its nsp_svc field.
        return CloudStandInServer.requests("/agreementservice/user").stream()
            .map(request -> URLDecoder.decode(request.body, StandardCharsets.UTF_8))
            .filter(form -> form.contains("nsp_svc=" + service))
            .collect(Collectors.toList());
    }
}
