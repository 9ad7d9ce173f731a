/*
 * Keeps user-intention query history, including image bytes, in the query_ability table.
 * addHistory trims the table and deletes rows with the same appId, intention name and keyword
 * through addHistoryBefore. It then inserts the entry with the current time and releases the
 * shared database. Listing and search reuse getHistories with getQueryHistory as the row mapper.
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

public class UserIntentionHistoryDao extends BaseHistorySource {

    private static final String TAG = "UserIntentionHistoryDao";

    private static final int INIT_CAP = 50;

    private static final int MINUS_ONE = -1;

    private static final String PERCENT = "%";

    @Override
    public boolean addHistory(QueryHistory history) {
        boolean result = false;
        if (history != null) {
            String appId = history.getAppId();
            String intentName = history.getIntentionName();
            String keyword = history.getKeyWord();
            // Rows repeating this appId, intention name and keyword triple are deleted before the
            // insert, so one query appears once with its newest time.
            String whereClause = "appId= ? AND intention_name= ? AND keyword= ?";
            String[] whereArgs = new String[]{appId, intentName, keyword};
            // Paired with the closeDb after the insert; addHistoryBefore borrows this instance
            // without closing it.
            SQLiteDatabase dbHelper = DbUtil.getDb();
            addHistoryBefore(dbHelper, "query_ability", whereClause, whereArgs);
            ContentValues values = new ContentValues();
            values.put(QR_CODE, history.getQrCode());
            values.put(APP_ID, history.getAppId());
            values.put(NAME, history.getName());
            values.put(KEYWORD, history.getKeyWord());
            values.put(INTENTION_NAME, history.getIntentionName());
            values.put(INTENTION_ID, history.getIntentionId());
            // Image bytes go into the BLOB column; app_ability has no such column, which is why
            // only this DAO and the content DAO store images.
            values.put(IMAGE, history.getImages());
            values.put(TIME, System.currentTimeMillis());

            // Returns -1 when qrcode, intention_name or intention_id is null, because those
            // columns are NOT NULL.
            long res = dbHelper.insert("query_ability", null, values);
            Logger.debug(TAG, "the result:" + res);
            DbUtil.closeDb(dbHelper);
            result = res != MINUS_ONE;
        }
        return result;
    }

    @Override
    public List<QueryHistory> getAllHistories() {
        return getHistories("query_ability", null, null);
    }

    @Override
    public List<QueryHistory> searchHistory(String txt) {
        List<QueryHistory> historyList = new ArrayList<>(INIT_CAP);
        // Null or empty text returns an empty list without touching the database.
        if (TextUtils.isEmpty(txt)) {
            Logger.debug(TAG, "search history,but the keyword is null");
        } else {
            String selection = "name like ? OR intention_name like ? OR keyword like ?";
            // "weather" becomes "%weather%", matching rows whose name, intention name or keyword
            // contains it.
            String[] selectionArgs = {PERCENT + txt + PERCENT, PERCENT + txt + PERCENT,
                    PERCENT + txt + PERCENT};
            historyList = getHistories("query_ability", selection, selectionArgs);
        }
        return historyList;
    }

    @Override
    public int getHistoryNum() {
        return getHistoryNum("query_ability");
    }

    @Override
    protected QueryHistory getQueryHistory(Cursor cursor) {
        QueryHistory history = new QueryHistory();
        if (cursor != null) {
            history.setQrCode(cursor.getString(cursor.getColumnIndex(QR_CODE)));
            history.setAppId(cursor.getString(cursor.getColumnIndex(APP_ID)));
            history.setName(cursor.getString(cursor.getColumnIndex(NAME)));
            history.setIntentionName(cursor.getString(cursor.getColumnIndex(INTENTION_NAME)));
            history.setIntentionId(cursor.getString(cursor.getColumnIndex(INTENTION_ID)));
            history.setKeyWord(cursor.getString(cursor.getColumnIndex(KEYWORD)));
            // getBlob returns the stored bytes, or null for a row inserted without an image.
            history.setImages(cursor.getBlob(cursor.getColumnIndex(IMAGE)));
            history.setTime(cursor.getLong(cursor.getColumnIndex(TIME)));
        }
        return history;
    }

}
