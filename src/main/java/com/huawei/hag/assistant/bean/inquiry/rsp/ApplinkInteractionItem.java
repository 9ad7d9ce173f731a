/*
 * Holds one app-link entry from an inquiry reply: the target app's package, name, icon, link URL,
 * short text and minimum version needs, as public fields with plain getters and setters. The
 * fastjson annotation shows it is mapped from JSON. InquiryResultBody collects these in its
 * interaction list.
 */
package com.huawei.hag.assistant.bean.inquiry.rsp;

import com.alibaba.fastjson.annotation.JSONField;

public class ApplinkInteractionItem {
    public String appPackage;

    public String appName;

    /**
     * fastjson maps this field to the JSON key minAndroidAPILevel, so the key's upper-case API
     * still fills the camel-cased field; changing the name here breaks that mapping.
     */
    @JSONField(name = "minAndroidAPILevel")
    public String minAndroidApiLevel;

    /**
     * Stored as an int, unlike the string minimum API level, so it stays 0 when nothing sets it.
     */
    public int minPlatformVersion;

    public String icon;

    public String linkUrl;

    public String brief;

    public String miniVersion;

    /**
     * A numeric link kind with no values defined here; it stays 0 when nothing sets it.
     */
    public int appLinkType;

    public int getAppLinkType() {
        return appLinkType;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getBrief() {
        return brief;
    }

    public String getIcon() {
        return icon;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getMinAndroidApiLevel() {
        return minAndroidApiLevel;
    }

    public int getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public String getMiniVersion() {
        return miniVersion;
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

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setMinAndroidApiLevel(String minAndroidApiLevel) {
        this.minAndroidApiLevel = minAndroidApiLevel;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public void setMiniVersion(String miniVersion) {
        this.miniVersion = miniVersion;
    }
}
