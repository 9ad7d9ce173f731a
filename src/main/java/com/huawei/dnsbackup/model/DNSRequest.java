/*
 * Mutable carrier for one lookup: domain, failure reason, failed IP and timeout, with a toString
 * that prints all four. DNSOpenPort hands it to CommonUtils.checkRequestParams, which yields
 * either a RequestHost or null.
 */
package com.huawei.dnsbackup.model;

public final class DNSRequest {
    private String domain;

    private String failReason;

    private String failedIp;

    /**
     * Stored exactly as given; this class enforces no range, so zero or negative values pass
     * through unchanged.
     */
    private long timeout;

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getFailReason() {
        return failReason;
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getFailedIp() {
        return failedIp;
    }

    public void setFailedIp(String failedIp) {
        this.failedIp = failedIp;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    @Override
    public String toString() {
        return "DNSRequest [domain=" + domain + ", failReason=" + failReason + ", failedIp=" + failedIp + ", timeout="
            + timeout + "]";
    }

}
