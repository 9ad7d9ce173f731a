/*
 * Runnable that looks up history and posts the result to a Handler. Type 1 searches the history by
 * the key and posts what 1000. Any other type, not only 0, loads every history and posts what
 * 1001. The data source's return value travels as the message's obj.
 */
package com.huawei.hag.assistant.module.common;

import android.os.Handler;
import android.os.Message;

import com.huawei.hag.assistant.data.db.HistoryDataSource;
import com.huawei.hag.assistant.util.Logger;

/**
 * Local query
 */
public class SearchLocalDataTask implements Runnable {
    public static final int SEARCH_HISTORY_TYPE = 1;
    public static final int ALL_HISTORY_TYPE = 0;
    private static final String TAG = "SearchLocalDataTask";
    private HistoryDataSource mHistoryDataSourceDao;
    private int mType;
    private String mKey;
    private Handler mHandler;

    public SearchLocalDataTask(HistoryDataSource historyDao, int type, String key, Handler handler) {
        mHistoryDataSourceDao = historyDao;
        mType = type;
        mKey = key;
        mHandler = handler;
    }

    @Override
    public void run() {
        if (mType == SEARCH_HISTORY_TYPE) {
            Logger.info(TAG, "begin search manual local");
            sendMsg(1000, mHistoryDataSourceDao.searchHistory(mKey));
        } else {
            Logger.info(TAG, "begin get all histories");
            sendMsg(1001, mHistoryDataSourceDao.getAllHistories());
        }
    }

    private void sendMsg(int what, Object data) {
        // With no handler the query still runs but its result is dropped.
        if (mHandler != null) {
            // Message.obtain takes a message from the shared pool instead of allocating a new one.
            Message msg = Message.obtain();
            msg.what = what;
            msg.obj = data;
            mHandler.sendMessage(msg);
        }
    }
}
