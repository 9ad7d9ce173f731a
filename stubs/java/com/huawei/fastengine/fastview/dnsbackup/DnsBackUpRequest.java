/*
 * Stand-in for the quick-app card engine's DnsBackUpRequest
 * (com.huawei.fastengine.fastview.dnsbackup): the base of a request that, when the host cannot be
 * reached, may retry through addresses from a backup name service. goQueryDnsBackUp asks the
 * bundled backup resolver (com.huawei.dnsbackup, DNSOpenPort.syncQueryDNS, at its dnsbackup.url
 * setting) for the URL's host; with an address it keeps the URL with the host replaced by it as
 * the backup URL, calls newRequest with it and returns true. With no address, or a URL whose host
 * is already an IP address (so a request retries once), it returns false.
 */
package com.huawei.fastengine.fastview.dnsbackup;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.huawei.dnsbackup.model.Address;
import com.huawei.dnsbackup.model.DNSQueryResult;
import com.huawei.dnsbackup.model.DNSRequest;
import com.huawei.dnsbackup.openapi.DNSOpenPort;
import com.huawei.dnsbackup.system.context.Contants;
import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;

import java.util.List;
import java.util.regex.Pattern;

public abstract class DnsBackUpRequest<T> {
    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    private final Context context;

    private String dnsBackupUrl;

    public DnsBackUpRequest(Context context) {
        this.context = context;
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
        return !TextUtils.isEmpty(dnsBackupUrl) && isIpHost(Uri.parse(dnsBackupUrl).getHost());
    }

    private static boolean isIpHost(String host) {
        return host != null && (IPV4.matcher(host).matches() || host.contains(":"));
    }

    /**
     * Returns whether a retry through the backup name service was started.
     */
    public boolean goQueryDnsBackUp(String url, String reason) {
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (uri == null || uri.getHost() == null || isIpHost(uri.getHost())) {
            FastViewLogUtils.w("DnsBackUpRequest", "no host to look up in " + url + ": " + reason);
            return false;
        }
        DNSRequest request = new DNSRequest();
        request.setDomain(uri.getHost());
        request.setFailReason(reason);
        request.setTimeout(Contants.MAX_TIMEOUT);
        DNSQueryResult result = DNSOpenPort.syncQueryDNS(context, request);
        List<Address> addresses = result == null || result.getRet() != 0 ? null : result.getAddressList();
        String address = addresses == null || addresses.isEmpty() ? null : addresses.get(0).getAddress();
        if (TextUtils.isEmpty(address)) {
            FastViewLogUtils.w("DnsBackUpRequest", "no backup address for " + uri.getHost() + ": " + result);
            return false;
        }
        String host = address.contains(":") ? "[" + address + "]" : address;
        setDnsBackupUrl(uri.buildUpon().encodedAuthority(uri.getPort() < 0 ? host : host + ":" + uri.getPort())
            .build().toString());
        newRequest(dnsBackupUrl);
        return true;
    }

    public abstract void newRequest(String url);

    public abstract T newRequestT(String url);
}
