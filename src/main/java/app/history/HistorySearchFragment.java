/*
 * Searches history as the user types, using trigger type 1, with only one search running at a
 * time. submitting marks a search in flight, and any text typed in the meantime is kept in
 * queryText. When results arrive, onHistoryLoaded compares queryText with currentQuery, the text
 * last searched, and starts one more search if they differ. A layout listener clears focus once
 * the keyboard seems closed, and pausing hides it.
 */
package app.history;

import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import app.util.AppUtil;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.support.widget.HwSearchView;

import java.util.List;

public class HistorySearchFragment extends HistoryListFragment implements SearchView.OnQueryTextListener {

    public String queryText = "";
    /**
     * Static, so every instance of this fragment shares the text last searched.
     */
    public static String currentQuery = "";
    /**
     * True while a search started here is in flight; it is cleared through resetSubmitting or by a
     * blank submit.
     */
    public boolean submitting = false; // 事件标志
    public HwSearchView searchView;
    public View rootView;
    public EditText searchEditText;

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_search;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        rootView = view;
        searchView = view.findViewById(R.id.sv_history);
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);

        searchEditText = view.findViewById(R.id.search_src_text);

        ImageView backButton = view.findViewById(R.id.back_button);
        backButton.setOnClickListener(v -> {
            getActivity().finish();
        });

        searchEditText.setFocusableInTouchMode(true);
        searchEditText.requestFocus();
        // 对于键盘弹出消失事件做特殊处理
        new Handler().postDelayed(() -> {
            searchEditText.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }, 100);

    }

    @Override
    public void onHistoryLoaded(List<QueryHistory> list) {
        if (list == null || list.isEmpty()) {
            clearHistory();
            emptyView.setVisibility(View.VISIBLE);
            // The text may have changed while this search ran, so the same check applies here.
            if (!queryText.equals(currentQuery)) {
                handleQuery(queryText);
            } else {
                resetSubmitting();
            }
        } else {
            if (emptyView.getVisibility() != View.GONE) {
                emptyView.setVisibility(View.GONE);
            }
            // Rows are shown only if the box still has text, so results that arrive after the box
            // was cleared stay hidden.
            if (!TextUtils.isEmpty(queryText)) {
                updateList(list);
            }
            // Example: the search for "ab" returns while the box holds "abc", so "abc" is searched
            // next; when the two match, the chain stops and submitting is cleared.
            if (!queryText.equals(currentQuery)) {
                handleQuery(queryText);
            } else {
                resetSubmitting();
            }
        }
    }

    public final void handleQuery(String newText) {
        if (!TextUtils.isEmpty(newText)) {
            submitting = true;
            searchHistory(newText);
        } else {
            resetSubmitting();
        }
    }

    public final void resetSubmitting() {
        submitting = false;
    }

    public final void hideInput() {
        AppUtil.hideSoftInput(getContext(), searchView);
    }

    public void onPause() {
        super.onPause();
        hideInput();
        SystemClock.sleep(50);
    }

    ///  search view callback ---start---
    @Override
    public boolean onQueryTextChange(String newText) {
        HagLogger.logDebug("AbilityHistoryActivity", "onQueryTextChange...");
        queryText = newText.trim();
        if (!TextUtils.isEmpty(queryText)) {
            // While a search runs, only the rows are cleared; the new text waits in queryText for
            // onHistoryLoaded.
            if (!submitting) {
                submitting = true;
                searchHistory(queryText);
            } else {
                clearHistory();
            }
        } else {
            // A single space never equals the trimmed queryText, so a result still in flight sees
            // a mismatch, calls handleQuery with empty text and clears submitting.
            setCurrentQuery(" ");
            clearHistory();

        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        HagLogger.logInfo("AbilityHistoryActivity", "onQueryTextSubmit");
        // A submit during a search only hides the keyboard.
        if (!submitting) {
            submitting = true;
            if (!TextUtils.isEmpty(query.trim())) {
                searchHistory(query.trim());
            } else {
                submitting = false;
            }
        }
        hideInput();
        return false;
    }

    ///  search view callback ---end---
    public final void clearSearchFocus() {
        searchView.clearFocus();
    }

    public final void searchHistory(String query) {
        // currentQuery is set before the search starts, so onHistoryLoaded compares against the
        // text actually searched.
        setCurrentQuery(query);
        clearHistory();
        queryHistory(1, query);
    }

    public ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = rootView.getRootView().getHeight();
            int keypadHeight = screenHeight - r.bottom;
            // Less than 200 pixels below the visible frame counts as no keyboard: a 2340 screen
            // with frame bottom 2340 gives 0 and clears focus, while bottom 1500 gives 840 and
            // keeps it.
            if (keypadHeight < 200) {
                // 认为键盘消失
                clearSearchFocus();
            }
        }
    };

    public static void setCurrentQuery(String current) {
        currentQuery = current;
    }
}
