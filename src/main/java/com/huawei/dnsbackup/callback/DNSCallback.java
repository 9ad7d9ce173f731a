package com.huawei.dnsbackup.callback;

import com.huawei.dnsbackup.model.DNSQueryResult;

/**
 * Receives the answer of DNSOpenPort.queryDNS.
 */
public interface DNSCallback {
    void onResult(DNSQueryResult result);
}
