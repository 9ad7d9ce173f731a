/*
 * Groups a candidate ability with its related App, its AbilitySubscription, a badge string, an int
 * default-subscribe value and a default intent category id, reached only through plain getters and
 * setters.
 */
package com.huawei.hag.assistant.bean.query;

/**
 * With no explicit constructor, a new instance has null references and 0 for isDefaultSubscribe
 * until they are set.
 */
public class CandidateAbilityDetail {
    /**
     * 候选能力详细信息。
     */
    private CandidateAbility ability;
    /**
     * 所属APP详细信息。
     */
    private App relateApp;
    /**
     * 能力订阅信息。
     */
    private AbilitySubscription subscription;
    /**
     * 订阅来源。
     */
    private String badge;
    /**
     * Kept as an int rather than a boolean, and the setter checks no value range.
     */
    private int isDefaultSubscribe;
    private String defaultIntentCategoryId;

    public CandidateAbility getAbility() {
        return ability;
    }

    public void setAbility(CandidateAbility ability) {
        this.ability = ability;
    }

    public App getRelateApp() {
        return relateApp;
    }

    public void setRelateApp(App relateApp) {
        this.relateApp = relateApp;
    }

    public AbilitySubscription getSubscription() {
        return subscription;
    }

    public void setSubscription(AbilitySubscription subscription) {
        this.subscription = subscription;
    }

    public String getBadge() {
        return badge;
    }

    public void setBadge(String badge) {
        this.badge = badge;
    }

    public int getIsDefaultSubscribe() {
        return isDefaultSubscribe;
    }

    public void setIsDefaultSubscribe(int isDefaultSubscribe) {
        this.isDefaultSubscribe = isDefaultSubscribe;
    }

    public String getDefaultIntentCategoryId() {
        return defaultIntentCategoryId;
    }

    public void setDefaultIntentCategoryId(String defaultIntentCategoryId) {
        this.defaultIntentCategoryId = defaultIntentCategoryId;
    }
}
