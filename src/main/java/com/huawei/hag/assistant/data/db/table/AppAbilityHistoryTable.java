/*
 * Holds the SQL that creates the app_ability history table: an autoincrement _id, a required
 * qrcode, intention_name and intention_id, optional appId, name and keyword, and a time column.
 * Each type constant ends in a comma, so time, written without one, must stay last.
 */
package com.huawei.hag.assistant.data.db.table;

/**
 * database table:app_ability, history stored for app ability
 */
public class AppAbilityHistoryTable {
    /**
     * 表名：历史记录数据
     */
    public static final String TABLE_NAME = "app_ability";

    /**
     * 字段类型：文本
     */
    public static final String TEXT = " TEXT,";

    /**
     * 字段类型：文本，不能为空
     */
    public static final String TEXT_NOT_NULL = " TEXT NOT NULL,";

    /**
     * 建表语句
     */
    public static final String CREATE_TABLE = " CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + "qrcode" + TEXT_NOT_NULL
            + "appId" + TEXT
            + "name" + TEXT
            + "intention_name" + TEXT_NOT_NULL
            + "intention_id" + TEXT_NOT_NULL
            + "keyword" + TEXT
            + "time" + " LONG )";

    /**
     * Private, so the class is used only for its constants.
     */
    private AppAbilityHistoryTable() {

    }
}
