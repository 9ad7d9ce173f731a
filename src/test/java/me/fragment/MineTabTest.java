package me.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.ability.config.FastAppUrls;
import app.util.SignDateUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.about.AboutActivity;
import com.huawei.hag.assistant.module.about.UserAgreementActivity;
import com.huawei.hag.assistant.module.contact.ContactActivity;
import com.huawei.hag.assistant.module.main.IntentionListActivity;
import com.huawei.hag.assistant.module.main.MainActivity;
import com.huawei.hag.assistant.module.me.UseageNoticeActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import inquiry.service.AccountInfo;
import standin.cloud.CloudStandInServer;

import app.util.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Mine tab: the account icon after a scan, sign-in, the account centre, the account-removed
 * broadcast, and the four rows.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MineTabTest {
    /**
     * The field initializer runs per test instance, so each test reads its own application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshStore() {
        // The store outlives each test's app: nothing kept from an earlier test (no scan yet).
        ConfigStore.getInstance(app).clearAll();
    }

    @After
    public void signOut() {
        AccountInfo.update(null);
        MeFragment.isLoggedIn = false;
    }

    @Test
    public void afterAScanTheIconSignsInThenOpensTheAccountCentreUntilTheAccountIsRemoved() {
        testsupport.Cloud.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(main, 2);
        View icon = main.findViewById(R.id.iv_account_icon);
        // The icon starts invisible only because freshStore removed any earlier scan flag.
        assertEquals(View.INVISIBLE, icon.getVisibility());

        // the home tab's scan of an event ability: its intents are listed
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra(ScanUtil.RESULT,
            new HmsScan(CloudStandInServer.qrText("tk-card-weather-0001"), HmsScan.QRCODE_SCAN_TYPE)));
        Intent intents = shadowOf(app).getNextStartedActivity();
        assertEquals(IntentionListActivity.class.getName(), intents.getComponent().getClassName());
        // The list screen must be built, as that is where the success flag is set; the tab is then
        // left and shown again so the icon reads the flag afresh.
        Robolectric.buildActivity(IntentionListActivity.class, intents).setup();
        showTab(main, 0);
        showTab(main, 2);
        assertEquals(View.VISIBLE, icon.getVisibility());

        // The first tap while logged out signs in; after idling, the name, the uid and an access
        // token starting with "local-" are set.
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Local user", ((TextView) main.findViewById(R.id.htv_account_name)).getText().toString());
        assertEquals("1000000001", AccountInfo.getUid());
        assertTrue(AccountInfo.getAccessToken().startsWith("local-"));
        // what the agreement sign check opens next is tms.sign's tests' business
        shadowOf(app).clearNextStartedActivities();

        // Once logged in, the same tap opens the account centre as an ACTION_VIEW intent aimed at
        // the account app's package.
        icon.performClick();
        Intent centre = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, centre.getAction());
        assertEquals("com.huawei.hwid", centre.getPackage());

        // The broadcast names the signed-in uid; afterwards uid and name are empty strings, not
        // null, and the login flag is false.
        app.sendBroadcast(new Intent("com.huawei.hwid.ACTION_REMOVE_ACCOUNT").putExtra("userId", "1000000001"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", AccountInfo.getUid());
        assertEquals("", ((TextView) main.findViewById(R.id.htv_account_name)).getText().toString());
        assertFalse(MeFragment.isLoggedIn);
    }

    @Test
    public void eachRowOpensItsScreenAndTheUpdateCheckFindsNoUpdate() {
        testsupport.Cloud.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(main, 2);
        ListView rows = main.findViewById(R.id.list_me);
        // Measure and layout make the ListView create its row children, so performItemClick can
        // reach positions 0 to 3.
        rows.measure(1080, 2000);
        rows.layout(0, 0, 1080, 2000);

        shadowOf(rows).performItemClick(0);
        assertEquals(ContactActivity.class.getName(), nextScreen());
        // ContactActivity is built without the started intent, so only its fixed text is checked.
        assertEquals(app.getString(R.string.contact_support), ((TextView) Robolectric.buildActivity(ContactActivity.class)
            .setup().get().findViewById(R.id.tv_contact)).getText().toString());

        shadowOf(rows).performItemClick(1);
        assertEquals(UseageNoticeActivity.class.getName(), nextScreen());
        Activity tips = Robolectric.buildActivity(UseageNoticeActivity.class).setup().get();
        TextView tip = tips.findViewById(R.id.use_tv_two);
        Spanned text = (Spanned) tip.getText();
        // The first clickable span in the second tip must open the fast-app loader URL in a
        // browser.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tip);
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(FastAppUrls.getFastAppLoaderUrl(), browser.getDataString());

        // Row 2 runs the update check: the arrow animation runs while it is pending and stops once
        // the looper idles, and the latest dialog stays the same, so no update dialog was shown.
        Object dialogBefore = ShadowDialog.getLatestDialog();
        shadowOf(rows).performItemClick(2);
        assertTrue(main.mMeFragment.arrowAnimator.isRunning());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(main.mMeFragment.arrowAnimator.isRunning());
        assertSame(dialogBefore, ShadowDialog.getLatestDialog());

        shadowOf(rows).performItemClick(3);
        assertEquals(AboutActivity.class.getName(), nextScreen());
        Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.tv_copyright)).getText().toString()
            .contains(SignDateUtil.getYear()));
        assertTrue(((TextView) about.findViewById(R.id.tv_app_version_name)).getText().length() > 0);
        about.findViewById(R.id.hbtn_user_agreement).performClick();
        assertEquals(UserAgreementActivity.class.getName(), nextScreen());
    }

    /** A login screen that returns OK without an account leaves the tab logged out. */
    @Test
    public void aLoginResultWithoutAnAccountLeavesTheTabLoggedOut() {
        testsupport.Cloud.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(main, 2);

        // Request code 3000 with RESULT_OK and an intent without extras is handed straight to the
        // fragment.
        main.mMeFragment.onActivityResult(3000, Activity.RESULT_OK, new Intent());
        assertFalse(MeFragment.isLoggedIn);
    }

    /** A second icon tap within two seconds does not open the account centre again. */
    @Test
    public void aQuickSecondIconTapDoesNotOpenTheAccountCentreAgain() {
        testsupport.Cloud.start();
        // Setting the scan flag directly makes the icon available without running a scan.
        ConfigStore.getInstance(app).setScanQrSuccess(true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        showTab(main, 2);
        View icon = main.findViewById(R.id.iv_account_icon);
        icon.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MeFragment.isLoggedIn);
        shadowOf(app).clearNextStartedActivities();

        // Two taps back to back: only one account-centre launch is recorded, so the following
        // getNextStartedActivity is null.
        icon.performClick();
        icon.performClick();
        assertEquals("com.huawei.hwid", shadowOf(app).getNextStartedActivity().getPackage());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private static void showTab(MainActivity main, int tab) {
        ((ViewGroup) main.findViewById(R.id.hbnv)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextScreen() {
        // Consumes the next started activity and fails with a NullPointerException if none was
        // started.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }
}
