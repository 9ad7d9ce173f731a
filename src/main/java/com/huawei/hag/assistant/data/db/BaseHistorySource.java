/*
 * Shared base for the history DAOs, each backed by one table. Subclasses supply the table name and
 * getQueryHistory, which maps a cursor row to a QueryHistory. Before inserting, a subclass calls
 * addHistoryBefore with the database it opened. Reads open the database through DbUtil.getDb and
 * release it with closeDb in a finally block.
 */
package com.huawei.hag.assistant.data.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.StreamUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHistorySource implements HistoryDataSource {

    /**
     * Resolved from the runtime class, so log lines name the concrete DAO.
     */
    private final String tag = getClass().getSimpleName();

    protected void addHistoryBefore(SQLiteDatabase dbHelper, String table, String whereClause,
                                    String[] whereArgs) {
        if (dbHelper == null) {
            return;
        }

        // Newest rows come first, so every position from 50 on holds an older row.
        Cursor cursor = dbHelper.query(table, null, null, null, null, null, "time desc");
        if (cursor == null) {
            StreamUtil.closeQuietly(cursor);
            return;
        }
        try {
            // keep only the newest 50 rows
            if (cursor.getCount() > 50) {
                // The cursor starts before row 0, so move(50) lands on position 49 and each
                // moveToNext then visits position 50 onward. With 53 rows, the three oldest are
                // deleted; the caller's insert afterwards can bring the table to 51 rows.
                cursor.move(50);
                while (cursor.moveToNext()) {
                    int subColumnIndex = cursor.getColumnIndex(HistoryDataSource.ID);
                    dbHelper.delete(table, "_id= ?", new String[]{cursor.getString(subColumnIndex)});
                }
            }
            // Removes rows that match the new entry's identifying fields, so the insert that
            // follows replaces them with a fresh timestamp.
            int delete = dbHelper.delete(table, whereClause, whereArgs);
            Logger.info(tag, "delete:" + delete);
        } catch (SQLException | IllegalArgumentException e) {
            // A null value among whereArgs, such as a history without a keyword, cannot be bound;
            // the row is then added without replacing an older one.
            Logger.error(tag, e.getMessage());
        } finally {
            // Only the cursor is closed; the database stays open because the caller still inserts
            // with it and closes it afterwards.
            StreamUtil.closeQuietly(cursor);
        }
    }

    /**
     * Counts rows by fetching the whole table and reading getCount, returning 0 when no cursor
     * comes back; the database is released on every path.
     */
    protected int getHistoryNum(String table) {
        SQLiteDatabase dbHelper = DbUtil.getDb();
        Cursor cursor = dbHelper.query(table, null, null, null, null, null, null);
        if (cursor == null) {
            StreamUtil.closeQuietly(cursor);
            DbUtil.closeDb(dbHelper);
            return 0;
        }
        try {
            return cursor.getCount();
        } finally {
            StreamUtil.closeQuietly(cursor);
            DbUtil.closeDb(dbHelper);
        }
    }

    protected List<QueryHistory> getHistories(String table, String selection,
                                              String[] selectionArgs) {
        List<QueryHistory> historyList = new ArrayList<>(4);
        SQLiteDatabase dbHelper = DbUtil.getDb();
        // Sorted by time descending, so the list is newest first.
        Cursor cursor = dbHelper
                .query(table, null, selection, selectionArgs, null, null, "time desc");
        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    historyList.add(getQueryHistory(cursor));
                }
            }
        } catch (SQLException e) {
            // On a query error the rows read so far are returned instead of throwing.
            Logger.error(tag, "query ability history error:" + e.getMessage());
        } finally {
            StreamUtil.closeQuietly(cursor);
            DbUtil.closeDb(dbHelper);
        }
        Logger.info(tag, "get histories size:" + historyList.size());
        return historyList;
    }

    /**
     * get query history
     *
     * @param cursor cursor
     * @return QueryHistory
     */
    protected abstract QueryHistory getQueryHistory(Cursor cursor);

}
