/*
 * Follows the home screen's scan flow under a paused looper. setUp builds MainActivity with camera
 * and storage granted. scan taps the scan button and answers the request it launched with an
 * HmsScan result. The first test builds the intent-list screen from the started intent, reads its
 * rows, then opens the query screen from a row and checks the QueryHistory it carries. The second
 * test strips the token and expects an error toast and no launch. Because the looper is paused,
 * each step that posts work is followed by an explicit idle.
 */
package main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ConfigStore;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.module.main.IntentionListActivity;
import com.huawei.hag.assistant.module.main.MainActivity;
import com.huawei.hag.assistant.module.query.userintent.UserIntentQueryResultActivity;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandInServer;

import java.util.ArrayList;
import java.util.List;

/**
 * Home -> scan -> the scanned QR text is checked -> the intent list -> the query screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MainFragmentScanTest {
    private Application app;

    private MainActivity main;

    @Before
    public void setUp() {
        testsupport.Cloud.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // In PAUSED mode, posted startup work runs only on this idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the scan button and answers the scan screen with the text, as the scan kit would. */
    private void scan(String text) {
        main.findViewById(R.id.iv_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the pending request so the result goes back with the same intent.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ScanUtil.ACTION_SCAN, request.intent.getAction());
        // Cleared so that a test's next getNextStartedActivity returns the screen opened by the
        // scan result and not the scan screen.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK,
            new Intent().putExtra(ScanUtil.RESULT, new HmsScan(text, HmsScan.QRCODE_SCAN_TYPE)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scannedAbilityListsItsIntentsAndTapOpensTheQueryScreen() {
        // qrText builds the QR text for that token, so the list shows that ability's intents.
        scan(CloudStandInServer.qrText("tk-card-weather-0001"));

        Intent next = shadowOf(app).getNextStartedActivity();
        IntentionListActivity list = Robolectric.buildActivity(IntentionListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.hrv_intention);
        // Measured and laid out by hand, because nothing else attaches the list here, so that its
        // row children exist to be read.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2000);
        assertEquals("Weather Card", ((Toolbar) list.findViewById(R.id.hwToolbar)).getTitle());
        // Trigger types KEYWORDS and VOICE both are user queries: the intent is listed once there.
        List<String> texts = new ArrayList<>();
        // Rows carry their title under one of two ids; the first is tried, then the second.
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView text = rows.getChildAt(i).findViewById(R.id.htv_intention_title);
            if (text == null) {
                text = rows.getChildAt(i).findViewById(R.id.htv_item_title);
            }
            texts.add(text.getText().toString());
        }
        assertEquals(List.of(list.getString(R.string.user_intent), "QUERY_WEATHER",
            list.getString(R.string.event_intent), "WEATHER_ALERT"), texts);
        // An event intent was listed: the Mine tab may offer the sign-in now.
        assertTrue(ConfigStore.getInstance(app).isScanQrSuccess());

        // Child 1 is the QUERY_WEATHER row, right after the user-intent header.
        rows.getChildAt(1).performClick();
        Intent query = shadowOf(app).getNextStartedActivity();
        assertEquals(UserIntentQueryResultActivity.class.getName(), query.getComponent().getClassName());
        // The query details travel as a parcelable inside the "content" bundle extra.
        QueryHistory history = query.getBundleExtra("content").getParcelable("intent_query_information");
        assertEquals("tk-card-weather-0001", history.getToken());
        assertEquals("it-weather-query", history.getIntentionId());
        // One trigger type is picked as the real one, while all of them are kept as the
        // comma-joined string "1,2".
        assertEquals(1, history.getReallyTriggerType());
        assertEquals("1,2", history.getTriggerTypes());
        Activity screen = Robolectric.buildActivity(UserIntentQueryResultActivity.class, query).setup().get();
        assertEquals("QUERY_WEATHER", ((Toolbar) screen.findViewById(R.id.hwToolbar)).getTitle());
    }

    @Test
    public void qrTextWithoutTokenShowsTheErrorAndOpensNothing() {
        // Removing the token field together with its comma leaves otherwise valid JSON, so only
        // the missing token can fail the parse.
        scan(CloudStandInServer.qrText("tk-card-weather-0001").replace("\"token\":\"tk-card-weather-0001\",", ""));

        assertEquals(main.getString(R.string.parse_qr_code_fail), ShadowToast.getTextOfLatestToast());
        // Null shows that no screen was started after the failed parse.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
