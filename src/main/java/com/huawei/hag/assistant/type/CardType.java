/*
 * Card kinds, each tied to an int type code; PREVIEW uses 30 rather than continuing after 2.
 */
package com.huawei.hag.assistant.type;

/**
 * 卡片类型
 */

public enum CardType {
    CARD(0), CONTENT(1), APP(2), PREVIEW(30);

    private int typeCode;

    CardType(int typeCode) {
        this.typeCode = typeCode;
    }

    public int getTypeCode() {
        return typeCode;
    }
}
