/*
 * Mutable record of domain name, package name, failure type, failing IP and a time value that
 * DNSOpenPort passes to HttpsRequest.requestServer. Its domain name is also the key under which
 * accepted server replies are cached in SharePreferenceStorage, and toString prints every field.
 */
package com.huawei.dnsbackup.model;

public final class RequestHost {
    private String domainName;

    private String apkName;

    private String dnsFailType;

    private String failIP;

    /**
     * initDNSIP sets this to 5000; the setter accepts any long without checking it.
     */
    private long time;

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String domainName) {
        this.domainName = domainName;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public String getDnsFailType() {
        return dnsFailType;
    }

    public void setDnsFailType(String dnsFailType) {
        this.dnsFailType = dnsFailType;
    }

    public String getFailIP() {
        return failIP;
    }

    public void setFailIP(String failIP) {
        this.failIP = failIP;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "RequestHost [domainName=" + domainName + ", apkName=" + apkName + ", dnsFailType=" + dnsFailType
                + ", failIP=" + failIP + ", time=" + time + "]";
    }

}
