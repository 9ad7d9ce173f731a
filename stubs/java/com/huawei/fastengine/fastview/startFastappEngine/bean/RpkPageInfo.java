/*
 * Stand-in for the quick-app card engine's RpkPageInfo
 * (com.huawei.fastengine.fastview.startFastappEngine.bean): the quick app and page to open.
 */
package com.huawei.fastengine.fastview.startFastappEngine.bean;

/**
 * Fields left unset stay null, and the shortcut flag stays false; OpenFastAppEngine.openFastApp
 * refuses an empty package name.
 */
public class RpkPageInfo {
    private String packageName;

    private String pageUri;

    private String pageParam;

    private String appName;

    private boolean createShortCut;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPageUri() {
        return pageUri;
    }

    public void setPageUri(String pageUri) {
        this.pageUri = pageUri;
    }

    public String getPageParam() {
        return pageParam;
    }

    public void setPageParam(String pageParam) {
        this.pageParam = pageParam;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public boolean isCreateShortCut() {
        return createShortCut;
    }

    public void setCreateShortCut(boolean createShortCut) {
        this.createShortCut = createShortCut;
    }
}
