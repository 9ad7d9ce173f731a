/*
 * Pairs two int status values, one for subscription and one for authorization, which are set
 * either at construction or through the setters.
 */
package com.huawei.hag.assistant.bean.query;

public class AbilitySubscription {
    private int isSubscribed;
    private int isAuthorized;

    /**
     * Leaves both values at 0.
     */
    public AbilitySubscription() {

    }

    /**
     * Takes the values in subscribed, then authorized order.
     */
    public AbilitySubscription(int isSubscribed, int isAuthorized) {
        this.isSubscribed = isSubscribed;
        this.isAuthorized = isAuthorized;
    }

    public int getIsSubscribed() {
        return isSubscribed;
    }

    public void setIsSubscribed(int isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(int isAuthorized) {
        this.isAuthorized = isAuthorized;
    }
}
