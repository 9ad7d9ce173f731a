/*
 * Drives SubscribeCloudServiceActivity under Robolectric with a paused main looper. Each test
 * first opens the intent list from a QR code built from the server's text for TOKEN, taps the
 * NEW_RELEASE row and builds the subscribe screen from the intent that tap started. The privacy
 * notice then opens; noticeOpened and agree replay how Android pauses the screen under it and
 * resumes it after, and the product list loads only after that. Tests then inspect the first row
 * of that list and the requests CloudStandInServer recorded by path. AccountInfo's static fields
 * and ConfigStore carry state between tests, so setUp resets them.
 */
package app.subscribe.fastservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.poll;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.startNext;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ability.db.history.AbilityHistoryDao;
import app.assistant.adapter.CloudServiceAdapter.CloudServiceViewHolder;
import app.assistant.api.RequestBuilder;
import app.util.ConfigStore;
import inquiry.service.AccountController;
import inquiry.service.AccountInfo;

import com.google.gson.Gson;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.accountlink.AccountBindResult;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.bean.query.CandidateAbilityDetail;
import com.huawei.hag.assistant.module.common.WebViewActivity;
import com.huawei.hag.assistant.module.main.IntentionListActivity;
import com.huawei.hag.assistant.module.privacy.PrivacyNoticeActivity;
import com.huawei.hag.assistant.module.query.subscribe.SubscribeCloudServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandInServer;
import testsupport.AppExit;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

