/*
 * Keeps history in the content_ability table, which holds more per entry than the other history
 * tables. Each entry also stores the utterance, the server intent name, the slot list as JSON text
 * and image bytes. addHistory trims the table and removes rows with the same appId, intention name
 * and keyword through addHistoryBefore, then inserts with the current time. getQueryHistory parses
 * the slot JSON back into SlideSlotInfo objects.
 */
package com.huawei.hag.assistant.data.db.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.hag.assistant.data.db.BaseHistorySource;
import com.huawei.hag.assistant.data.db.DbUtil;
import com.huawei.hag.assistant.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ContentAbilityHistoryDao extends BaseHistorySource {

    private static final String TAG = "ContentAbilityHistoryDao";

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
            // The same three-field identity as app_ability, so repeating a query replaces its
            // older row.
            String whereClause = "appId= ? AND intention_name= ? AND keyword= ?";
            String[] whereArgs = new String[]{appId, intentName, keyword};
            // Paired with the closeDb after the insert; addHistoryBefore reuses this instance
            // without closing it.
            SQLiteDatabase dbHelper = DbUtil.getDb();
            addHistoryBefore(dbHelper, "content_ability", whereClause, whereArgs);
            ContentValues values = new ContentValues();
            values.put(QR_CODE, history.getQrCode());
            values.put(APP_ID, history.getAppId());
            values.put(NAME, history.getName());
            values.put(KEYWORD, history.getKeyWord());
            values.put(INTENTION_NAME, history.getIntentionName());
            values.put(INTENTION_ID, history.getIntentionId());
            values.put("utterance", history.getUtterance());
            values.put("server_intent_name", history.getServerIntentName());
            // The slot list is serialized with fastjson, and getQueryHistory reads it back with
            // parseArray, so the stored text must stay a JSON array.
            values.put("slot", JSON.toJSONString(history.getSlot()));
            values.put(IMAGE, history.getImages());
            values.put(TIME, System.currentTimeMillis());

            // Returns the new row id, or -1 when, for example, a NOT NULL column such as qrcode is
            // null.
            long res = dbHelper.insert("content_ability", null, values);
            Logger.debug(TAG, "the result:" + res);
            DbUtil.closeDb(dbHelper);
            result = res != MINUS_ONE;
        }
        return result;

    }

    @Override
    public List<QueryHistory> getAllHistories() {
        return getHistories("content_ability", null, null);
    }

    @Override
    public List<QueryHistory> searchHistory(String txt) {
        List<QueryHistory> historyList = new ArrayList<>(INIT_CAP);
        // Empty or null text returns an empty list without a query.
        if (TextUtils.isEmpty(txt)) {
            Logger.debug(TAG, "search history,but the keyword is null");
        } else {
            // Only name, intention name and keyword are searched; utterance and slot are not.
            // "pay" becomes "%pay%" for all three.
            String selection = "name like ? OR intention_name like ? OR keyword like ?";
            String[] selectionArgs = {PERCENT + txt + PERCENT, PERCENT + txt + PERCENT,
                    PERCENT + txt + PERCENT};
            historyList = getHistories("content_ability", selection, selectionArgs);
        }
        return historyList;
    }

    @Override
    public int getHistoryNum() {
        // Row count of the whole table, logged before being returned.
        int count = getHistoryNum("content_ability");
        Logger.info(TAG, "count:" + count);
        return count;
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
            history.setUtterance(cursor.getString(cursor.getColumnIndex("utterance")));
            history.setServerIntentName(cursor.getString(cursor.getColumnIndex("server_intent_name")));
            // Parses the JSON text written in addHistory into a list of SlideSlotInfo.
            history.setSlot(JSON.parseArray(cursor.getString(cursor.getColumnIndex("slot")), SlideSlotInfo.class));
            history.setImages(cursor.getBlob(cursor.getColumnIndex(IMAGE)));
            history.setTime(cursor.getLong(cursor.getColumnIndex(TIME)));
        }
        return history;
    }
}
