/*
 * Stores two queries through the DAO, opens the history screen with a request code, narrows the
 * list with the search box and taps the one row left. The screen must finish with RESULT_OK and
 * return the entry under search_history. The returned entry must keep its token, intent, keyword
 * and picture bytes, and carry a QR text from which a QrCode can be read back. The helper builds
 * entries whose intention id is it- followed by the intention name.
 */
package com.huawei.hag.assistant.module.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import app.ability.db.history.AbilityHistoryDao;

import com.huawei.hag.assistant.R;
import com.google.gson.Gson;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.QrCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * AbilityHistoryActivity lists the stored queries, narrows them by a search and returns the entry
 * that is tapped as "search_history", with the keyword and picture it was saved with.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AbilityHistoryActivityTest {
    @Test
    public void returnsThePickedEntry() {
        // Writes into the history store directly, so the screen finds these entries when it loads.
        AbilityHistoryDao dao = new AbilityHistoryDao();
        QueryHistory weather = history("tk-card-weather-0001", "Weather Card", "QUERY_WEATHER");
        // as the card screen's query saves it: its keyword and picture
        weather.setKeyWord("Paris");
        // Picture bytes kept with the entry; they are compared with the returned entry byte for
        // byte.
        weather.setImages(new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        // insertHistory must answer true for both entries, giving the count of two awaited below.
        assertTrue(dao.insertHistory(weather));
        assertTrue(dao.insertHistory(history("tk-app-music-0003", "Music Finder", "SEARCH_SONG")));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AbilityHistoryActivity.class);
        intent.putExtra("history_request_code", 301);
        AbilityHistoryActivity activity = Robolectric.buildActivity(AbilityHistoryActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_history);
        // The entries are awaited rather than read at once.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        SearchView searchView = activity.findViewById(R.id.sv_history);
        // Passing false sets the text without submitting it, so the list must narrow from the text
        // alone, down to the weather entry.
        searchView.setQuery("Weather", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // A RecyclerView creates row holders only on layout, so the list is measured and laid out
        // at 1080 x 1920 before the holder at position 0 can be found and clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        QueryHistory picked = shadowOf(activity).getResultIntent().getParcelableExtra("search_history");
        assertEquals("tk-card-weather-0001", picked.getToken());
        assertEquals("QUERY_WEATHER", picked.getIntentionName());
        assertEquals("Paris", picked.getKeyWord());
        assertArrayEquals(weather.getImages(), picked.getImages());
        // the screens that pick an entry read its scanned code
        QrCode qrCode = new Gson().fromJson(picked.getQrCode(), QrCode.class);
        assertEquals("tk-card-weather-0001", qrCode.getToken());
        assertEquals("it-QUERY_WEATHER", qrCode.getIntents().get(0).getId());
    }

    /**
     * Builds an entry with token, ability name, intention id and name, and trigger type set. The
     * id is derived from the name, so QUERY_WEATHER gives it-QUERY_WEATHER, and the trigger type
     * is the single value 1.
     */
    private static QueryHistory history(String token, String abilityName, String intentionName) {
        QueryHistory history = new QueryHistory();
        history.setToken(token);
        history.setAbilityName(abilityName);
        history.setIntentionId("it-" + intentionName);
        history.setIntentionName(intentionName);
        history.setTriggerTypes("1");
        return history;
    }
}
