/*
 * Stores and reads query histories in the ability table, keeping input parameters as a JSON array
 * string. An insert first trims the table to the newest rows and drops earlier rows with the same
 * ability and intention names, then writes the new row stamped with the current time; reads return
 * rows newest first and rebuild each entry, parameters included, through parseHistory.
 */
package app.ability.db.history;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.ability.db.AbstractHistoryDao;
import app.ability.db.DatabaseManager;
import app.util.HagLogger;
import app.util.StreamUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.hag.assistant.bean.history.InputParams;
import com.huawei.hag.assistant.bean.history.QueryHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * AbilityHistoryDao
 */
public class AbilityHistoryDao extends AbstractHistoryDao {

    /**
     * Insert history to database
     *
     * @param history query history
     * @return if success
     */
    @Override
    public boolean insertHistory(QueryHistory history) {
        // A null history is rejected before a connection is acquired, so no release is needed.
        if (history == null) {
            return false;
        }
        String whereClause = getWhereClause();
        String[] whereArgs = toWhereArgs(history);
        SQLiteDatabase database = DatabaseManager.acquire();
        // Runs before the insert so the new row replaces, rather than duplicates, the entry with
        // the same ability and intention names.
        deleteOldRecords(database, "ability", whereClause, whereArgs);
        ContentValues values = new ContentValues();
        values.put("token", history.getToken());
        values.put("ability_name", history.getAbilityName());
        values.put("intention_id", history.getIntentionId());
        values.put("intention_name", history.getIntentionName());
        values.put("label", history.getLabel());
        values.put("impType", history.getImpType());
        values.put("triggerType", history.getTriggerTypes());
        values.put("reallyTriggerType", history.getReallyTriggerType());
        values.put("user_query_type", history.getUserQueryType());
        // Serialised as JSON text; parseInputParams reads it back when the row is parsed.
        values.put("user_input_params", toJsonString(history.getInputParams()));
        values.put("keyword", history.getKeyWord());
        values.put("image", history.getImages());
        values.put("time", System.currentTimeMillis());
        // insert returns -1 on failure, for example when a NOT NULL column such as token or
        // triggerType gets null; that value becomes the false result.
        long counts = database.insert("ability", null, values);
        HagLogger.logDebug("AbilityHistoryDao", "the result:" + counts);
        DatabaseManager.release(database);
        return counts != -1;
    }


    /**
     * Get all histories
     *
     * @return histories
     */
    @Override
    public List<QueryHistory> getAllHistories() {
        // An empty clause adds no WHERE, so every row is returned, newest first.
        return queryHistories("ability", "",
            new String[0]);
    }


    /**
     * Number of stored histories, counted over the whole table.
     *
     * @return count
     */
    public int getHistoryNum() {
        SQLiteDatabase database = DatabaseManager.acquire();
        Cursor cursor = database.query("ability", null, null, null, null, null, null);
        try {
            // Counts the whole table regardless of names; the finally block still closes the
            // cursor and releases the connection.
            return cursor == null ? 0 : cursor.getCount();
        } finally {
            StreamUtil.closeQuietly(cursor);
            DatabaseManager.release(database);
        }
    }

    /**
     * search history
     *
     * @param keyword keyword
     * @return histories
     */
    @Override
    public List<QueryHistory> searchHistories(String keyword) {
        int initialCapacity = 50;
        List<QueryHistory> list = new ArrayList<>(initialCapacity);
        // Null or empty keywords return an empty list without opening the database.
        if (TextUtils.isEmpty(keyword)) {
            HagLogger.logDebug("AbilityHistoryDao", "search history,but the keyword is null");
            return list;
        }
        // Wrapping in % makes a substring match: "wea" becomes "%wea%" and matches an ability name
        // "weather". A % or _ in the keyword is not escaped and acts as a wildcard too.
        keyword = "%" + keyword + "%";
        String whereClause = "ability_name"
            + " like ? OR "
            + "intention_name"
            + " like ?";
        // The same pattern fills both placeholders, so a row matches if either name contains the
        // keyword.
        String[] whereArgs = new String[] {keyword, keyword};
        return queryHistories("ability", whereClause, whereArgs);
    }

    /**
     * parse query history data from cursor
     *
     * @param cursor cursor
     * @return query history
     */
    @Override
    public QueryHistory parseHistory(Cursor cursor) {
        QueryHistory history = new QueryHistory();
        // A null cursor yields an empty history rather than null.
        if (cursor == null) {
            return history;
        }
        // Column names must match those written by insertHistory and created by DatabaseHelper.
        history.setToken(cursor.getString(cursor.getColumnIndex("token")));
        history.setAbilityName(
            cursor.getString(cursor.getColumnIndex("ability_name")));
        history.setIntentionName(
            cursor.getString(cursor.getColumnIndex("intention_name")));
        history.setIntentionId(
            cursor.getString(cursor.getColumnIndex("intention_id")));
        history.setLabel(cursor.getString(cursor.getColumnIndex("label")));
        history.setImpType(
            cursor.getInt(cursor.getColumnIndex("impType")));
        history.setTriggerTypes(
            cursor.getString(cursor.getColumnIndex("triggerType")));
        history.setReallyTriggerType(cursor.getInt(
            cursor.getColumnIndex("reallyTriggerType")));
        history.setUserQueryType(
            cursor.getInt(cursor.getColumnIndex("user_query_type")));

        String paramsStr = cursor.getString(
            cursor.getColumnIndex("user_input_params"));
        history.setInputParams(parseInputParams(paramsStr));
        history.setKeyWord(cursor.getString(cursor.getColumnIndex("keyword")));
        history.setImages(cursor.getBlob(cursor.getColumnIndex("image")));

        history.setTime(cursor.getLong(cursor.getColumnIndex("time")));

        return history;
    }

    public final List<InputParams> parseInputParams(String paramStr) {
        List<InputParams> inputParamsList = new ArrayList<>();
        // Text that is not a JSON array, including null, skips parsing and yields an empty list; a
        // parse error is logged and also leaves the empty list.
        if (JSON.isValidArray(paramStr)) {
            try {
                inputParamsList = JSON.parseArray(paramStr, InputParams.class);
            } catch (JSONException e) {
                HagLogger.logError("AbilityHistoryDao", "parse json exception:" + e.getMessage());
            }
        }
        if (inputParamsList == null || inputParamsList.size() == 0) {
            HagLogger.logWarn("AbilityHistoryDao", "the InputParamsList is null");
        }
        return inputParamsList;
    }

    public final String toJsonString(List<InputParams> inputParams) {
        return JSON.toJSONString(inputParams);
    }
}