/**
 * The cloud services of an event intent (Music Finder's NEW_RELEASE, an APP ability that links
 * accounts in the custom mode only), opened from the ability's intent list as the app does, against
 * the cloud stand-in server and the account stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SubscribeCloudServiceFragmentTest {
    /**
     * Ability token of the opened intent: the list query's body must carry it and the saved
     * history entry must keep it.
     */
    private static final String TOKEN = "tk-app-music-0003";

    /**
     * Path of the list query; tests count requests to it to tell whether the list was asked for at
     * all.
     */
    private static final String PRODUCTS = "/user-ability/v1/candidate-abilities/products/query";

    private Application app;

    /**
     * Set by open(); every row and status helper reads from it, so open() has to run before them.
     */
    private ActivityController<SubscribeCloudServiceActivity> screen;

    @Before
    public void setUp() {
        // Started before any screen is built so the app's first requests already find the server.
        testsupport.Cloud.start();
        app = RuntimeEnvironment.getApplication();
        // An installed app is signed; the host's own package has no signatures.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
            new Signature[0];
        // Called with null before each test; the no-network test relies on the uid still being
        // empty after its screen opens.
        AccountInfo.update(null);
        // Clears every stored setting so each test starts from the same stored state rather than
        // one left by an earlier test.
        ConfigStore.getInstance(app).clearAll();
    }

    @Test
    public void signedInTheListIsAskedForOnlyAfterTheNoticeIsAgreedAndTheScreenResumed() {
        open();
        Activity notice = noticeOpened();
        // While the notice is up, the poll should never see a list query; poll answers true only
        // if the condition became true within its 50.
        assertFalse(poll(50, () -> !CloudStandInServer.requests(PRODUCTS).isEmpty()));
        agree(notice);
        // agree has already waited for the list to show, so the first row exists here.
        assertEquals("Music Finder", ((TextView) row().findViewById(R.id.ability_name)).getText().toString());
        List<String> paths =
            CloudStandInServer.requests().stream().map(request -> request.path).collect(Collectors.toList());
        // Recorded paths are in arrival order, so the agreement request must come before the list
        // query; the message prints the whole order on failure.
        assertTrue(paths.toString(), paths.indexOf("/agreementservice/user") < paths.indexOf(PRODUCTS));

        // The first list query must carry the token in its body and the signed-in account in its
        // headers.
        CloudStandInServer.Request request = CloudStandInServer.requests(PRODUCTS).get(0);
        assertTrue(request.body.contains(TOKEN));
        // Guards the header check below, which would also pass if both the uid and the header were
        // empty.
        assertFalse(AccountInfo.getUid().isEmpty());
        assertEquals(AccountInfo.getUid(), request.headers.get("x-uid"));
        assertEquals("Bearer " + AccountInfo.getAccessToken(), request.headers.get("authorization"));
        // The first history entry is the intent just opened; its trigger type is expected to be 2.
        QueryHistory saved = new AbilityHistoryDao().getAllHistories().get(0);
        assertEquals(TOKEN, saved.getToken());
        assertEquals("NEW_RELEASE", saved.getIntentionName());
        assertEquals(2, saved.getReallyTriggerType());
    }

    @Test
    public void disagreeingInTheNoticeSendsNoListQueryAndEndsTheApp() {
        open();
        Activity notice = noticeOpened();
        // The try block uninstalls the exit hook on close; waitFor blocks until the app has asked
        // to exit.
        try (AppExit exit = AppExit.install()) {
            notice.findViewById(R.id.hwbtn_privacy_notice_disagree).performClick();
            waitFor(exit::asked);
        }
        // Disagreeing finishes both the notice and the subscribe screen beneath it.
        assertTrue(notice.isFinishing() && screen.get().isFinishing());
        assertTrue(CloudStandInServer.requests(PRODUCTS).isEmpty());
    }

    @Test
    public void theSwitchSubscribesAndEnablesTheQueryWhoseResultShowsBelow() {
        openAgreed();
        View row = row();
        row.findViewById(R.id.hwbtn_query).performClick();
        // Before subscribing, a query only shows the error toast, and the link row is disabled.
        assertEquals(app.getString(R.string.query_ability_error_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(row.findViewById(R.id.rl_account_link).isEnabled());

        row.findViewById(R.id.hswitch_custom_subscribe).performClick();
        // The link row turns enabled once the subscribe answer is back, which runs on another
        // thread, hence the wait.
        waitFor(() -> row.findViewById(R.id.rl_account_link).isEnabled());
        assertTrue(CloudStandInServer.requests("/user-ability/v1/subscribed-abilities/subscribe").get(0).body
            .contains("ab-app-music"));

        row.findViewById(R.id.hwbtn_query).performClick();
        // The query results are a list nested inside the result container below the service list.
        RecyclerView results = screen.get().findViewById(R.id.fl_cloud_service_result)
            .findViewById(R.id.rv_user_intention_result);
        // Results arrive asynchronously; the first one's deep link is checked.
        waitFor(() -> results.getChildCount() > 0);
        assertEquals("musicfinder://release?n=1",
            ((TextView) results.getChildAt(0).findViewById(R.id.htv_deep_link)).getText().toString());
    }

    @Test
    public void linkingInTheCustomModeThenUnlinkingChangesTheRow() throws IOException {
        openAgreed();
        assertEquals(app.getString(R.string.bind), statusText());
        // Subscribing starts the custom-mode link: the sub-app's open id is bound, and the service
        // answers with its login addresses.
        row().findViewById(R.id.hswitch_custom_subscribe).performClick();
        // The link ways are offered in a dialog; choose taps the item labelled with the H5 way.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        choose(ShadowDialog.getLatestDialog(), app.getString(R.string.h5_way));
        // Consumes the intent the choice started: the web page, whose url extra is the login
        // address.
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // Posting to that address directly does what the page's form would do.
        signInOnLoginPage(page.getStringExtra("url"));

        // Pausing and resuming, as coming back from the web page would, makes the screen read the
        // link state again.
        screen.pause().resume();
        waitFor(() -> app.getString(R.string.unbind).contentEquals(statusText()));
        assertEquals(app.getString(R.string.unbind), statusText());

        // Tapping the link row while bound unbinds; exactly one unbind request must reach the
        // server.
        row().findViewById(R.id.rl_account_link).performClick();
        waitFor(() -> app.getString(R.string.bind).contentEquals(statusText()));
        assertEquals(app.getString(R.string.bind), statusText());
        assertEquals(1, CloudStandInServer.requests("/account-link/v1/account-links/unbind").size());
    }

    /** A row first bound to a service that needs no authorization shows the link row when bound to one that does. */
    @Test
    public void aRowReboundToAServiceThatNeedsAuthorizationShowsItsLinkRow() {
        openAgreed();
        // The test reads the fragment's cloudServiceList and adapter fields directly.
        SubscribeCloudServiceFragment fragment = (SubscribeCloudServiceFragment)
            screen.get().getSupportFragmentManager().findFragmentById(R.id.fragment_cloud_service_query);
        // A list of two: the Weather Card, which needs no authorization, then Music Finder.
        CandidateAbilityDetail weather = new Gson().fromJson(
            "{\"ability\":{\"abilityId\":\"ab-card-weather\",\"name\":\"Weather Card\",\"needAuthorize\":0}}",
            CandidateAbilityDetail.class);
        // Puts the no-authorization entry first, so it takes the first row, and the loaded entry
        // second.
        fragment.setServiceList(Arrays.asList(weather, fragment.cloudServiceList.get(0)));
        waitFor(() -> "Weather Card".contentEquals(((TextView) row().findViewById(R.id.ability_name)).getText()));
        // With needAuthorize at 0 the link row is hidden.
        assertEquals(View.GONE, row().findViewById(R.id.rl_account_link).getVisibility());

        RecyclerView list = screen.get().findViewById(R.id.rv_subscribe_fast_service);
        // Binds the same view holder again to position 1, the entry that needs authorization, to
        // check that the hidden link row is shown again.
        fragment.adapter.onBindViewHolder((CloudServiceViewHolder) list.getChildViewHolder(row()), 1);
        assertEquals(View.VISIBLE, row().findViewById(R.id.rl_account_link).getVisibility());
        assertEquals(app.getString(R.string.bind), statusText());
    }

    @Test
    public void withoutNetworkTheErrorShowsAndTheListIsNotAskedFor() {
        // With no active network, open() gets no product list.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        open();
        assertEquals(View.VISIBLE, screen.get().findViewById(R.id.fragment_cloud_service_query)
            .findViewById(R.id.rl_no_network).getVisibility());
        assertTrue(CloudStandInServer.requests(PRODUCTS).isEmpty());
        // No sign-in happens either, so the uid stays empty.
        assertTrue(AccountInfo.getUid().isEmpty());
    }

    @Test
    public void aFailedBindStillAnswersTheCallback() {
        // Sets the static account fields directly instead of signing in.
        AccountInfo.uid = "1000000001";
        AccountInfo.accessToken = "local-access-token";
        AtomicReference<AccountBindResult> answer = new AtomicReference<>();
        // An unknown token makes the bind fail; the callback must still be called, with
        // REQUEST_EXCEPTION.
        new AccountController().bindAccount(RequestBuilder.buildAccountLinkReq(null, "tk-unknown", "an-open-id"),
            answer::set);
        // The callback may run on another thread, hence the AtomicReference and the wait.
        waitFor(() -> answer.get() != null);
        assertNotNull(answer.get());
        assertEquals(AccountBindResult.REQUEST_EXCEPTION, answer.get().getCode());
    }

    private void open() {
        // Builds the QR code from the server's text for TOKEN, as a scan would yield.
        QrCode qrCode = new Gson().fromJson(CloudStandInServer.qrText(TOKEN), QrCode.class);
        Activity intents = Robolectric.buildActivity(IntentionListActivity.class,
            new Intent(app, IntentionListActivity.class).putExtra("qrCode", qrCode)).setup().get();
        // Runs posted main-thread work so the intent list is bound before its rows are searched.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = intents.findViewById(R.id.hrv_intention);
        // Taps every row titled NEW_RELEASE; the loop does not stop at the first match.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.htv_item_title);
            if (title != null && "NEW_RELEASE".contentEquals(title.getText())) {
                list.getChildAt(i).performClick();
            }
        }
        // nextStarted consumes the intent the tap started; setup takes the screen through create,
        // start and resume.
        screen = Robolectric.buildActivity(SubscribeCloudServiceActivity.class, nextStarted()).setup();
    }

    /** The agreement check opened the privacy notice: Android pauses the screen below it. */
    private Activity noticeOpened() {
        // The agreement check starts the notice asynchronously; once it is queued, the screen is
        // paused as Android would pause it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        screen.pause();
        Activity notice = startNext(app);
        assertTrue(notice instanceof PrivacyNoticeActivity);
        return notice;
    }

    /** Agrees in the notice; it closes with its result and Android resumes the screen; the list loads. */
    private void agree(Activity notice) {
        notice.findViewById(R.id.hwbtn_privacy_notice_agree).performClick();
        assertTrue(notice.isFinishing());
        // Hands the notice's result code back to the screen, with the notice's own intent as the
        // request, before resuming.
        shadowOf(screen.get()).receiveResult(notice.getIntent(), shadowOf(notice).getResultCode(), null);
        screen.resume();
        // The list loads only after the resume, so this waits for listShown.
        waitFor(this::listShown);
    }

    private void openAgreed() {
        open();
        agree(noticeOpened());
    }

    private boolean listShown() {
        RecyclerView list = screen.get().findViewById(R.id.rv_subscribe_fast_service);
        // Shown means visible and with at least one row bound.
        return list.getVisibility() == View.VISIBLE && list.getChildCount() > 0;
    }

    private View row() {
        // The first row, or null if none is bound yet.
        return ((RecyclerView) screen.get().findViewById(R.id.rv_subscribe_fast_service)).getChildAt(0);
    }

    private String statusText() {
        return ((TextView) row().findViewById(R.id.tv_link_status_show)).getText().toString();
    }

    private Intent nextStarted() {
        // Takes the intent off the started queue, so each call returns the next one.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void choose(Dialog dialog, String label) {
        ViewGroup items = dialog.findViewById(R.id.ll_multi_choose);
        // Taps every item whose label matches; labels are compared as plain text.
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView item = items.getChildAt(i).findViewById(R.id.hbtn_item);
            if (label.contentEquals(item.getText())) {
                item.performClick();
            }
        }
    }

    /** What the login page's form does when the user signs in there. */
    private static void signInOnLoginPage(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        // The page must answer 200; anything else fails the test before the screen is resumed.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }

}
