/*
 * Carries the signing state of one agreement as public fields with a getter and setter each, and
 * no logic of its own. Whole numbers default to 0, text fields to null and flags to false until
 * set. The two flags use bean-style boolean names: the agreement flag is read with isAgree() and
 * written with setAgree(), and needSign with isNeedSign() and setNeedSign().
 */
package com.huawei.hag.assistant.bean.tms;

/**
 * 协议签署详情.
 */
public class SignInfo {

    // agreement type.
    public short agrType;

    // branch id.
    public int branchId;

    // country.
    public String country;

    // language.
    public String language;

    // latest version.
    public long latestVersion;

    // sign time.
    public String signTime;

    // query time.
    public String queryTime;

    // whether agree.
    public boolean isAgree;

    // need sign.
    public boolean needSign;

    // version.
    public long version;

    /**
     * Returns a short, so a caller that compares it with an int literal gets it widened first.
     */
    public short getAgrType() {
        return agrType;
    }

    public int getBranchId() {
        return branchId;
    }

    public String getCountry() {
        return country;
    }

    public String getLanguage() {
        return language;
    }

    public long getLatestVersion() {
        return latestVersion;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public String getSignTime() {
        return signTime;
    }

    public long getVersion() {
        return version;
    }

    public boolean isAgree() {
        return isAgree;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setAgrType(short agrType) {
        this.agrType = agrType;
    }

    /**
     * The setter drops the "is" prefix while the field keeps it, so bean-style tools see a
     * property named "agree".
     */
    public void setAgree(boolean agree) {
        isAgree = agree;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLatestVersion(long latestVersion) {
        this.latestVersion = latestVersion;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
