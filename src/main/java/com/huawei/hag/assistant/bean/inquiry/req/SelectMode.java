package com.huawei.hag.assistant.bean.inquiry.req;

/**
 * Select mode
 */
public enum SelectMode {
    /**
     * DIRECT_EXECUTE
     */
    DIRECT_EXECUTE("DIRECT_EXECUTE"),

    /**
     * SELECT
     */
    SELECT("SELECT");

    /**
     * name
     */
    public String name;

    /**
     * init method
     *
     * @param name name
     */
    SelectMode(String name) {
        this.name = name;
    }

    /**
     * Each value's text equals its constant name, so this returns the same as name() for every
     * constant.
     */
    public String getName() {
        return name;
    }
}
