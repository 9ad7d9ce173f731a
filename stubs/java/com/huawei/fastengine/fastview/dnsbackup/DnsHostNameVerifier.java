/*
 * Stand-in for the quick-app card engine's DnsHostNameVerifier
 * (com.huawei.fastengine.fastview.dnsbackup): when a request goes to an IP address found for a
 * host, checks the server's certificate against that host's name instead of the address.
 */
package com.huawei.fastengine.fastview.dnsbackup;

import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

public class DnsHostNameVerifier implements HostnameVerifier {
    private final String host;

    public DnsHostNameVerifier(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER.verify(host, session);
    }
}
