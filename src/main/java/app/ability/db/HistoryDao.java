package app.ability.db;

import com.huawei.hag.assistant.bean.history.QueryHistory;

import java.util.List;

/**
 * HistoryDao
 */
public interface HistoryDao {
    /**
     * insert history to database
     *
     * @param history query history
     * @return if success
     */
    boolean insertHistory(QueryHistory history);


    /**
     * Get all histories
     *
     * @return histories
     */
    List<QueryHistory> getAllHistories();


    /**
     * search history
     *
     * @param keyword keyword
     * @return histories
     */
    List<QueryHistory> searchHistories(String keyword);
}
