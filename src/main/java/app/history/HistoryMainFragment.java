/*
 * Main history tab. It shows all stored history, offers a search icon that opens
 * HistorySearchActivity, and shows an empty view when nothing comes back. Each resume and each
 * reshow reloads the list with trigger type 0 and empty text.
 */
package app.history;

import android.view.View;
import android.widget.ImageView;

import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.module.history.HistorySearchActivity;

import java.util.List;

public class HistoryMainFragment extends HistoryListFragment implements View.OnClickListener {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_history_main;
    }

    @Override
    public void initView(View view) {
        // The toolbar is set up before super.initView finds the list and empty views.
        initToolbar(view, getString(R.string.history));
        super.initView(view);
        ImageView searchHistory = view.findViewById(R.id.iv_search_history);
        searchHistory.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void onClick(View v) {
        if (R.id.iv_search_history == v.getId()) {
            HistorySearchActivity.start(getContext());
        }
    }

    @Override
    public void onResume() {
        HagLogger.logDebug(tag2, "onResume...");
        super.onResume();
        queryHistory(0, "");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The tabs of MainActivity are hidden and shown, not resumed, so showing the tab again
        // reloads the history here.
        if (!hidden) {
            queryHistory(0, "");
        }
    }

    @Override
    public void onHistoryLoaded(List<QueryHistory> list) {
        // A null or empty result clears the rows and shows the empty view; otherwise it hides the
        // empty view and replaces the rows.
        if (list == null || list.isEmpty()) {
            clearHistory();
            emptyView.setVisibility(View.VISIBLE);
        } else {
            if (emptyView.getVisibility() != View.GONE) {
                emptyView.setVisibility(View.GONE);
            }
            updateList(list);
        }
    }
}
