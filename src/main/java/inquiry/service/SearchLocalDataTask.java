/*
 * Runnable that reads query histories from the DAO and posts them to the Handler's thread. A
 * searchType of 1 searches by keyword, and any other value loads all histories.
 */
package inquiry.service;

import android.os.Handler;
import android.os.Message;

import app.ability.db.HistoryDao;
import app.util.HagLogger;

public class SearchLocalDataTask implements Runnable {
    public HistoryDao dataSource;

    public int searchType;
    public String keyword;
    public Handler handler;

    public SearchLocalDataTask(HistoryDao dataSource, int searchType, String param, Handler handler) {
        this.dataSource = dataSource;
        this.searchType = searchType;
        this.keyword = param;
        this.handler = handler;
    }

    @Override
    public void run() {
        // For example, type 1 with the keyword map posts what=1000 with the search results, while
        // type 0 posts what=1001 with all histories.
        if (searchType == 1) {
            HagLogger.logInfo("SearchLocalDataTask", "begin search manual local");
            sendResult(1000, dataSource.searchHistories(keyword));
        } else {
            HagLogger.logInfo("SearchLocalDataTask", "begin get all histories");
            sendResult(1001, dataSource.getAllHistories());
        }
    }

    public final void sendResult(int code, Object obj) {
        // Without a handler the query still runs, but its result is dropped.
        if (handler != null) {
            Message msg = Message.obtain();
            msg.what = code;
            msg.obj = obj;
            handler.sendMessage(msg);
        }
    }
}
