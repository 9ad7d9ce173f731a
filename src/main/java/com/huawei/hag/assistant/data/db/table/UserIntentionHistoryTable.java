/*
 * Holds the SQL for the query_ability history table: the app_ability columns plus an image BLOB
 * after keyword, whose column name IMAGE exposes to other code. Each type constant ends in a
 * comma, so time, the only column written without one, must stay last.
 */
package com.huawei.hag.assistant.data.db.table;

/**
 * database table:query_ability, history stored for query ability
 */
public class UserIntentionHistoryTable {
    /**
     * 表名：历史记录数据
     */
    public static final String TABLE_NAME = "query_ability";

    /**
     * 字段类型：文本
     */
    public static final String TEXT = " TEXT,";

    /**
     * 字段类型：文本，不能为空
     */
    public static final String TEXT_NOT_NULL = " TEXT NOT NULL,";

    /**
     * 图片
     */
    public static final String IMAGE = "image";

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
            + IMAGE + " BLOB,"
            + "time" + " LONG )";

    /**
     * Private, so the class is never instantiated and serves only its constants.
     */
    private UserIntentionHistoryTable() {

    }

}
