package com.huawei.hag.assistant.bean.common;

/**
 * MultiStrings
 * Support multi increase string
 */
public class MultiStrings {

    /**
     * Full text
     */
    public String fullStr;

    /**
     * Part of the incremental text
     */
    public String shortStrOne;

    /**
     * Incremental constructor
     *
     * @param fullStr Full text
     * @param shortStrOne Part of the incremental text
     */
    public MultiStrings(String fullStr, String shortStrOne) {
        // Both values are stored as given, nulls included. There is no array here that needs
        // copying.
        this.fullStr = fullStr;
        this.shortStrOne = shortStrOne;
    }

    public String getFullStr() {
        return fullStr;
    }

    public String getShortStrOne() {
        return shortStrOne;
    }
}
