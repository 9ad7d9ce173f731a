/*
 * Mutable bean describing the requesting device: model, system and product versions, an
 * incremental platform version, APK verification data, network type, a grant mark, language and
 * location. Fields are public, and each getter or setter reads or writes exactly one of them, with
 * no checks or conversion.
 */
package com.huawei.hag.assistant.bean.req;

public class TerminalInfo {
    public static final String TAG = "TerminalInfo";

    // 终端类型， Pad，Phone， 产品名
    public String phoneType;

    // 终端版本
    public String sysVer;

    // UE版本
    public String prdVer;

    // 终端当前增量版本
    public int deltaPlatformVer;

    // apk 版本，安全校验信息
    public ApkVerifyInfo apkVerifyInfo;

    // 网络接入终端能力的场景，如 4g,3g,wifi
    public String net;

    // 用户授权标识
    public String grantMark;

    // language
    public String language;

    // terminal location
    public String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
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

    public String getSysVer() {
        return sysVer;
    }

    public void setSysVer(String sysVer) {
        this.sysVer = sysVer;
    }

    public String getPrdVer() {
        return prdVer;
    }

    public void setPrdVer(String prdVer) {
        this.prdVer = prdVer;
    }

    /**
     * Returns 0 when never set, since an int field cannot be null, unlike the String fields here,
     * which start as null.
     */
    public int getDeltaPlatformVer() {
        return deltaPlatformVer;
    }

    public void setDeltaPlatformVer(int deltaPlatformVer) {
        this.deltaPlatformVer = deltaPlatformVer;
    }

    /**
     * ApkVerifyInfo has no import, so it is declared in this same package; the setter stores the
     * reference given, not a copy.
     */
    public ApkVerifyInfo getApkVerifyInfo() {
        return apkVerifyInfo;
    }

    public void setApkVerifyInfo(ApkVerifyInfo apkVerifyInfo) {
        this.apkVerifyInfo = apkVerifyInfo;
    }

    public String getNet() {
        return net;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public String getGrantMark() {
        return grantMark;
    }

    public void setGrantMark(String grantMark) {
        this.grantMark = grantMark;
    }
}
