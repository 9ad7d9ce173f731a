/*
 * Shares one writable connection among callers by reference count: the first acquire opens it, and
 * the release that brings the count to zero closes it.
 */
package app.ability.db;

import android.database.sqlite.SQLiteDatabase;

import app.ability.AbilityAppHolder;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Database manager
 */
public class DatabaseManager {
    public static final AtomicInteger refCount = new AtomicInteger();

    public static DatabaseHelper helper = null;

    public static SQLiteDatabase database;

    public static final Object lock = new Object();

    /**
     * Acquire sqLite database
     *
     * @return sqLiteDatabase
     */
    public static SQLiteDatabase acquire() {
        synchronized (lock) {
            // Only the step to one builds a helper, using the app from AbilityAppHolder as
            // context; after a full release the next acquire reopens.
            if (refCount.incrementAndGet() == 1) {
                helper = new DatabaseHelper(AbilityAppHolder.getInstance().getApp());
                database = helper.getWritableDatabase();
            }
            return database;
        }
    }

    /**
     * Release sqLite database
     *
     * @param db sqLiteDatabase
     */
    public static void release(SQLiteDatabase db) {
        synchronized (lock) {
            if (db == null) {
                return;
            }
            // Each acquire needs exactly one release; the close happens once the count reaches
            // zero or below.
            if (refCount.decrementAndGet() > 0) {
                return;
            }
            db.close();
        }
    }
}
