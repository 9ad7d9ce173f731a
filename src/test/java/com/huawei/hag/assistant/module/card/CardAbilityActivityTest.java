package com.huawei.hag.assistant.module.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.startNext;
import static testsupport.Screens.installEngine;
import static testsupport.Screens.layout;
import static testsupport.Screens.texts;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.OldScreens;
import com.huawei.hag.assistant.module.card.event.OnlineCardActivity;
import com.huawei.hag.assistant.module.card.intent.UserIntentResultActivity;
import com.huawei.hag.assistant.module.privacy.PrivacyNoticeActivity;
import com.huawei.support.widget.HwSubTabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import app.util.ConfigStore;
import inquiry.service.AccountInfo;
import standin.cloud.CloudStandInServer;

/**
 * CardAbilityActivity, opened by its Intent: the user-intent tab takes a scanned card ability, an
 * intent and a keyword, and its query shows the cards the cloud answers, rendered from the card
 * scripts the developer keeps in the test directory; the event tab, once signed in, lists the cloud
 * services of a scanned ability, and a subscribed service's query shows its event's card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class CardAbilityActivityTest {
    /**
     * One card ability with a single intent, QUERY_WEATHER, and one slot whose meta starts with
     * city; the picker is checked against this intent name.
     */
    private static final String WEATHER_QR = "{\"token\":\"tk-card-weather-0001\",\"abilityName\":\"Weather Card\","
        + "\"type\":0,\"intents\":[{\"id\":\"it-weather-query\",\"name\":\"QUERY_WEATHER\","
        + "\"label\":\"Weather of a city\",\"impType\":0,\"triggerType\":[1,2],"
        + "\"slotInfos\":[{\"meta\":\"city|text|20|false\"}]}]}";

    @Test
    public void userIntentTabQueriesAndShowsTheResultCards() {
        Application app = RuntimeEnvironment.getApplication();
        OldScreens.cloud();
        installEngine();
        // The card script for the answer's package is placed before the screen is built, so the
        // result screen can render the card.
        OldScreens.cardScript("weather.js", "com.example.weathercard");

        CardAbilityActivity activity =
            Robolectric.buildActivity(CardAbilityActivity.class, new Intent(app, CardAbilityActivity.class)).setup().get();
        OldScreens.scan(activity.findViewById(R.id.iv_scan), WEATHER_QR);
        layout(activity);
        // The picker fills only after the scan is handled, so typing the keyword and tapping query
        // wait for it.
        waitFor(() -> "QUERY_WEATHER".equals(
            ((Spinner) activity.findViewById(R.id.tv_intention_picker)).getSelectedItem()));
        ((EditText) activity.findViewById(R.id.et_keyword)).setText("Paris");
        activity.findViewById(R.id.hwbtn_query_card).performClick();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The query is recorded, not launched; the result screen is built from the recorded Intent
        // so it receives the query's extras.
        Intent query = shadowOf(app).getNextStartedActivity();
        assertEquals(UserIntentResultActivity.class.getName(), query.getComponent().getClassName());
        UserIntentResultActivity result = Robolectric.buildActivity(UserIntentResultActivity.class, query).setup().get();
        RecyclerView cards = OldScreens.cardsShowing(result, "Weather");
        // Exactly one card is expected in the answer.
        assertEquals(1, cards.getAdapter().getItemCount());
    }

    @Test
    public void eventTabListsTheCloudServicesAfterSignInAndItsQueryShowsTheEventsCard() {
        Application app = RuntimeEnvironment.getApplication();
        OldScreens.cloud();
        installEngine();
        // A different script of the same package; this test's event card is rendered from it.
        OldScreens.cardScript("weather_alert.js", "com.example.weathercard");
        // With no account and no stored settings the agreement check treats the user as new, which
        // is why the privacy notice appears after the scan.
        AccountInfo.update(null);
        ConfigStore.getInstance(app).clearAll();
        ActivityController<CardAbilityActivity> screen =
            Robolectric.buildActivity(CardAbilityActivity.class, new Intent(app, CardAbilityActivity.class)).setup();
        CardAbilityActivity activity = screen.get();
        HwSubTabWidget tabs = activity.findViewById(R.id.subTabLayout);
        ((ViewGroup) tabs.getSubTabContentView()).getChildAt(1).performClick();
        waitFor(() -> activity.findViewById(R.id.ll_event_scan) != null);

        // Drops the Intents recorded before the scan, so startedAfterScan only looks at screens
        // started from here on.
        shadowOf(app).clearNextStartedActivities();
        OldScreens.scan(activity.findViewById(R.id.ll_event_scan), CloudStandInServer.qrText("tk-card-weather-0001"));
        // a new user: the agreement check opens the notice (maybe while the scan screen was still
        // closing), which pauses the screen until agreed
        Intent noticeIntent = startedAfterScan(app, PrivacyNoticeActivity.class);
        // The test runs the lifecycle itself. The card screen is paused as the notice covers it,
        // the notice is built and agreed to, and its result is handed back. Only then is the card
        // screen resumed.
        screen.pause();
        Activity notice = Robolectric.buildActivity(PrivacyNoticeActivity.class, noticeIntent).setup().get();
        notice.findViewById(R.id.hwbtn_privacy_notice_agree).performClick();
        // The notice's own Intent serves as the request Intent, so the result reaches the request
        // that started the notice; only the result code set by the agree button is passed, with no
        // data Intent.
        shadowOf(activity).receiveResult(notice.getIntent(), shadowOf(notice).getResultCode(), null);
        screen.resume();
        RecyclerView services = activity.findViewById(R.id.rv_subscribe_fast_service);
        waitFor(() -> services.getAdapter() != null && services.getAdapter().getItemCount() > 0);
        layout(activity);
        // Exactly one service is expected for the scanned ability, named Weather Card.
        assertEquals(1, services.getAdapter().getItemCount());
        assertTrue(texts(services).toString(), texts(services).contains("Weather Card"));

        String subscribe = "/user-ability/v1/subscribed-abilities/subscribe";
        services.getChildAt(0).findViewById(R.id.hswitch_custom_subscribe).performClick();
        waitFor(() -> !CloudStandInServer.requests(subscribe).isEmpty());
        services.getChildAt(0).findViewById(R.id.hwbtn_query).performClick();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // The row's query must open the online card screen, showing the alert card rendered from
        // weather_alert.js.
        Activity cardScreen = startNext(app);
        assertTrue(cardScreen instanceof OnlineCardActivity);
        OldScreens.cardsShowing(cardScreen, "Weather alert");
    }

    /** Waits for the app to start the screen; the screens the scan started before it are passed over. */
    private static Intent startedAfterScan(Application app, Class<? extends Activity> type) {
        // A one-element array, because the lambda cannot assign a local variable; it keeps a match
        // found in one poll for the polls that follow.
        Intent[] found = {null};
        waitFor(() -> {
            Intent next;
            // Each poll drains the recorded Intents in order until the wanted one turns up.
            // Intents for other screens, such as those the scan opened first, are removed and
            // dropped. Once a match is found the loop stops, so any later Intents stay recorded.
            while (found[0] == null && (next = shadowOf(app).getNextStartedActivity()) != null) {
                // Intents without a component, such as implicit ones, are skipped rather than
                // dereferenced.
                if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }
}
