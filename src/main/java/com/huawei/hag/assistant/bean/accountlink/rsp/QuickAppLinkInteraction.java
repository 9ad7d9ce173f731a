/*
 * Describes a quick-app link as its URL plus a minimum platform version and a minimum app version,
 * all kept as strings with plain accessors.
 */
package com.huawei.hag.assistant.bean.accountlink.rsp;

/**
 * 账号登录地址 快应用<br>
 *
 */
public class QuickAppLinkInteraction {

    public String url;

    public String minPlatformVersion;

    public String minVersion;

    public String getMinPlatformVersion() {
        return minPlatformVersion;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setMinPlatformVersion(String minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Every field is printed as it is, and an unset field shows as null.
        return "QuickAppLinkInteraction{" + "url='" + url + '\'' + ", minPlatformVersion='" + minPlatformVersion + '\''
                + ", minVersion='" + minVersion + '\'' + '}';
    }
}
