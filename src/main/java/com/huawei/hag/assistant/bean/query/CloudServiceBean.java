/*
 * Holds display data for one service: a logo, a title, a description and a subscribed flag, with
 * no logic beyond getters and setters.
 */
package com.huawei.hag.assistant.bean.query;

public class CloudServiceBean {

    /**
     * logo
     */
    private String logo;

    /**
     * 服务名
     */
    private String serviceTitle;

    /**
     * 服务描述
     */
    private String serviceDescribe;

    /**
     * 订阅状态
     */
    private boolean isSubscribed;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }

    public String getServiceDescribe() {
        return serviceDescribe;
    }

    public void setServiceDescribe(String serviceDescribe) {
        this.serviceDescribe = serviceDescribe;
    }

    /**
     * The boolean uses the is-prefix form, so the field isSubscribed is read through
     * isSubscribed() and written through setSubscribed. It is false until set.
     */
    public boolean isSubscribed() {
        return isSubscribed;
    }

    public void setSubscribed(boolean subscribed) {
        isSubscribed = subscribed;
    }
}
