/*
 * Stand-in for the quick-app card engine's FastAppInfo (com.huawei.fastengine.fastview): the quick
 * app a card belongs to.
 */
package com.huawei.fastengine.fastview;

public class FastAppInfo {
    private String certificate;

    private String icon;

    private int minPlatformVersion;

    private String name;

    private String packageName;

    private int versionCode;

    private String versionName;

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMinPlatformVersion(int minPlatformVersion) {
        this.minPlatformVersion = minPlatformVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
