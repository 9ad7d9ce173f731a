/*
 * Holds one entry of the candidate-abilities list as plain fields with getters and setters. It
 * checks nothing, so callers decide what missing or unexpected values mean. A fresh instance has
 * needAuthorize 0 and every string null.
 */
package com.huawei.hag.assistant.bean.query;

/**
 * A candidate ability of the products query: ids, what the service list shows, the account-link
 * settings (needAuthorize 1 = a link is needed; accountLinkMode "CUSTOM_LOGIN" with an
 * authorizeUrl = custom login) and the service link, a JSON string read as ServiceLink.
 */
public class CandidateAbility {
    private String abilityId;

    private String appId;

    private String name;

    private String brief;

    private String iconUrl;

    private String abilityUrl;

    /**
     * An int, not a boolean, so a reply that omits it leaves 0, which differs from the 1 that
     * marks a needed account link.
     */
    private int needAuthorize;

    /**
     * Only counts together with accountLinkMode; CUSTOM_LOGIN without this URL does not make the
     * custom-login case.
     */
    private String authorizeUrl;

    private String accountLinkMode;

    /**
     * Kept as the raw JSON text, so reading it as a ServiceLink is left to whoever uses this bean.
     */
    private String serviceLink;

    public String getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getAbilityUrl() {
        return abilityUrl;
    }

    public void setAbilityUrl(String abilityUrl) {
        this.abilityUrl = abilityUrl;
    }

    public int getNeedAuthorize() {
        return needAuthorize;
    }

    public void setNeedAuthorize(int needAuthorize) {
        this.needAuthorize = needAuthorize;
    }

    public String getAuthorizeUrl() {
        return authorizeUrl;
    }

    public void setAuthorizeUrl(String authorizeUrl) {
        this.authorizeUrl = authorizeUrl;
    }

    public String getAccountLinkMode() {
        return accountLinkMode;
    }

    public void setAccountLinkMode(String accountLinkMode) {
        this.accountLinkMode = accountLinkMode;
    }

    public String getServiceLink() {
        return serviceLink;
    }

    public void setServiceLink(String serviceLink) {
        this.serviceLink = serviceLink;
    }

    /**
     * Only the ids, name, needAuthorize and accountLinkMode go into the text; the URLs, brief,
     * icon and service link are left out.
     */
    @Override
    public String toString() {
        return "CandidateAbility{" +
                "abilityId='" + abilityId + '\'' +
                ", appId='" + appId + '\'' +
                ", name='" + name + '\'' +
                ", needAuthorize=" + needAuthorize +
                ", accountLinkMode='" + accountLinkMode + '\'' +
                '}';
    }
}
