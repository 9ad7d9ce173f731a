/*
 * Drives the app-ability screen end to end. A scanned QR text supplies the ability and its intent,
 * and the test waits for the intent picker to select that intent, types a keyword and taps query.
 * The query's Intent is taken from Robolectric's record of started activities and used to build
 * the result screen. That screen's list is awaited and laid out before its texts are read. The
 * expected texts are the ability name and a deep link that carries the keyword.
 */
package com.huawei.hag.assistant.module.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitFor;
import static testsupport.Screens.installEngine;
import static testsupport.Screens.layout;
import static testsupport.Screens.texts;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.OldScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/**
 * AppAbilityActivity, opened by its Intent, takes a scanned app ability, an intent and a keyword;
 * its query opens the result screen, which lists the app links the cloud answers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppAbilityActivityTest {
    /**
     * QR payload of one app ability with a single intent, SEARCH_SONG, and one slot whose meta
     * starts with singer; the picker check uses the intent name and the expected texts use the
     * ability name.
     */
    private static final String MUSIC_QR = "{\"token\":\"tk-app-music-0003\",\"abilityName\":\"Music Finder\","
        + "\"type\":2,\"intents\":[{\"id\":\"it-music-search\",\"name\":\"SEARCH_SONG\","
        + "\"label\":\"Search a song\",\"impType\":2,\"triggerType\":[1,2],"
        + "\"slotInfos\":[{\"meta\":\"singer|text|20|false\"}]}]}";

    @Test
    public void queriesAndListsTheAppLinks() {
        Application app = RuntimeEnvironment.getApplication();
        // Both set-up calls come before the activity is built, so they are in place when the
        // screen first runs.
        OldScreens.cloud();
        installEngine();
        AppAbilityActivity activity =
            Robolectric.buildActivity(AppAbilityActivity.class, new Intent(app, AppAbilityActivity.class)).setup().get();
        // The QR text goes in through the screen's scan view, the same entry point a user takes.
        OldScreens.scan(activity.findViewById(R.id.iv_scan), MUSIC_QR);
        layout(activity);
        // The intent list is filled only after the scan is handled, so the keyword is typed and
        // the query tapped only once the picker has selected SEARCH_SONG.
        waitFor(() -> "SEARCH_SONG".equals(
            ((Spinner) activity.findViewById(R.id.tv_intention_picker)).getSelectedItem()));
        ((EditText) activity.findViewById(R.id.et_keyword)).setText("Yesterday");
        activity.findViewById(R.id.hwbtn_query_ability).performClick();

        // Robolectric records started activities but does not launch them. The test waits until
        // one is recorded, takes it, checks that it targets the result screen, and builds that
        // screen from the same Intent so it receives the query's extras.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent query = shadowOf(app).getNextStartedActivity();
        assertEquals(AppAbilityResultActivity.class.getName(), query.getComponent().getClassName());
        AppAbilityResultActivity result = Robolectric.buildActivity(AppAbilityResultActivity.class, query).setup().get();
        RecyclerView links = result.findViewById(R.id.rv_user_intention_result);
        // The list gets its adapter and rows once the answer arrives. The layout that follows
        // makes the RecyclerView bind its row views so their texts can be read.
        waitFor(() -> links.getAdapter() != null && links.getAdapter().getItemCount() > 0);
        layout(result);
        List<String> texts = texts(links);
        assertTrue(texts.toString(), texts.contains("Music Finder"));
        // No slot value is entered on this screen, and the expected link has q=Yesterday followed
        // by an empty singer parameter.
        assertTrue(texts.toString(), texts.contains("musicfinder://search?q=Yesterday&singer="));
    }
}
