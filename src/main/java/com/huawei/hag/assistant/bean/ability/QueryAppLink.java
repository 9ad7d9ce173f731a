/*
 * Plain mutable holder for one app link's package, name, icon, deeplink and related values,
 * exposed both as public fields and through getters and setters, with no validation or derived
 * state.
 */
package com.huawei.hag.assistant.bean.ability;

/**
 * query applink
 */
public class QueryAppLink {
    /**
     * Every field is public, so code may bypass the setters; the accessors add nothing beyond
     * direct field access.
     */
    public String mainActivity;

    public String deeplinkUrl;

    public String appPackage;

    public String appName;

    public String iconUrl;

    public String source;

    /**
     * The only primitive field: an instance whose type was never set reports 0, while every unset
     * String reports null.
     */
    public int appLinkType;

    public String deeplinkParam;

    public String displayName;

    public String appLinkId;

    /**
     * Kept as a String, so nothing here parses or compares it as a number.
     */
    public String miniVersion;

    public String getMainActivity() {
        return mainActivity;
    }

    public String getAppLinkId() {
        return appLinkId;
    }

    public int getAppLinkType() {
        return appLinkType;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getDeeplinkParam() {
        return deeplinkParam;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getMiniVersion() {
        return miniVersion;
    }

    public String getSource() {
        return source;
    }

    /**
     * Setters store their argument as given; null and empty values are accepted unchanged.
     */
    public void setAppLinkId(String appLinkId) {
        this.appLinkId = appLinkId;
    }

    public void setAppLinkType(int appLinkType) {
        this.appLinkType = appLinkType;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setDeeplinkParam(String deeplinkParam) {
        this.deeplinkParam = deeplinkParam;
    }

    public void setDeeplinkUrl(String deeplinkUrl) {
        this.deeplinkUrl = deeplinkUrl;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMainActivity(String mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void setMiniVersion(String miniVersion) {
        this.miniVersion = miniVersion;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
