/*
 * Carries one ability's identifier, name, owning app id, icon url with its integrity value, link
 * url and cvCapability as public strings. Setters store each value as given, with no validation or
 * trimming, and getters return it unchanged, so a null stays null.
 */
package com.huawei.hag.assistant.bean.inquiry.rsp;

/**
 * Ability details
 */
public class InquiryAbilityInfoObj {
    /**
     * Application capability ID
     */
    public String abilityId;

    /**
     * Application capability name
     */
    public String name;


    /**
     * Application id
     */
    public String appId;

    /**
     *Ability icon url address
     */
    public String iconUrl;


    /**
     * Icon integrity value
     */
    public String iconIntegritySign;

    /**
     * Ability link address
     */
    public String url;

    /**
     * Treated as an opaque string, like the other fields: nothing here parses or checks it.
     */
    public String cvCapability;

    public String getAbilityId() {
        return abilityId;
    }

    public String getAppId() {
        return appId;
    }

    public String getCvCapability() {
        return cvCapability;
    }

    /**
     * Returned exactly as stored; this class never compares it with the icon found at iconUrl.
     */
    public String getIconIntegritySign() {
        return iconIntegritySign;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCvCapability(String cvCapability) {
        this.cvCapability = cvCapability;
    }

    public void setIconIntegritySign(String iconIntegritySign) {
        this.iconIntegritySign = iconIntegritySign;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Fields appear in declaration order, each quoted, so an empty value shows as '' and a
        // null one as 'null'.
        return "InquiryAbilityInfoObj{" + "abilityId='" + abilityId + '\'' + ", name='" + name + '\'' + ", appId='"
            + appId + '\'' + ", iconUrl='" + iconUrl + '\'' + ", iconIntegritySign='" + iconIntegritySign + '\''
            + ", url='" + url + '\'' + ", cvCapability='" + cvCapability + '\'' + '}';
    }
}
