/*
 * Implementation types mapped to int codes 0 to 4 in declaration order, so each code equals its
 * ordinal.
 */
package com.huawei.hag.assistant.type;

public enum ImpType {
    ALL(0),
    CP(1),
    NONE(2),
    CONTENT(3),
    APP_LINK(4);

    private int code;

    ImpType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
