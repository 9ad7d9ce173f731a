/*
 * Drives the user-intent query screen end to end under Robolectric against CloudStandInServer.
 * openWeatherQuery opens the intent list from the Weather Card QR code and taps into
 * UserIntentQueryResultActivity. query types a keyword, taps query and waits until a dialog is
 * showing or the first card row is rendered or shows its missing-template row. The tests vary
 * which weather.js files exist under the test folder and whether the engine is installed. They
 * then check the rendered card, the missing-template row, the render error dialog, the template
 * chooser and the engine guide.
 */
package app.assistant.ability.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.installEngine;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.StorageUtils;

import com.google.gson.Gson;
import com.huawei.fastengine.fastview.FastView;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.module.main.IntentionListActivity;
import com.huawei.hag.assistant.module.query.userintent.UserIntentQueryResultActivity;
import com.huawei.hag.assistant.widget.ClearIconTextLayout;

import inquiry.service.FastViewEngineInit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandInServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * The card result of a user query: the Weather Card ability's keyword intent, queried from its
 * input tab, answers one card, template "weather" of package com.example.weathercard.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
// a phone's screen: below the query inputs and their slot row there is room for the cards
@Config(qualifiers = "w360dp-h640dp")
public class QueryResultCardFragmentTest {
    /**
     * Inquiry endpoint path; requests(INQUIRY) lists what the screen posted there, in order.
     */
    private static final String INQUIRY = "/user-inquiry/v1/dist-abilities/inquiry";

    private Application app;

    @Before
    public void setUp() {
        // Runs before each test, so every test has the server up before a screen is opened. The
        // returned base URL is not needed here.
        testsupport.Cloud.start();
        app = RuntimeEnvironment.getApplication();
        // The engine's state is kept for the process; each test starts as a new one.
        FastViewEngineInit.initialized = false;
    }

