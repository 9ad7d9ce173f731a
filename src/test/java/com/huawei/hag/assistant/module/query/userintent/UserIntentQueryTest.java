package com.huawei.hag.assistant.module.query.userintent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.startNext;
import static testsupport.Screens.installEngine;
import static testsupport.Screens.layout;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ability.db.history.AbilityHistoryDao;
import app.util.ActivityUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.module.main.IntentionListActivity;
import com.huawei.hag.assistant.module.main.MainActivity;
import com.huawei.hag.assistant.widget.ClearIconTextLayout;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandInServer;
import testsupport.Cloud;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user-query screen, opened from an ability's intent list: its input tabs, the inquiry sent to
 * the cloud stand-in, the app-link result and the history.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserIntentQueryTest {
    private static final String INQUIRY = "/user-inquiry/v1/dist-abilities/inquiry";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appIntentQueriedByKeywordListsServerLinksOpensDeepLinkAndIsKeptInHistory() {
        Cloud.start();
        Activity screen = openQueryScreen("tk-app-music-0003", "SEARCH_SONG");
        ((ClearIconTextLayout) screen.findViewById(R.id.et_keyword)).setText("jazz");
        // Slot rows appear only after layout, so the screen is laid out before the slot value
        // field is looked up.
        layout(screen);
        // the deep link parameter row comes from the intent's slot "singer"
        ((TextView) screen.findViewById(R.id.hwet_slot_value)).setText("Miles");
        screen.findViewById(R.id.hbtn_query).performClick();
        RecyclerView links = screen.findViewById(R.id.rv_user_intention_result);
        // Layout is repeated on each poll, because new rows of the result list are created only
        // when the list is laid out.
        waitFor(() -> {
            layout(screen);
            return links.getChildCount() > 0;
        });

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < links.getChildCount(); i++) {
            shown.add(((TextView) links.getChildAt(i).findViewById(R.id.htv_deep_link)).getText().toString());
        }
        assertEquals(Arrays.asList("musicfinder://search?q=jazz&singer=Miles",
            "hap://app/com.example.music.quick/search?q=jazz", "market://details?id=com.example.music",
            CloudStandInServer.url() + "/pages/music/search?q=jazz"), shown);

        // The music package is registered as installed at version code 20; with it present, the
        // first row's jump must open its deep link as an ACTION_VIEW Intent.
        PackageInfo music = new PackageInfo();
        music.packageName = "com.example.music";
        music.versionCode = 20;
        shadowOf(app.getPackageManager()).installPackage(music);
        links.getChildAt(0).findViewById(R.id.hbtn_ability_jump).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("musicfinder://search?q=jazz&singer=Miles", opened.getDataString());

        // the newest history entry is this query, and it opens the screen again with its inputs
        QueryHistory stored = new AbilityHistoryDao().getAllHistories().get(0);
        assertEquals("SEARCH_SONG", stored.getIntentionName());
        // Opening the stored entry records a new start of the query screen, and the screen built
        // from that Intent must restore the keyword jazz.
        ActivityUtil.jumpByTriggerType(screen, stored);
        Activity again = Robolectric.buildActivity(UserIntentQueryResultActivity.class,
            shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("jazz", ((ClearIconTextLayout) again.findViewById(R.id.et_keyword)).getText().toString());
    }

    @Test
    public void barcodeTabSendsNothingWithoutItsFieldsAndQueriesTheScannedCode() {
        Cloud.start();
        installEngine();
        // Camera and storage are granted first, and the scan tap below is expected to start a
        // screen for a result straight away.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity screen = openQueryScreen("tk-card-parcel-0002", "TRACK_PARCEL");
        // The barcode tab is found by its label text, searching the whole window.
        click(screen.getWindow().getDecorView(), app.getString(R.string.bar_code));
        idle();

        // With the parameter name empty, the query must stop at a toast asking for it and send no
        // inquiry.
        screen.findViewById(R.id.hbtn_query).performClick();
        idle();
        assertEquals(app.getString(R.string.must_input, app.getString(R.string.parameter_name)),
            ShadowToast.getTextOfLatestToast());
        assertTrue(CloudStandInServer.requests(INQUIRY).isEmpty());

        screen.findViewById(R.id.imageview_scan).performClick();
        idle();
        // The scanner is started for a result with request code 2, and the test answers that
        // request itself with a QR scan holding PKG-123.
        ShadowActivity.IntentForResult scan = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(2, scan.requestCode);
        shadowOf(screen).receiveResult(scan.intent, Activity.RESULT_OK,
            new Intent().putExtra(ScanUtil.RESULT, new HmsScan("PKG-123", HmsScan.QRCODE_SCAN_TYPE)));
        idle();
        assertEquals("PKG-123", ((TextView) screen.findViewById(R.id.et_bar_code)).getText().toString());

        ((ClearIconTextLayout) screen.findViewById(R.id.et_parameter_name)).setText("trackingNo");
        // With a parameter name filled in, the query goes out; the test waits for the recorded
        // request and for the loading panel to hide.
        screen.findViewById(R.id.hbtn_query).performClick();
        View loading = screen.findViewById(R.id.rl_pb_loading);
        waitFor(() -> !CloudStandInServer.requests(INQUIRY).isEmpty() && loading.getVisibility() != View.VISIBLE);
        // A single request in all shows that the earlier tap with the field empty sent nothing.
        assertEquals(1, CloudStandInServer.requests(INQUIRY).size());
        // The scanned value is sent as a slot named by the parameter field:
        // inquire.intents[0].intentAbilities[0].slots.trackingNo.values[0].real must be PKG-123.
        JsonObject ability = JsonParser.parseString(CloudStandInServer.requests(INQUIRY).get(0).body).getAsJsonObject()
            .getAsJsonObject("inquire").getAsJsonArray("intents").get(0).getAsJsonObject()
            .getAsJsonArray("intentAbilities").get(0).getAsJsonObject();
        assertEquals("PKG-123", ability.getAsJsonObject("slots").getAsJsonObject("trackingNo")
            .getAsJsonArray("values").get(0).getAsJsonObject().get("real").getAsString());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void slotRowOfTheIntentShowsAboveQueryAndAnUtteranceQueryComesBackFromTheHistoryTab() {
        Cloud.start();
        installEngine();
        Activity screen = openQueryScreen("tk-card-weather-0001", "QUERY_WEATHER");
        layout(screen);
        // the keyword page's row of the intent's slot "city", on a 360 x 720 dp phone
        View row = ((RecyclerView) screen.findViewById(R.id.rv_slots)).getChildAt(0);
        assertEquals("city", ((TextView) row.findViewById(R.id.hwet_slot_info_name)).getText().toString());
        View queryButton = screen.findViewById(R.id.hbtn_query);
        // xxhdpi has 3 pixels per dp, so the 720 dp tall screen is 2160 px; the slot row must end
        // above the button's top, and the button's bottom must fit within those 2160 px.
        assertTrue(top(row) + row.getHeight() <= top(queryButton) && top(queryButton) + queryButton.getHeight() <= 2160);

        // The voice tab is found by its label; its utterance field takes the text, and the query
        // must store a history entry, which is awaited before the main screen is built.
        click(screen.getWindow().getDecorView(), app.getString(R.string.voice));
        ((ClearIconTextLayout) screen.findViewById(R.id.et_multi_wheel)).setText("weather in Oslo");
        queryButton.performClick();
        waitFor(() -> !new AbilityHistoryDao().getAllHistories().isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.hbnv)).getChildAt(1).performClick();
        waitFor(() -> {
            layout(main);
            return ((RecyclerView) main.findViewById(R.id.rv_history)).getChildCount() > 0;
        });
        ((RecyclerView) main.findViewById(R.id.rv_history)).getChildAt(0).performClick();
        // Tapping the entry starts the query screen again, and its utterance field must hold the
        // text typed before.
        Activity again = startNext(app);
        idle();
        assertEquals("weather in Oslo",
            ((ClearIconTextLayout) again.findViewById(R.id.et_multi_wheel)).getText().toString());
    }

    /** The ability's QR code, its intent list, a tap on the intent: the screen the app opens. */
    private Activity openQueryScreen(String token, String intentName) {
        QrCode qrCode = new Gson().fromJson(CloudStandInServer.qrText(token), QrCode.class);
        Activity list = Robolectric.buildActivity(IntentionListActivity.class,
            new Intent(app, IntentionListActivity.class).putExtra("qrCode", qrCode)).setup().get();
        idle();
        // Fails the test at once if no view in the list shows the intent name.
        assertTrue(click(list.findViewById(R.id.hrv_intention), intentName));
        // The tap records the query screen's Intent, and building from it gives the screen that
        // Intent's extras.
        Activity screen = Robolectric.buildActivity(UserIntentQueryResultActivity.class,
            shadowOf(app).getNextStartedActivity()).setup().get();
        idle();
        return screen;
    }

    /** Clicks the first text showing the given words, or the nearest parent that takes clicks. */
    private static boolean click(View view, String text) {
        // contentEquals compares the shown CharSequence character by character, so styled text
        // matches as well.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            // Climbs to the nearest ancestor with a click listener; if there is none, the climb
            // stops at the topmost view, and that view's performClick decides the result.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        // Depth-first in child order; a matching text whose click returns false does not end the
        // search, which goes on to later children.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The view's top edge on screen in pixels, taken from the y value that getLocationOnScreen
     * writes into the array's second slot.
     */
    private static int top(View view) {
        int[] place = new int[2];
        view.getLocationOnScreen(place);
        return place[1];
    }

    private static void idle() {
        // Runs the main-looper tasks that are due now without moving the clock, which paused mode
        // needs for posted work to happen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
