package com.huawei.hag.assistant.data.db;

import com.huawei.hag.assistant.bean.history.QueryHistory;

import java.util.List;

/**
 * Column names shared by the history tables, which must match the schema in DatabaseHelper. ID is
 * the _id key used when old rows are trimmed.
 */
public interface HistoryDataSource {

    String QR_CODE = "qrcode";

    String APP_ID = "appId";

    String NAME = "name";

    String ID = "_id";

    String KEYWORD = "keyword";

    String INTENTION_NAME = "intention_name";

    String INTENTION_ID = "intention_id";

    String TIME = "time";

    String IMAGE = "image";

    /**
     * default max item count
     */
    int MAX_ITEMS = 50;

    /**
     * add history
     *
     * @param history query history
     * @return whether true or false
     */
    boolean addHistory(QueryHistory history);

    /**
     * get all histories
     *
     * @return all histories
     */
    List<QueryHistory> getAllHistories();

    /**
     * search histories whose fields contain txt
     *
     * @param txt keyword
     * @return list of history
     */
    List<QueryHistory> searchHistory(String txt);

    /**
     * get history num
     *
     * @return history num
     */
    int getHistoryNum();

}