    @Test
    public void templateInTheTestFolderRendersEachCardOfTheAnswer() throws IOException {
        // The file under the card's package is taken without asking, though another one matches.
        writeTemplate("com.example.weathercard");
        writeTemplate("other");
        Activity screen = openWeatherQuery(true);

        query(screen, "Paris");

        // No dialog at all, so neither the template chooser nor an error message was shown.
        assertNull(ShadowDialog.getLatestDialog());
        RecyclerView cards = screen.findViewById(R.id.rv_user_intention_result);
        assertEquals(1, cards.getChildCount());
        assertRendered(cards.getChildAt(0), "Weather", "city: Paris");
        // The first recorded inquiry body carries the typed keyword.
        assertTrue(CloudStandInServer.requests(INQUIRY).get(0).body.contains("Paris"));

        // The display buttons open the system display settings; rotate turns the screen and
        // renders the cards again without the input area.
        screen.findViewById(R.id.hwbtn_font_size).performClick();
        // getNextStartedActivity takes the intent the click started; the settings screen itself is
        // not opened.
        assertEquals(Settings.ACTION_DISPLAY_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        screen.findViewById(R.id.portrait_change).performClick();
        // Rotating rebuilds the rows, so the test waits until the single row is rendered again
        // before reading orientation and visibility.
        waitFor(() -> cards.getChildCount() == 1 && rendered(cards.getChildAt(0)));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_quick_entry).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_land_changes).getVisibility());
        assertRendered(cards.getChildAt(0), "Weather", "city: Paris");
    }

    /** Cards that arrive after the screen was turned to landscape leave the portrait controls hidden. */
    @Test
    public void cardsAnsweredInLandscapeKeepThePortraitControlsHidden() {
        // No template is written; the first query only has to finish, which here means it ends on
        // the missing-template row.
        Activity screen = openWeatherQuery(true);
        query(screen, "Paris");
        QueryResultCardFragment fragment =
            (QueryResultCardFragment) ((UserIntentQueryResultActivity) screen).presenter;

        // A second query, and the screen is turned before its answer arrives.
        screen.findViewById(R.id.hbtn_query).performClick();
        screen.findViewById(R.id.portrait_change).performClick();
        // The request count shows the second inquiry was sent. cards is the fragment's own list,
        // read directly rather than through the RecyclerView.
        waitFor(() -> CloudStandInServer.requests(INQUIRY).size() == 2 && fragment.cards.size() == 1);

        // ll_changes is the portrait control row, checked against its landscape counterpart.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_changes).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_land_changes).getVisibility());
    }

    @Test
    public void cardWithoutTemplateShowsTheTemplateMissingRow() {
        // Nothing is written to the test folder, so no weather.js exists for the card.
        Activity screen = openWeatherQuery(true);

        query(screen, "Paris");

        RecyclerView cards = screen.findViewById(R.id.rv_user_intention_result);
        assertEquals(1, cards.getChildCount());
        View row = cards.getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.query_card_view).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ll_js_not_exist).getVisibility());
        // The missing-template text names the file it looked for.
        assertTrue(((TextView) row.findViewById(R.id.tv_js_not_exist)).getText().toString().contains("weather.js"));
    }

    @Test
    public void renderFailureIsShownAsACardMessage() throws IOException {
        // The template is created and then overwritten with zero bytes. The file is found, but the
        // engine reports ERROR_NO_SCRIPT for it.
        Files.write(writeTemplate("com.example.weathercard").toPath(), new byte[0]);
        Activity screen = openWeatherQuery(true);

        query(screen, "Paris");

        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.card_message_title), shadowOf(message).getTitle().toString());
        // Expected message format: the engine's error code, a comma, then its message text.
        assertEquals(FastView.ERROR_NO_SCRIPT + ",no script for the card", shadowOf(message).getMessage().toString());
    }

    @Test
    public void severalMatchingTemplatesAreChosenInADialog() throws IOException {
        // Neither folder is the card's package, so both files match equally and the user is asked
        // to choose.
        writeTemplate("one");
        File chosen = writeTemplate("two");
        Activity screen = openWeatherQuery(true);

        query(screen, "Paris");

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // One radio button per matching file, labelled with its path.
        RadioGroup choices = dialog.findViewById(R.id.radiu_group_js_choose);
        assertEquals(2, choices.getChildCount());
        for (int i = 0; i < choices.getChildCount(); i++) {
            RadioButton choice = (RadioButton) choices.getChildAt(i);
            // The button is chosen by path suffix, so the order of the buttons does not matter.
            // Checking it is all the test does; the wait below shows that alone closes the dialog
            // and renders.
            if (choice.getText().toString().endsWith("two/weather.js")) {
                choices.check(choice.getId());
            }
        }
        RecyclerView cards = screen.findViewById(R.id.rv_user_intention_result);
        waitFor(() -> cards.getChildCount() == 1 && rendered(cards.getChildAt(0)));
        assertTrue(!dialog.isShowing());
        assertRendered(cards.getChildAt(0), "Weather", "city: Paris");
        QueryResultCardFragment fragment =
            (QueryResultCardFragment) ((UserIntentQueryResultActivity) screen).presenter;
        // After the choice, the card's URL holds the canonical path of the chosen file.
        assertEquals(chosen.getCanonicalPath(), fragment.cards.get(0).getUrl());
    }

    @Test
    public void missingEngineStopsTheQueryWithTheGuide() {
        // The engine is not installed, so the query must stop before any request.
        Activity screen = openWeatherQuery(false);

        ((ClearIconTextLayout) screen.findViewById(R.id.et_keyword)).setText("Paris");
        screen.findViewById(R.id.hbtn_query).performClick();
        // One idle is enough here. The empty request list below confirms no inquiry was sent.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog guide = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(guide);
        assertEquals(app.getString(R.string.fast_load), shadowOf(guide).getTitle().toString());
        assertEquals(app.getString(R.string.fast_load_update_message), ShadowToast.getTextOfLatestToast());
        assertTrue(CloudStandInServer.requests(INQUIRY).isEmpty());
    }

    /**
     * Scans nothing: the intent list is opened with the Weather Card's QR code, as the home
     * screen does after a scan, and its keyword intent is tapped.
     */
    private Activity openWeatherQuery(boolean engineInstalled) {
        if (engineInstalled) {
            installEngine();
        }
        // qrText gives the QR code's JSON for the token, parsed into the same QrCode a scan would
        // pass.
        QrCode qrCode = new Gson().fromJson(CloudStandInServer.qrText("tk-card-weather-0001"), QrCode.class);
        Intent scanned = new Intent(app, IntentionListActivity.class).putExtra("qrCode", qrCode);
        Activity intents = Robolectric.buildActivity(IntentionListActivity.class, scanned).setup().get();
        // Row 0 is the "User intents" title, row 1 the keyword intent.
        ((RecyclerView) intents.findViewById(R.id.hrv_intention)).getChildAt(1).performClick();
        // The click only records the start intent; the test builds the next activity itself from
        // that intent.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(UserIntentQueryResultActivity.class.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(UserIntentQueryResultActivity.class, next).setup().get();
        // Idling runs the work the setup posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private void query(Activity screen, String keyword) {
        ((ClearIconTextLayout) screen.findViewById(R.id.et_keyword)).setText(keyword);
        screen.findViewById(R.id.hbtn_query).performClick();
        RecyclerView cards = screen.findViewById(R.id.rv_user_intention_result);
        // && binds tighter than ||, so the condition reads: a dialog is showing, or a first row
        // exists that is either rendered or shows the missing-template row.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
            || cards.getChildCount() > 0 && (rendered(cards.getChildAt(0)) || missing(cards.getChildAt(0))));
    }

    /**
     * Writes the minimal script "export default {}" to <test path>/<folder>/weather.js and returns
     * the file, so a test can overwrite it or compare its path.
     */
    private File writeTemplate(String folder) throws IOException {
        File dir = new File(StorageUtils.getHagTestPath(), folder);
        // The mkdirs result is ignored; it returns false when the folder already exists, which is
        // fine here.
        dir.mkdirs();
        File template = new File(dir, "weather.js");
        Files.write(template.toPath(), "export default {}".getBytes(StandardCharsets.UTF_8));
        return template;
    }

    /**
     * Rendered means the card view is visible and the FastView holds at least one child view.
     */
    private static boolean rendered(View row) {
        ViewGroup fastView = row.findViewById(R.id.fastview);
        return row.findViewById(R.id.query_card_view).getVisibility() == View.VISIBLE
            && fastView.getChildCount() > 0;
    }

    private static boolean missing(View row) {
        return row.findViewById(R.id.ll_js_not_exist).getVisibility() == View.VISIBLE;
    }

    /** The card shows its name, then the render data it was given, one "key: value" line each. */
    private static void assertRendered(View row, String cardName, String dataLine) {
        // The FastView's first child is a group whose child 0 shows the card name and child 1 the
        // data text. The data text is split on newlines and must contain dataLine exactly; the
        // whole text is the failure message.
        assertTrue(rendered(row));
        assertEquals(View.GONE, row.findViewById(R.id.ll_js_not_exist).getVisibility());
        ViewGroup card = (ViewGroup) ((FastView) row.findViewById(R.id.fastview)).getChildAt(0);
        assertEquals(cardName, ((TextView) card.getChildAt(0)).getText().toString());
        String data = ((TextView) card.getChildAt(1)).getText().toString();
        assertTrue(data, Arrays.asList(data.split("\n")).contains(dataLine));
    }
}
