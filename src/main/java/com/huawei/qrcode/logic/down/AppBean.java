package com.huawei.qrcode.logic.down;

/**
 * A downloaded app: the package it must be and the file it was saved to.
 */
public class AppBean {
    private String filePath;

    private String packageName;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
