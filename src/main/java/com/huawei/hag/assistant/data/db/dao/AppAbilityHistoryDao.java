/*
 * Keeps history in the app_ability table. addHistory opens the shared database and lets
 * addHistoryBefore trim the table and delete rows with the same appId, intention name and keyword.
 * It then inserts the entry with the current time and releases the database. Listing and search go
 * through getHistories, which maps each row with getQueryHistory.
 */
package com.huawei.hag.assistant.data.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.data.db.BaseHistorySource;
import com.huawei.hag.assistant.data.db.DbUtil;
import com.huawei.hag.assistant.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AppAbilityHistoryDao extends BaseHistorySource {

    private static final String TAG = "AppAbilityHistoryDao";

    /**
     * Initial capacity of the empty list returned when the search text is empty.
     */
    private static final int INIT_CAP = 50;

    /**
     * SQLiteDatabase.insert returns -1 when the row could not be inserted.
     */
    private static final int MINUS_ONE = -1;

    private static final String PERCENT = "%";

    @Override
    public boolean addHistory(QueryHistory history) {
        boolean result = false;
        if (history != null) {
            String appId = history.getAppId();
            String intentName = history.getIntentionName();
            String keyword = history.getKeyWord();
            String whereClause = "appId= ? AND intention_name= ? AND keyword= ?";
            String[] whereArgs = new String[]{appId, intentName, keyword};
            // The same open instance is passed to addHistoryBefore, which does not close it; the
            // closeDb after the insert balances this getDb.
            SQLiteDatabase dbHelper = DbUtil.getDb();
            addHistoryBefore(dbHelper, "app_ability", whereClause, whereArgs);
            ContentValues values = new ContentValues();
            values.put(QR_CODE, history.getQrCode());
            values.put(APP_ID, history.getAppId());
            values.put(NAME, history.getName());
            values.put(KEYWORD, history.getKeyWord());
            values.put(INTENTION_NAME, history.getIntentionName());
            values.put(INTENTION_ID, history.getIntentionId());
            // The stored time is taken at insert, not from history, so the new row sorts first in
            // later reads.
            values.put(TIME, System.currentTimeMillis());

            // The insert fails and returns -1 when qrcode, intention_name or intention_id is null,
            // since those columns are NOT NULL.
            long res = dbHelper.insert("app_ability", null, values);
            Logger.debug(TAG, "the result:" + res);
            DbUtil.closeDb(dbHelper);
            result = res != MINUS_ONE;
        }
        return result;
    }

    @Override
    public List<QueryHistory> getAllHistories() {
        return getHistories("app_ability", null, null);
    }

    @Override
    public List<QueryHistory> searchHistory(String txt) {
        List<QueryHistory> historyList = new ArrayList<>(INIT_CAP);
        // Null or empty text returns an empty list without opening the database.
        if (TextUtils.isEmpty(txt)) {
            Logger.debug(TAG, "search history,but the keyword is null");
        } else {
            String selection = "name like ? OR intention_name like ? OR keyword like ?";
            // Example: "map" becomes "%map%", matching any row whose name, intention name or
            // keyword contains "map"; SQLite LIKE ignores ASCII case, and % or _ typed by the user
            // act as wildcards.
            String[] selectionArgs = {PERCENT + txt + PERCENT, PERCENT + txt + PERCENT,
                    PERCENT + txt + PERCENT};
            historyList = getHistories("app_ability", selection, selectionArgs);
        }
        return historyList;
    }

    @Override
    public int getHistoryNum() {
        return getHistoryNum("app_ability");
    }

    @Override
    protected QueryHistory getQueryHistory(Cursor cursor) {
        // Columns are looked up by name; the cursor is already positioned on a row by
        // getHistories.
        QueryHistory history = new QueryHistory();
        if (cursor != null) {
            history.setQrCode(cursor.getString(cursor.getColumnIndex(QR_CODE)));
            history.setAppId(cursor.getString(cursor.getColumnIndex(APP_ID)));
            history.setName(cursor.getString(cursor.getColumnIndex(NAME)));
            history.setIntentionName(cursor.getString(cursor.getColumnIndex(INTENTION_NAME)));
            history.setIntentionId(cursor.getString(cursor.getColumnIndex(INTENTION_ID)));
            history.setKeyWord(cursor.getString(cursor.getColumnIndex(KEYWORD)));
            history.setTime(cursor.getLong(cursor.getColumnIndex(TIME)));
        }
        return history;
    }

}
