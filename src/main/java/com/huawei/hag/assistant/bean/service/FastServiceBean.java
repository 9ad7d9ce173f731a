/*
 * Holds three int values that are set once in the constructor and read back through getters whose
 * names drop the Id suffix of the fields.
 */
package com.huawei.hag.assistant.bean.service;

public class FastServiceBean {
    private int logo;
    private int titleId;
    private int describeId;

    public FastServiceBean(int logo, int titleId, int describeId) {
        this.logo = logo;
        this.titleId = titleId;
        this.describeId = describeId;
    }

    public int getLogo() {
        return logo;
    }

    public int getTitle() {
        return titleId;
    }

    public int getDescribe() {
        return describeId;
    }
}
