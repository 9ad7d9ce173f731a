/*
 * Lists saved ability queries, filters them as the user types, and returns the tapped entry to the
 * caller. initSearchDao picks the history store from the history_request_code extra. Every lookup
 * runs as a SearchLocalDataTask on TaskExecutor and reports back through mSearchHandler, where
 * what 1000 carries search matches and what 1001 the full list. Only one search runs at a time:
 * mIsSearching gates new searches, sKeyword holds the term last searched and mInputContent the
 * latest input, so a result for an older term starts a search for the newest input.
 */
package com.huawei.hag.assistant.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.google.gson.Gson;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.hag.assistant.util.CommonUtil;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.TaskExecutor;
import com.huawei.secure.android.common.intent.SafeIntent;

import app.ability.db.HistoryDao;
import app.ability.db.history.AbilityHistoryDao;
import app.assistant.adapter.QueryHistoryAdapter;
import inquiry.service.SearchLocalDataTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用能力历史记录查询
 *
 */
public class AbilityHistoryActivity extends BaseActivity implements SearchView.OnQueryTextListener,
        QueryHistoryAdapter.OnItemClickListener {
    private static final String TAG = "AbilityHistoryActivity";
    private static final int INIT_CAP = 50;
    private static final int MINUS_ONE = -1;
    private static final int SLEEP_TIME = 50;

    /**
     * Shared with the adapter and cleared and refilled in place, so every change has to be
     * followed by notifyDataSetChanged.
     */
    private List<QueryHistory> mHistoryBeanList = new ArrayList<>(INIT_CAP);
    private QueryHistoryAdapter mAbilityHistoryAdapter;
    private RecyclerView mRecyclerView;
    private SearchView mSearchView;

    //默认搜索关键字
    private static String sKeyword = "";
    //搜索内容
    private String mInputContent = "";
    //是否正在搜索
    private boolean mIsSearching = false;
    //搜索数据Handler
    private Handler mSearchHandler = null;

    /**
     * Stays null when the request code is not one of the four handled in initSearchDao, and is
     * passed to every search task as it is.
     */
    private HistoryDao mHistoryDataSourceDao;

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_ability_history;
    }

    @Override
    public void initViews() {
        mRecyclerView = findViewById(R.id.rv_history);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setHasFixedSize(true);

        mSearchView = findViewById(R.id.sv_history);
        mSearchView.onActionViewExpanded();// 当展开无输入内容的时候，没有关闭的图标显示
        mSearchView.setIconifiedByDefault(false);

        mSearchView.setOnQueryTextListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mHistoryBeanList.clear();

        // The adapter is built on this same list instance, so later clears and adds appear after a
        // notify.
        mAbilityHistoryAdapter = new QueryHistoryAdapter(mHistoryBeanList);
        mAbilityHistoryAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAbilityHistoryAdapter);

        initSearchDao();
        initSearchHandler();
    }

    /**
     * 创建对应类型的查询对象
     */
    private void initSearchDao() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        int historyRequestCode = safeIntent.getIntExtra("history_request_code", -1);
        // The card, app, event and content screens all keep their queries in the one history store.
        switch (historyRequestCode) {
            case 201:
            case 301:
            case 401:
            case 501:
                mHistoryDataSourceDao = new AbilityHistoryDao();
                break;
            default:
                break;
        }
        Logger.debug(TAG, "mHistoryDataSourceDao:" + mHistoryDataSourceDao);
    }

    /**
     * 初始化查询Handler
     */
    private void initSearchHandler() {
        // The no-argument Handler binds to the looper of the thread that creates it, so task
        // results are applied to the list on that thread.
        mSearchHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    //本地搜索
                    case 1000:
                        Logger.info(TAG, "search ok");
                        handleSearchLocalData(msg);
                        break;
                    case 1001:
                        Logger.info(TAG, "all history ok");
                        handleAllHistoryData(msg);
                    default:
                        break;
                }
            }
        };
    }

    private void handleAllHistoryData(Message msg) {
        // Replaces the whole list with the store's contents; the cast expects the task to put a
        // List<QueryHistory> in msg.obj.
        List<QueryHistory> historyList = (List<QueryHistory>) msg.obj;
        mHistoryBeanList.clear();
        mHistoryBeanList.addAll(historyList);
        mAbilityHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * 处理搜索本地数据的handler消息
     *
     * @param msg 消息
     */
    private void handleSearchLocalData(Message msg) {
        // Matches are appended, because startSearching has already cleared the list; a null or
        // empty result leaves it empty.
        List<QueryHistory> audioList = (List<QueryHistory>) msg.obj;
        if (audioList != null && !audioList.isEmpty()) {
            updateManualData(audioList);
        }

        // Example: a search for "a" is running when the input becomes "ab"; the "a" matches arrive
        // with sKeyword "a" and mInputContent "ab", so a search for "ab" starts and clears the
        // list. Clearing the input sets sKeyword to " ", which never equals a trimmed input, so
        // the pending result reaches inputChangeSearch with an empty value and ends the searching
        // state.
        if (!mInputContent.equals(sKeyword)) {
            // 选择搜索完毕后，发现搜索内容已经和输入的内容不一致，立即进行下一个输入内容的搜索
            inputChangeSearch(mInputContent);
        } else {
            // 结束搜索状态
            finishSearching();
        }
    }

    /**
     * 更新手动搜索数据
     *
     * @param audioList 历史记录列表
     */
    private void updateManualData(List<QueryHistory> audioList) {
        mHistoryBeanList.addAll(audioList);
        mAbilityHistoryAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps mIsSearching true only while a non-empty term is being looked up; an empty term ends
     * the searching state.
     */
    private void inputChangeSearch(String searchValue) {
        if (!TextUtils.isEmpty(searchValue)) {
            // 开始搜索状态
            mIsSearching = true;
            startSearching(searchValue);
        } else {
            finishSearching();
        }
    }

    /**
     * 生命周期，Activity恢复时调用
     */
    @Override
    protected void onResume() {
        Logger.debug(TAG, "onResume...");
        super.onResume();
        // Reloads the full history each time the activity comes to the foreground, replacing
        // whatever list was shown.
        showAllHistories();
    }

    /**
     * 条目点击事件处理
     * @param position 条目位置
     */
    @Override
    public void onItemClick(int position) {
        // Null items are ignored, so a tap that does not resolve to an entry does nothing.
        QueryHistory queryHistory = CommonUtil.getItem(mHistoryBeanList, position);
        if (queryHistory == null) {
            return;
        }
        Logger.debug(TAG, "selected history:" + queryHistory);
        // Entries of the history store keep no scanned code, which the screens that pick one read.
        if (TextUtils.isEmpty(queryHistory.getQrCode())) {
            queryHistory.setQrCode(new Gson().toJson(CommonUtil.toQrCode(queryHistory)));
        }
        hideInputMethod();
        Intent intent = new Intent();
        intent.putExtra("search_history", queryHistory);
        // The entry goes back to the caller under "search_history" with RESULT_OK, and the
        // activity closes.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Logger.info(TAG, "onQueryTextSubmit");
        // 若在搜索状态时，屏蔽输入，避免中断搜索
        if (!mIsSearching) {
            mIsSearching = true;
            // 点击确认键，立即开始搜索
            if (!TextUtils.isEmpty(query.trim())) {
                startSearching(query.trim());
            } else {
                mIsSearching = false;
            }
        }
        hideInputMethod();
        // Returning false leaves SearchView to carry out its default submit handling.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Logger.debug(TAG, "onQueryTextChange...");
        // Trimmed, so input of only spaces counts as empty.
        mInputContent = newText.trim();
        // 输入不为空时搜索，否则显示全部历史
        if (!TextUtils.isEmpty(mInputContent)) {
            if (!mIsSearching) {
                mIsSearching = true;
                startSearching(mInputContent);
            } else {
                // With a search already running the list is only cleared; the newer input is
                // searched when that result returns, in handleSearchLocalData.
                mHistoryBeanList.clear();
                mAbilityHistoryAdapter.notifyDataSetChanged();
            }
        } else {
            // A single space is stored so that sKeyword differs from any trimmed input, which lets
            // a pending search result end the searching state.
            setKeyword(" ");
            showAllHistories();
        }
        return false;
    }

    private void startSearching(String searchValue) {
        // The term is recorded first because handleSearchLocalData compares it with the latest
        // input.
        setKeyword(searchValue);

        //查询前，清除数据
        mHistoryBeanList.clear();
        mAbilityHistoryAdapter.notifyDataSetChanged();

        // 搜索开始回调
        if (mSearchHandler != null) {
            searchManual(searchValue, mSearchHandler);
        }
    }

    /**
     * 手动搜索方法
     *
     * @param searchValue   搜索的内容
     * @param localHandler  接收搜索结果的Handler
     */
    private void searchManual(String searchValue, final Handler localHandler) {
        Logger.info(TAG, "searchManual...");
        // Type 1 is passed for keyword searches, while showAllHistories passes 0 with an empty
        // term for the full list.
        TaskExecutor.execute(new SearchLocalDataTask(mHistoryDataSourceDao, 1,
                searchValue, localHandler));
    }

    /**
     * 结束当前搜索状态
     */
    private void finishSearching() {
        mIsSearching = false;
    }

    /**
     * 设置缓存关键字
     *
     * @param keyword 设置缓存的关键字
     */
    private static void setKeyword(String keyword) {
        // sKeyword is static, so it is shared by every instance and keeps its last value after the
        // activity is destroyed.
        sKeyword = keyword;
    }

    /**
     * 隐藏输入法
     */
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && mSearchView != null) {
            imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
        }
    }

    /**
     * 显示数据库中所有历史
     */
    private void showAllHistories() {
        if (mSearchHandler != null) {
            TaskExecutor.execute(new SearchLocalDataTask(mHistoryDataSourceDao, 0, "",
                    mSearchHandler));
        }
    }

    /**
     * 生命周期暂停
     */
    @Override
    protected void onPause() {
        super.onPause();
        hideInputMethod();
        // Blocks the calling thread for SLEEP_TIME, 50 ms, after the keyboard has been asked to
        // hide.
        SystemClock.sleep(SLEEP_TIME);
    }

    /**
     * 销毁Activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(null);
        }

        if(mSearchHandler != null){
            // Drops queued results and nulls the handler, so the null checks in startSearching and
            // showAllHistories stop any new lookup.
            mSearchHandler.removeCallbacksAndMessages(null);
            mSearchHandler = null;
        }
    }
}
