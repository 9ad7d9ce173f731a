/*
 * Describes the app a candidate ability belongs to, by its id, package name, display name and icon
 * URL, with plain getters and setters and no checks.
 */
package com.huawei.hag.assistant.bean.query;

/**
 * The app a candidate ability belongs to (the products query's "relateApp").
 */
public class App {
    private String appId;

    private String pkgName;

    private String name;

    private String iconUrl;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * Only appId, pkgName and name go into the text; iconUrl is left out.
     */
    @Override
    public String toString() {
        return "App{" +
                "appId='" + appId + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", name='" + name + '\'' +
                '}';
    }
}
