/*
 * Describes a deep link into a native app: the link URL, the app's name and package, and the
 * minimum app version and Android API level. All values are strings, including the version and the
 * API level, so no numeric comparison happens here. toString prints every field.
 */
package com.huawei.hag.assistant.bean.accountlink.rsp;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 账号登录地址 deeplink<br>
 *
 */
public class NativeAppLinkInteraction {

    public String url;

    public String appName;

    public String appPackage;

    public String minVersion;

    /**
     * In JSON the key is minAndroidAPILevel with a capital API, while the Java name uses Api. The
     * fastjson annotation maps one to the other, so renaming the Java field leaves the JSON key
     * unchanged.
     */
    @JSONField(name = "minAndroidAPILevel")
    public String minAndroidApiLevel;

    public String getAppName() {
        return appName;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getMinAndroidApiLevel() {
        return minAndroidApiLevel;
    }

    public String getMinVersion() {
        return minVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public void setMinAndroidApiLevel(String minAndroidApiLevel) {
        this.minAndroidApiLevel = minAndroidApiLevel;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Fields are printed unmasked, and any unset field appears as the text null.
        return "NativeAppLinkInteraction{" + "url='" + url + '\'' + ", appName='" + appName + '\'' + ", appPackage='"
                + appPackage + '\'' + ", minVersion='" + minVersion + '\'' + ", minAndroidApiLevel='"
                + minAndroidApiLevel + '\'' + '}';
    }
}
