package com.huawei.hag.assistant.bean.req;

/**
 * Fields common to the old ability requests: client version, language, phone model, network,
 * system version and the UTC time stamp of the request.
 */
public class BaseReq {
    protected String prodVer;

    protected String language;

    protected String phoneType;

    protected String net;

    protected String sysVer;

    protected String ts;

    public String getProdVer() {
        return prodVer;
    }

    public void setProdVer(String prodVer) {
        this.prodVer = prodVer;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getSysVer() {
        return sysVer;
    }

    public void setSysVer(String sysVer) {
        this.sysVer = sysVer;
    }

    public String getTs() {
        return ts;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }
}
