/*
 * Names the private preferences file and the keys stored in it.
 */
package com.huawei.dnsbackup.storage.sp;

public interface SharePreferenceKey {

    String SERVER_IP_TIME = "server_ip_time";

    String SERVER_IP = "server_ip";

    String DOMAIN_NAME = "domain_name";

    String DNS_BACKUP = "dnsbackup";
}
