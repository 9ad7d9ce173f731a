/*
 * Holds the SQL for the event_ability history table: an autoincrement _id, a required qrcode,
 * optional appId and name, and time.
 */
package com.huawei.hag.assistant.data.db.table;

/**
 * database table:event_ability, history stored for event ability
 */
public class EventHistoryTable {
    /**
     * 表名：历史记录数据
     */
    public static final String TABLE_NAME = "event_ability";

    /**
     * 建表语句
     */
    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "qrcode" + " TEXT NOT NULL,"
            + "appId" + " TEXT,"
            + "name" + " TEXT,"
            + "time" + " LONG )";

    /**
     * Private; only the constants are used.
     */
    private EventHistoryTable() {

    }
}
