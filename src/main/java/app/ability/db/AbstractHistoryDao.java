/*
 * Shared logic for query history tables: subclasses parse rows, while this class matches entries
 * by ability and intention name, caps a table at its newest rows and runs time-ordered queries.
 * queryHistories takes its own connection from DatabaseManager and releases it, whereas
 * deleteOldRecords uses the connection its caller holds.
 */
package app.ability.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.util.HagLogger;
import app.util.StreamUtil;

import com.huawei.hag.assistant.bean.history.QueryHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * AbstractHistoryDao
 */
public abstract class AbstractHistoryDao implements HistoryDao {

    /**
     * Number of newest rows trimRecords keeps; rows past this position in time order are deleted.
     */
    private static final int HISTORY_COUNT = 50;

    /**
     * Log tag taken from the runtime subclass, so logs name the concrete DAO.
     */
    public final String tag = getClass().getSimpleName();


    /**
     * The two placeholders are filled in this order by toWhereArgs: ability name, then intention
     * name.
     */
    public String getWhereClause() {
        return "ability_name= ? AND intention_name= ?";
    }


    public void deleteOldRecords(SQLiteDatabase db, String tableName, String whereClause,
        String[] whereArgs) {
        if (db == null) {
            return;
        }

        Cursor oldCursor = db.query(tableName, null, null, null, null, null,
            "time desc");
        try {
            // The match delete runs only when a cursor was obtained; with a null cursor neither
            // trimming nor the match delete happens.
            if (!trimRecords(db, tableName, oldCursor)) {
                int deletedCount = db.delete(tableName, whereClause, whereArgs);
                HagLogger.logInfo(tag, "delete:" + deletedCount);
            }
        } catch (SQLException e) {
            HagLogger.logError(tag, e.getMessage());
        } finally {
            StreamUtil.closeQuietly(oldCursor);
        }
    }


    public String[] toWhereArgs(QueryHistory history) {
        List<String> whereArgs = new ArrayList<>();
        whereArgs.add(history.getAbilityName());
        whereArgs.add(history.getIntentionName());
        return whereArgs.toArray(new String[0]);
    }

    /**
     * Keeps only the newest records of the table
     *
     * @param db database
     * @param tableName table name
     * @param oldCursor cursor over the table, newest first
     * @return true if the cursor is null
     */
    public final boolean trimRecords(SQLiteDatabase db, String tableName, Cursor oldCursor) {
        if (oldCursor == null) {
            return true;
        }
        // move(50) from before the first row lands on the 50th row, so moveToNext starts at the
        // 51st; with 53 rows the last three are deleted by _id.
        if (oldCursor.getCount() > HISTORY_COUNT) {
            oldCursor.move(HISTORY_COUNT);
            String whereClause = "_id= ?";
            while (oldCursor.moveToNext()) {
                String whereArg = oldCursor.getString(oldCursor.getColumnIndex("_id"));
                db.delete(tableName, whereClause, new String[]{whereArg});
            }
        }
        return false;
    }

    /**
     * parse query history data from cursor
     *
     * @param cursor cursor
     * @return query history
     */
    public abstract QueryHistory parseHistory(Cursor cursor);


    public List<QueryHistory> queryHistories(String tableName, String whereClause,
        String[] whereArgs) {
        List<QueryHistory> list = new ArrayList<>(4);
        SQLiteDatabase db = DatabaseManager.acquire();
        Cursor cursor = db.query(tableName, null, whereClause, whereArgs, null, null,
            "time desc");
        try {
            if (cursor != null) {
                // Each row becomes one entry via the subclass's parseHistory, kept in newest-first
                // order; on SQLException the rows read so far are returned.
                while (cursor.moveToNext()) {
                    QueryHistory history = parseHistory(cursor);
                    list.add(history);
                }
            }
        } catch (SQLException e) {
            HagLogger.logError(tag, "query ability history error:" + e.getMessage());
        } finally {
            StreamUtil.closeQuietly(cursor);
            DatabaseManager.release(db);
        }

        HagLogger.logInfo(tag, "get histories size:" + list.size());

        return list;
    }
}
