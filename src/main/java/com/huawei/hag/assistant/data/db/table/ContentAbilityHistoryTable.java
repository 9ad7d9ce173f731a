/*
 * Holds the SQL for the content_ability history table, which adds to the app_ability columns the
 * server intent name, slot data, the utterance text and an image BLOB. The column-name constants
 * let other code refer to those columns without repeating the strings. Because each type constant
 * ends in a comma, time must stay the last column.
 */
package com.huawei.hag.assistant.data.db.table;

/**
 * database table:content_ability, history stored for content ability
 */
public class ContentAbilityHistoryTable {
    /**
     * 表名：历史记录数据
     */
    public static final String TABLE_NAME = "content_ability";

    /**
     * 字段类型：文本
     */
    public static final String TEXT = " TEXT,";

    /**
     * 字段类型：文本，不能为空
     */
    public static final String TEXT_NOT_NULL = " TEXT NOT NULL,";

    /**
     * 字段名：服务端意图名称
     */
    public static final String SERVER_INTENT_NAME = "server_intent_name";

    /**
     * 请求slot数据
     */
    public static final String SLOT = "slot";

    /**
     * 请求意图文本
     */
    public static final String UTTERANCE = "utterance";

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
            + SERVER_INTENT_NAME + TEXT
            + SLOT + TEXT
            + "keyword" + TEXT
            + UTTERANCE + TEXT
            + "image" + " BLOB,"
            + "time" + " LONG )";

    /**
     * Private, so the class only holds constants.
     */
    private ContentAbilityHistoryTable() {

    }
}
