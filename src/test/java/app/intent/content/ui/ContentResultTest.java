/*
 * Both tests open the recipe content ability through openUserIntent and query "soup". One checks
 * that the single card appears, then flips to JSON and waits for the answer text. The other
 * changes the hosted card file so its SHA-256 no longer matches the sign in the answer. It then
 * expects the download-fail toast, one fetch of the file and no rows.
 */
package app.intent.content.ui;

import static testsupport.Screens.waitFor;

import static app.intent.content.ui.ContentScreens.openUserIntent;
import static app.intent.content.ui.ContentScreens.query;
import static app.intent.content.ui.ContentScreens.rows;
import static app.intent.content.ui.ContentScreens.texts;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hag.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.cloud.CloudStandInServer;

import java.nio.charset.StandardCharsets;

/**
 * A content ability's answer to a keyword query: its cards, downloaded and shown only when their
 * files match their signs, and its JSON behind the card/JSON switch.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ContentResultTest {
    @Test
    public void showsTheCardsWhoseFilesMatchTheirSignsAndTheJson() throws Exception {
        testsupport.Cloud.start();
        Activity screen = openUserIntent("tk-content-recipe-0004").get();
        query(screen, R.id.et_keyword, "soup");

        RecyclerView cards = screen.findViewById(R.id.rv_user_intention_result);
        // The card's texts show up only after the file is downloaded and rendered, so the test
        // waits for "Recipe" anywhere in the list.
        waitFor(() -> texts(cards).contains("Recipe"));
        assertEquals(1, rows(cards).size());
        assertEquals(View.VISIBLE, rows(cards).get(0).findViewById(R.id.query_card_view).getVisibility());

        // hbtn_change switches from the card view to the JSON view of the same answer.
        screen.findViewById(R.id.hbtn_change).performClick();
        waitFor(() -> texts(screen.findViewById(R.id.rv_json_view_text))
            .contains("\"text\": \"A recipe for soup\""));
    }

    @Test
    public void aCardWhoseFileDoesNotMatchItsSignIsNotShown() throws Exception {
        testsupport.Cloud.start();
        // Only the hosted bytes change; the answer still carries the sign of the old file, so the
        // check must fail.
        CloudStandInServer.replaceHostedCardFile("recipe.js", "other bytes".getBytes(StandardCharsets.UTF_8));
        Activity screen = openUserIntent("tk-content-recipe-0004").get();
        query(screen, R.id.et_keyword, "soup");

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(screen.getString(R.string.download_card_fail), ShadowToast.getTextOfLatestToast());
        // Exactly one request for the file, so the mismatch is not followed by a second download.
        assertEquals(1, CloudStandInServer.requests("/cards/recipe.js").size());
        assertEquals(0, rows(screen.findViewById(R.id.rv_user_intention_result)).size());
    }
}
