/*
 * Tests the coffee content ability's multi-round input field. Each typed utterance is posted as
 * one inquiry, and its reply is listed under it in rv_user_intention_result. The first test types
 * two rounds, checks the four texts in order and checks that only the first request's session is
 * new. It then checks that back shows an exit question instead of finishing. The second test flips
 * to JSON and back, sends one round offline and retries it online, then expects the reply as the
 * fourth text. session(i) parses the i-th recorded inquiry body's "session" object.
 */
package app.intent.content.ui;

import static testsupport.Screens.poll;
import static testsupport.Screens.waitFor;

import static app.intent.content.ui.ContentScreens.idle;
import static app.intent.content.ui.ContentScreens.openUserIntent;
import static app.intent.content.ui.ContentScreens.query;
import static app.intent.content.ui.ContentScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.huawei.hag.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudStandInServer;

import java.util.Arrays;
import java.util.List;

/**
 * The multi-round content query: utterances typed in a row are rounds of one conversation, each
 * shown under its utterance, and leaving the conversation asks first.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MultiRoundContentQueryTest {
    private static final String INQUIRY = "/user-inquiry/v1/dist-abilities/inquiry";

    @Test
    public void twoRoundsInARowThenBackAsksBeforeLeaving() throws Exception {
        testsupport.Cloud.start();
        Activity screen = openUserIntent("tk-content-coffee-0005").get();

        query(screen, R.id.et_multi_wheel, "latte");
        // After the first round: one request, and two texts, the utterance and its reply.
        waitFor(() -> CloudStandInServer.requests(INQUIRY).size() == 1
            && texts(screen.findViewById(R.id.rv_user_intention_result)).size() == 2);
        query(screen, R.id.et_multi_wheel, "large");
        // Each utterance is followed by its own reply, in the order typed.
        List<String> rounds = Arrays.asList("latte", "What size would you like your latte?",
            "large", "A large latte. Shall I place the order?");
        waitFor(() -> texts(screen.findViewById(R.id.rv_user_intention_result)).equals(rounds));
        // The first request opens a new session and the second continues it.
        assertTrue(session(0).get("isNew").getAsBoolean());
        assertFalse(session(1).get("isNew").getAsBoolean());

        // Back shows a dialog with the exit message instead of leaving.
        screen.onBackPressed();
        idle();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(screen.getString(R.string.multi_wheel_exit_message),
            ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The screen is not finishing while the question is open.
        assertFalse(screen.isFinishing());
    }

    /** With the view flipped to JSON and back, a round answered after a network error is shown again. */
    @Test
    public void aRoundAfterANetworkErrorIsShown() throws Exception {
        testsupport.Cloud.start();
        Activity screen = openUserIntent("tk-content-coffee-0005").get();
        query(screen, R.id.et_multi_wheel, "latte");
        waitFor(() -> texts(screen.findViewById(R.id.rv_user_intention_result)).size() == 2);
        screen.findViewById(R.id.hbtn_change).performClick();
        // Flipping to JSON sends a second inquiry, so the count reaches 2 before the round
        // offline.
        waitFor(() -> CloudStandInServer.requests(INQUIRY).size() == 2);
        screen.findViewById(R.id.hbtn_change).performClick();
        idle();

        ConnectivityManager network = screen.getSystemService(ConnectivityManager.class);
        NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the first "large" query is expected to fail locally. The network
        // is restored before it is retried.
        shadowOf(network).setActiveNetworkInfo(null);
        query(screen, R.id.et_multi_wheel, "large");
        idle();
        shadowOf(network).setActiveNetworkInfo(online);
        query(screen, R.id.et_multi_wheel, "large");
        View rounds = screen.findViewById(R.id.rv_user_intention_result);
        // The count goes from 2 to 3, so only the retried query reached the server.
        waitFor(() -> CloudStandInServer.requests(INQUIRY).size() == 3);
        poll(250, () -> texts(rounds).size() == 4);
        assertEquals(View.VISIBLE, rounds.getVisibility());
        // Index 3 is the reply to the retried round, after "latte", its reply and "large".
        assertEquals("A large latte. Shall I place the order?", texts(rounds).get(3));
    }

    private static JsonObject session(int request) {
        String body = CloudStandInServer.requests(INQUIRY).get(request).body;
        // Reads the "session" object of the given recorded request body, for example session(1)
        // for the second round.
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("session");
    }
}
