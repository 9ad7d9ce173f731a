/*
 * Serializable data holder for an app tied to a QR code: name, package, download URL, operation
 * info, hash type and value, and an app id, each read and written through plain accessors. It also
 * derives an id from the download URL.
 */
package com.huawei.qrcode.model;

import java.io.Serializable;

public class QrcodeAppInfo implements Serializable {
    /**
     * Kept fixed so serialized instances stay readable while the field set stays compatible.
     */
    private static final long serialVersionUID = -3496354835029044945L;

    private String name;

    private String qrcodeAppPackage;

    private String qrcodeAppDownUrl;

    private String qrcodeAppOperationInfo;

    private String hashType;

    private String hashValue;

    private String appid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQrcodeAppPackage() {
        return qrcodeAppPackage;
    }

    /**
     * get app id from qr code download url
     *
     * @return String app id
     */
    public String getQrcodeAppId() {
        String appId = null;
        if (this.qrcodeAppDownUrl != null) {
            if (this.qrcodeAppDownUrl.startsWith("http")) {
                int index = this.qrcodeAppDownUrl.lastIndexOf("/");
                appId = this.qrcodeAppDownUrl.substring(index + 1,
                        this.qrcodeAppDownUrl.length());
            } else {
                appId = this.qrcodeAppDownUrl;
            }
        }
        return appId;
    }

    public void setQrcodeAppPackage(String qrcodeAppPackage) {
        this.qrcodeAppPackage = qrcodeAppPackage;
    }

    public String getQrcodeAppDownUrl() {
        return qrcodeAppDownUrl;
    }

    public void setQrcodeAppDownUrl(String qrcodeAppDownUrl) {
        this.qrcodeAppDownUrl = qrcodeAppDownUrl;
    }

    public String getQrcodeAppOperationInfo() {
        return qrcodeAppOperationInfo;
    }

    public void setQrcodeAppOperationInfo(String qrcodeAppOperationInfo) {
        this.qrcodeAppOperationInfo = qrcodeAppOperationInfo;
    }

    public String getHashType() {
        return hashType;
    }

    public void setHashType(String hashType) {
        this.hashType = hashType;
    }

    public String getHashValue() {
        return hashValue;
    }

    public void setHashValue(String hashValue) {
        this.hashValue = hashValue;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppid() {
        return appid;
    }
}
