/*
 * Base list screen for query history. Subclasses supply the layout and onHistoryLoaded, and this
 * class owns the RecyclerView, empty view, adapter and data access. initView must run before
 * initData, which builds the adapter over historyList and creates the DAO and handler.
 * queryHistory hands the DAO, trigger type, text and handler to a SearchLocalDataTask on a worker
 * thread. HistoryHandler passes the list from msg.obj on to onHistoryLoaded.
 */
package app.history;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ability.db.HistoryDao;
import app.ability.db.history.AbilityHistoryDao;
import app.assistant.adapter.QueryHistoryAdapter;
import app.assistant.queryresult.BaseFragment;
import app.util.AbilityUtils;
import app.util.ActivityUtil;
import app.util.HagLogger;
import app.util.ThreadUtil;
import inquiry.service.SearchLocalDataTask;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class HistoryListFragment extends BaseFragment implements QueryHistoryAdapter.OnItemClickListener {

    public final String tag2 = getClass().getSimpleName();

    public RecyclerView recyclerView;

    public LinearLayout emptyView;

    public QueryHistoryAdapter adapter;

    /**
     * This is the list object given to the adapter in initData; updateList and clearHistory change
     * it in place and never replace it.
     */
    public List<QueryHistory> historyList = new ArrayList<>(50);

    public HistoryDao historyDao; // 数据类接口

    /**
     * Null before initData and after onDestroy; queryHistory does nothing while it is null.
     */
    public Handler handler = null;

    @Override
    public void initView(View root) {
        recyclerView = root.findViewById(R.id.rv_history);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.setHasFixedSize(true);
        emptyView = root.findViewById(R.id.ll_no_data);
    }

    public void updateList(List<QueryHistory> data) {
        // Because clear runs before addAll, passing historyList itself as data would leave the
        // list empty.
        historyList.clear();
        historyList.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        historyList.clear();
        adapter = new QueryHistoryAdapter(historyList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        initDao();
        initHandler();
    }

    public void clearHistory() {
        historyList.clear();
        adapter.notifyDataSetChanged();
    }

    public final void initDao() {
        historyDao = new AbilityHistoryDao();
        HagLogger.logDebug(tag2, "mHistoryDataSourceDao:" + historyDao);
    }

    public final void initHandler() {
        handler = new HistoryHandler(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler!=null){
            // Passing null drops every pending message, so a result already queued does not reach
            // this fragment after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onItemClick(int position) {
        // A null item is ignored, so the click does nothing.
        QueryHistory selectHistory = AbilityUtils.getListItem(historyList, position);
        if (selectHistory == null) {
            return;
        }
        HagLogger.logDebug(tag2, "selected history:" + selectHistory);
        ActivityUtil.jumpByTriggerType(getContext(), selectHistory);
    }

    public void queryHistory(int triggerType, String query) {
        if (handler != null) {
            ThreadUtil.execute(new SearchLocalDataTask(historyDao, triggerType, query, handler));
        }
    }

    public abstract void onHistoryLoaded(List<QueryHistory> list);


    public static class HistoryHandler extends Handler {
        /**
         * A cleared reference makes handleMessage drop the result instead of calling into a
         * destroyed fragment.
         */
        public WeakReference<HistoryListFragment> frag;

        public HistoryHandler(HistoryListFragment historyListFragment) {
            frag = new WeakReference<>(historyListFragment);
        }

        public final List<QueryHistory> extractList(Message msg) {
            // A message whose obj is not a List, null included, becomes an empty list, which both
            // subclasses show as no data.
            if (!(msg.obj instanceof List)) {
                HagLogger.logWarn("MyHandler", "the msg.obj is not list");
                return Collections.emptyList();
            }
            return (List<QueryHistory>) msg.obj;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HistoryListFragment frag = this.frag.get();
            if (frag == null) {
                return;
            }
            frag.onHistoryLoaded(extractList(msg));
        }
    }
}
