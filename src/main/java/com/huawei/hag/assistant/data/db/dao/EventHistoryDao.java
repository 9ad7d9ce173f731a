/*
 * Keeps event history in the event_ability table, whose rows hold only qrcode, appId, name and
 * time. addHistory trims the table through addHistoryBefore and deletes rows with the same appId
 * before inserting. Search matches appId or name, and reads are newest first.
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

public class EventHistoryDao extends BaseHistorySource {

    private static final String TAG = "EventHistoryDao";

    private static final int INIT_CAP = 50;

    private static final int MINUS_ONE = -1;

    private static final String PERCENT = "%";

    @Override
    public boolean addHistory(QueryHistory history) {
        boolean result = false;
        if (history != null) {
            String appId = history.getAppId();
            // appId alone identifies an event row, so each new entry replaces any older row for
            // that app.
            String whereClause = "appId= ? ";
            String[] whereArgs = new String[]{appId};
            // Paired with the closeDb after the insert; addHistoryBefore reuses this open
            // instance.
            SQLiteDatabase dbHelper = DbUtil.getDb();
            addHistoryBefore(dbHelper, "event_ability", whereClause, whereArgs);
            ContentValues values = new ContentValues();
            values.put(QR_CODE, history.getQrCode());
            values.put(APP_ID, history.getAppId());
            values.put(NAME, history.getName());
            // Only these four fields exist in event_ability; other QueryHistory fields are not
            // stored.
            values.put(TIME, System.currentTimeMillis());

            // Returns -1 when the insert fails, for example when qrcode is null, since that column
            // is NOT NULL.
            long res = dbHelper.insert("event_ability", null, values);
            Logger.debug(TAG, "the result:" + res);
            DbUtil.closeDb(dbHelper);
            result = res != MINUS_ONE;
        }
        return result;
    }

    @Override
    public List<QueryHistory> getAllHistories() {
        return getHistories("event_ability", null, null);
    }

    @Override
    public List<QueryHistory> searchHistory(String txt) {
        List<QueryHistory> historyList = new ArrayList<>(INIT_CAP);
        // Empty text yields an empty list. Otherwise "abc" becomes "%abc%" and matches appId or
        // name.
        if (!TextUtils.isEmpty(txt)) {
            String selection = "appId like ? OR name like ?";
            String[] selectionArgs = {PERCENT + txt + PERCENT, PERCENT + txt + PERCENT};
            historyList = getHistories("event_ability", selection, selectionArgs);
        }
        return historyList;
    }

    @Override
    public int getHistoryNum() {
        return getHistoryNum("event_ability");
    }

    @Override
    protected QueryHistory getQueryHistory(Cursor cursor) {
        QueryHistory history = new QueryHistory();
        if (cursor != null) {
            history.setQrCode(cursor.getString(cursor.getColumnIndex(QR_CODE)));
            history.setAppId(cursor.getString(cursor.getColumnIndex(APP_ID)));
            history.setName(cursor.getString(cursor.getColumnIndex(NAME)));
            // Only the four stored columns are mapped; the remaining QueryHistory fields keep
            // their defaults.
            int timeColumnIndex = cursor.getColumnIndex(TIME);
            history.setTime(cursor.getLong(timeColumnIndex));
        }
        return history;
    }

}
