/*
 * Opens ability.db at version 3 and declares four history tables: query_ability, event_ability,
 * app_ability and content_ability. onCreate and onUpgrade run the same statements, each guarded by
 * CREATE TABLE IF NOT EXISTS. An upgrade therefore only adds missing tables and never alters or
 * drops existing ones.
 */
package com.huawei.hag.assistant.data.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.huawei.hag.assistant.util.Logger;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";

    /**
     * the name of the database
     */
    private static final String DB_NAME = "ability.db";

    /**
     * the version of the database
     */
    private static final int DB_VERSION = 3;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Logger.info(TAG, "on create");
        createHistoryDb(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        Logger.info(TAG, "on upgrade newVersion:" + newVersion + ",oldVersion:" + oldVersion);
        // A table created under an older version keeps its old columns, because IF NOT EXISTS
        // skips it; adding a column to the SQL below does not change an existing table.
        createHistoryDb(sqLiteDatabase);
    }

    private void createHistoryDb(SQLiteDatabase sqLiteDatabase) {
        // Each table has an autoincrement _id, which BaseHistorySource uses to delete surplus
        // rows, and a time column it sorts on. Under SQLite affinity rules the declared type LONG
        // gives time NUMERIC affinity, so millisecond values are stored as integers.
        String abilityHistorySql = " CREATE TABLE IF NOT EXISTS query_ability ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "qrcode TEXT NOT NULL,"
                + "appId TEXT,"
                + "name TEXT,"
                + "intention_name TEXT NOT NULL,"
                + "intention_id TEXT NOT NULL,"
                + "keyword TEXT,"
                + "image BLOB,"
                + "time LONG )";
        sqLiteDatabase.execSQL(abilityHistorySql);

        // No intention, keyword or image columns here; EventHistoryDao identifies rows by appId
        // alone.
        String eventHistorySql = " CREATE TABLE IF NOT EXISTS event_ability ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "qrcode TEXT NOT NULL,"
                + "appId TEXT,"
                + "name TEXT,"
                + "time LONG )";
        sqLiteDatabase.execSQL(eventHistorySql);

        // Same columns as query_ability except image.
        String appAbilityHistorySql = " CREATE TABLE IF NOT EXISTS app_ability ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "qrcode TEXT NOT NULL,"
                + "appId TEXT,"
                + "name TEXT,"
                + "intention_name TEXT NOT NULL,"
                + "intention_id TEXT NOT NULL,"
                + "keyword TEXT,"
                + "time LONG )";
        sqLiteDatabase.execSQL(appAbilityHistorySql);

        // Extends the query_ability columns with server_intent_name, slot (JSON text) and
        // utterance.
        String contentAbilityHistorySql = " CREATE TABLE IF NOT EXISTS content_ability ( "
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "qrcode TEXT NOT NULL,"
                + "appId TEXT,"
                + "name TEXT,"
                + "intention_name TEXT NOT NULL,"
                + "intention_id TEXT NOT NULL,"
                + "server_intent_name TEXT,"
                + "slot TEXT,"
                + "keyword TEXT,"
                + "utterance TEXT,"
                + "image BLOB,"
                + "time LONG )";
        sqLiteDatabase.execSQL(contentAbilityHistorySql);
    }

}
