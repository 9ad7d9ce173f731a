/*
 * Stand-in for the quick-app card engine's DnsBackUpRequest
 * (com.huawei.fastengine.fastview.dnsbackup): the base of a request that, when the host cannot be
 * reached, may retry through addresses from a backup name service. No backup name service is on
 * this machine, so goQueryDnsBackUp never starts a retry and says so by returning false.
 */
package com.huawei.fastengine.fastview.dnsbackup;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;

import java.util.regex.Pattern;

public abstract class DnsBackUpRequest<T> {
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    private String dnsBackupUrl;

    public DnsBackUpRequest(Context context) {
    }

    public void setDnsBackupUrl(String url) {
        dnsBackupUrl = url;
    }

    public String getDnsBackupUrl() {
        return dnsBackupUrl;
    }

    /**
     * Whether the request's address names its host by an IP address.
     */
    public boolean isIp() {
        if (TextUtils.isEmpty(dnsBackupUrl)) {
            return false;
        }
        String host = Uri.parse(dnsBackupUrl).getHost();
        return host != null && (IPV4.matcher(host).matches() || host.contains(":"));
    }

    /**
     * Returns whether a retry through the backup name service was started.
     */
    public boolean goQueryDnsBackUp(String url, String reason) {
        FastViewLogUtils.w("DnsBackUpRequest", "no backup name service for " + url + ": " + reason);
        return false;
    }

    public abstract void newRequest(String url);

    public abstract T newRequestT(String url);
}
