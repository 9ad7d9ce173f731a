/*
 * Shares one writable SQLiteDatabase behind a reference count guarded by LOCK. getDb builds a new
 * helper and opens the database only when the count goes from 0 to 1. closeDb closes it once the
 * count drops to zero or below, so each getDb must be matched by one closeDb.
 */
package com.huawei.hag.assistant.data.db;

import android.database.sqlite.SQLiteDatabase;

import app.ability.AbilityAppHolder;

import java.util.concurrent.atomic.AtomicInteger;

public class DbUtil {

    private static final AtomicInteger M_OPEN_COUNTER = new AtomicInteger();

    private static SQLiteDatabase database;

    private static DatabaseHelper sDbHelper = null;

    private static final Object LOCK = new Object();

    private DbUtil() {
    }

    /**
     * get the global database
     *
     * @return the sqlite database
     */
    public static SQLiteDatabase getDb() {
        synchronized (LOCK) {
            // Example: A calls getDb (count 1, database opened), B calls getDb (2, same instance),
            // A closes (1, stays open), B closes (0, closed); the next getDb opens it again.
            if (M_OPEN_COUNTER.incrementAndGet() == 1) {
                sDbHelper = new DatabaseHelper(AbilityAppHolder.getInstance().getApp());
                database = sDbHelper.getWritableDatabase();
            }
            return database;
        }
    }

    /**
     * close the database
     *
     * @param df the sqlite database
     */
    public static void closeDb(SQLiteDatabase df) {
        synchronized (LOCK) {
            // A null argument leaves the count unchanged.
            if (df != null) {
                if (M_OPEN_COUNTER.decrementAndGet() <= 0) {
                    df.close();
                }
            }
        }
    }

}
