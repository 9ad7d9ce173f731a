package com.huawei.hag.assistant.bean.service;

/**
 * A runtime permission to ask for: its name, the string resource that explains it, the request
 * code of the request, and the preference key that records it was asked for before.
 */
public class PermissionBean {
    private String name;

    private int message;

    private int requestCode;

    private String spKey;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getSpKey() {
        return spKey;
    }

    public void setSpKey(String spKey) {
        this.spKey = spKey;
    }
}
