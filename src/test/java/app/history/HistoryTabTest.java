/*
 * Tests the History tab of MainActivity and HistorySearchActivity against rows written straight
 * into AbilityHistoryDao. save fills a QueryHistory as a keyword query of a card ability. The
 * first test checks that a row saved while another tab is shown appears on top when the tab
 * returns, and that tapping it reopens the query with its keyword. The search tests check
 * substring and case-insensitive matching, and that late search results follow the text now in the
 * box.
 */
package app.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Screens.waitFor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ability.db.history.AbilityHistoryDao;
import app.util.SignDateUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.InputParams;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.module.history.HistorySearchActivity;
import com.huawei.hag.assistant.module.main.MainActivity;
import com.huawei.hag.assistant.module.query.userintent.UserIntentQueryResultActivity;
import com.huawei.hag.assistant.widget.ClearIconTextLayout;
import com.huawei.support.widget.HwSearchView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.Collections;

/**
 * The History tab: the saved queries, newest first; a tap re-opens the query; the search screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HistoryTabTest {
    /**
     * JUnit builds a new instance per test, so each test reads the application Robolectric set up
     * for it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theTabListsAQueryMadeMeanwhileFirstAndATapReopensItWithItsInputs() {
        testsupport.Cloud.start();
        save("tk-card-parcel-0002", "Parcel Card", "TRACK_PARCEL", "parcel 42");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Child 1 of the bottom bar hbnv is the History tab; child 0 is the first tab.
        View historyTab = ((android.view.ViewGroup) main.findViewById(R.id.hbnv)).getChildAt(1);
        historyTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = main.findViewById(R.id.rv_history);
        // The history list fills after the click returns, so the test waits on the adapter count
        // rather than asserting at once.
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        // a query made while the tab is hidden shows when it is shown again, on top
        QueryHistory weather = save("tk-card-weather-0001", "Weather Card", "QUERY_WEATHER", "weather in Paris");
        ((android.view.ViewGroup) main.findViewById(R.id.hbnv)).getChildAt(0).performClick();
        historyTab.performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // A raw int used as a measure spec has mode UNSPECIFIED with that size. Measuring and
        // laying out makes the RecyclerView create row views, without which getChildAt(0) would be
        // null.
        list.measure(1080, 2000);
        list.layout(0, 0, 1080, 2000);
        View row = list.getChildAt(0);
        assertEquals("Weather Card", ((TextView) row.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("QUERY_WEATHER", ((TextView) row.findViewById(R.id.tv_intention)).getText().toString());
        // The expected time is formatted from the time read back from the DAO, not from the clock,
        // so the assert cannot drift.
        assertEquals(SignDateUtil.formatTime(weather.getTime()),
            ((TextView) row.findViewById(R.id.tv_time)).getText().toString());

        row.performClick();
        Intent query = shadowOf(app).getNextStartedActivity();
        assertEquals(UserIntentQueryResultActivity.class.getName(), query.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(UserIntentQueryResultActivity.class, query).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The reopened screen restores the keyword from the saved InputParams.
        assertEquals("weather in Paris",
            ((ClearIconTextLayout) screen.findViewById(R.id.et_keyword)).getText().toString());
    }

    @Test
    public void searchFindsByPartOfTheAbilityOrIntentionNameAndNothingForAnOtherWord() {
        testsupport.Cloud.start();
        save("tk-card-weather-0001", "Weather Card", "QUERY_WEATHER", "weather in Paris");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((android.view.ViewGroup) main.findViewById(R.id.hbnv)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.iv_search_history).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(HistorySearchActivity.class.getName(), intent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(HistorySearchActivity.class, intent).setup().get();
        HwSearchView field = search.findViewById(R.id.sv_history);
        RecyclerView list = search.findViewById(R.id.rv_history);

        // "eather C" sits inside "Weather Card", so a match shows substring search over the
        // ability name.
        field.setQuery("eather C", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        field.setQuery("nothing", false);
        // When nothing matches, the list is empty and ll_no_data is shown.
        waitFor(() -> search.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        // "query_w" matches "QUERY_WEATHER" only if case is ignored.
        field.setQuery("query_w", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    /**
     * Text typed while a search that finds nothing runs is searched when that search returns, and
     * rows of a search that returns after the box was cleared are not shown under the empty box.
     */
    @Test
    public void searchFollowsTheTextTypedWhileAnEarlierSearchRuns() {
        // The search screen is opened directly, without the main screen or Cloud.start, since only
        // the local history is searched.
        save("tk-card-weather-0001", "Weather Card", "QUERY_WEATHER", "weather in Paris");
        Activity search = Robolectric.buildActivity(HistorySearchActivity.class).setup().get();
        HwSearchView field = search.findViewById(R.id.sv_history);
        RecyclerView list = search.findViewById(R.id.rv_history);

        // No idle between the two calls, so "eather C" is typed while the "nothing" search is
        // still running. The final count of 1 shows the later text was searched.
        field.setQuery("nothing", false);
        field.setQuery("eather C", false);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        field.setQuery("nothing", false);
        waitFor(() -> search.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        field.setQuery("eather C", false);
        // The match is typed and then cleared before its search returns. Its row must not show,
        // and the empty box shows neither rows nor ll_no_data.
        field.setQuery("", false);
        waitFor(() -> search.findViewById(R.id.ll_no_data).getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Saves a keyword query of a card ability as the query screen's presenter does. */
    private static QueryHistory save(String token, String ability, String intention, String keyword) {
        // The intention name doubles as intention id and label. Trigger types "1,2" with real
        // trigger 1 and one InputParams holding the keyword make this a keyword query.
        QueryHistory history = new QueryHistory();
        history.setToken(token);
        history.setAbilityName(ability);
        history.setIntentionName(intention);
        history.setIntentionId(intention);
        history.setLabel(intention);
        history.setImpType(0);
        history.setTriggerTypes("1,2");
        history.setUserQueryType(1);
        history.setReallyTriggerType(1);
        InputParams params = new InputParams();
        params.setTriggerType(1);
        params.setKeyword(keyword);
        history.setInputParams(Collections.singletonList(params));
        AbilityHistoryDao dao = new AbilityHistoryDao();
        // Insertion must succeed, or the get(0) below would read an older row or fail.
        assertTrue(dao.insertHistory(history));
        // get(0) is taken as the row just inserted, which relies on the newest-first order. It
        // returns the stored row with the time the DAO set.
        return dao.getAllHistories().get(0);
    }
}
