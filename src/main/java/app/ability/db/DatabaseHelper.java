/*
 * Creates and upgrades the ability history table. A new database gets the base table and the
 * version 6 columns at once; an upgrade re-runs the create and adds the columns only when coming
 * from before version 6.
 */
package app.ability.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util.HagLogger;

/**
 * Database helper
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";

    private static final int DATABASE_VERSION = 6;

    private static final String DATABASE_NAME = "ability.db";

    /**
     * Constructor
     *
     * @param context Context
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public final void createTable(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this on a database that already has the table.
        db.execSQL(" CREATE TABLE IF NOT EXISTS ability ( _id INTEGER PRIMARY KEY AUTOINCREMENT,token TEXT NOT NULL,ability_name TEXT,intention_id TEXT,intention_name TEXT,label TEXT,impType TEXT NOT NULL,triggerType TEXT NOT NULL,reallyTriggerType INTEGER ,user_query_type TEXT,user_input_params TEXT,time LONG )");
    }

    /**
     * Version 6: the keyword and the picture of a query.
     */
    public final void addQueryInputColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE ability ADD COLUMN keyword TEXT");
        db.execSQL("ALTER TABLE ability ADD COLUMN image BLOB");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        HagLogger.logInfo(TAG, "on create");
        createTable(db);
        addQueryInputColumns(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        HagLogger.logInfo(TAG, "on upgrade newVersion:" + newVersion + ",oldVersion:" + oldVersion);
        createTable(db);
        // ALTER TABLE ADD COLUMN fails if the column already exists, so it must run once: an
        // upgrade from 5 adds the columns, while a later upgrade from 6 skips them.
        if (oldVersion < 6) {
            addQueryInputColumns(db);
        }
    }
}
