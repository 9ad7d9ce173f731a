/*
 * Holds a service's link targets, read by fastjson from a JSON object with a deep link, a quick
 * app and a web URL. Each target is a plain public field with getter and setter, and the two
 * nested static classes describe the deep link and the quick app. The class has no logic, so any
 * of the three targets is null when its key is absent.
 */
package com.huawei.hag.assistant.bean.query;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 服务连接类
 */
public class ServiceLink {
    /**
     * Null when the JSON has no matching key; callers must check each target before using it.
     */
    public DeepLink deepLink;
    public QuickApp quickApp;
    /**
     * Bound to the JSON key "webURL", so a key spelled "webUrl" would not fill this field.
     */
    @JSONField(name = "webURL")
    public String webUrl;

    public DeepLink getDeepLink() {
        return deepLink;
    }

    public QuickApp getQuickApp() {
        return quickApp;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setDeepLink(DeepLink deepLink) {
        this.deepLink = deepLink;
    }

    public void setQuickApp(QuickApp quickApp) {
        this.quickApp = quickApp;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * 深链接类
     */
    public static class DeepLink {
        public String appPackage;
        /**
         * Read from JSON key "url" rather than from the field name.
         */
        @JSONField(name = "url")
        public String linkUrl;
        /**
         * Read from JSON key "minVersion"; an absent key leaves the int at 0.
         */
        @JSONField(name = "minVersion")
        public int version;

        public String getAppPackage() {
            return appPackage;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public int getVersion() {
            return version;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public void setLinkUrl(String linkUrl) {
            this.linkUrl = linkUrl;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * quick app.
     */
    public static class QuickApp {
        public int minPlatformVersion;
        /**
         * Unlike DeepLink, these fields carry no JSONField names, so JSON keys must match the
         * field names exactly.
         */
        public int minVersion;
        public String url;

        public int getMinPlatformVersion() {
            return minPlatformVersion;
        }

        public int getMinVersion() {
            return minVersion;
        }

        public String getUrl() {
            return url;
        }

        public void setMinPlatformVersion(int minPlatformVersion) {
            this.minPlatformVersion = minPlatformVersion;
        }

        public void setMinVersion(int minVersion) {
            this.minVersion = minVersion;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
