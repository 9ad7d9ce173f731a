/*
 * Helpers for the DNS backup request path: turning a DNSRequest into a validated RequestHost,
 * serialising that host to a JSON string, resolving a domain through the system resolver, and
 * deciding whether cached StorageData has gone stale. checkRequestParams fills missing fail
 * details with defaults before getTextPLainFormat requires every field to be non-empty. Staleness
 * depends on getCurrentTime and compareTime sharing the "yyyy-MM-dd HH:mm:ss" local-time format,
 * so stored update times must be written in that same pattern.
 */
package com.huawei.dnsbackup.utils;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.dnsbackup.model.AddressList;
import com.huawei.dnsbackup.model.DNSRequest;
import com.huawei.dnsbackup.model.RequestHost;
import com.huawei.dnsbackup.model.StorageData;
import com.huawei.dnsbackup.system.context.Contants;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    private static final String TAG = "CommonUtils";

    /**
     * 比较时间和存储时间的大小
     *
     * @return true if any ttl has expired or the time cannot be parsed
     */
    public static boolean compareTime(StorageData storageData) {
        String currentTime = getCurrentTime();
        String storageTime = storageData.getUpdateTime();
        // Both times go through this pattern, so milliseconds are dropped and diff is in whole
        // seconds; a stored time in any other layout throws ParseException.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date1 = df.parse(currentTime);
            Date date2 = df.parse(storageTime);
            // Example: stored 10:00:00 and now 10:05:00 give diff 300; an entry with ttl 200
            // returns true at once, while ttls of 300 or more all pass because the test is strict.
            // An empty address list returns false.
            long diff = (date1.getTime() - date2.getTime()) / 1000;
            int size = storageData.getAddressList().size();
            for (int iter = 0; iter < size; iter++) {
                if (diff > ((AddressList) storageData.getAddressList().get(iter)).getTtl()) {
                    return true;
                }
            }
        } catch (ParseException parseException) {
            LogUtil.e(TAG, " time parse error");
            // A time that cannot be parsed is reported the same way as a lapsed ttl.
            return true;
        }
        return false;
    }

    /**
     * @return 获取当前系统时间
     */
    public static String getCurrentTime() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return formatter.format(currentTime);
    }

    /**
     * 得到domain请求域名对应的ip地址
     *
     * @param domain 请求域名
     * @return ip or blank
     */
    public static String getInetAddress(String domain) {
        InetAddress address = null;
        String ip = "";
        try {
            // Blocks on the system resolver and keeps only the first address returned; a null or
            // empty domain gives the loopback address rather than an error.
            address = InetAddress.getByName(domain);
        } catch (UnknownHostException unknownHostException) {
            LogUtil.e(TAG, "fail to get ip ");
        }
        if (address != null) {
            ip = address.getHostAddress();
        }
        return ip;
    }

    /**
     * requestHost -> jsonStr
     *
     * @return String
     */
    public static String getTextPLainFormat(RequestHost requestHost) {
        if (requestHost == null) {
            return "";
        }
        String domainName = requestHost.getDomainName();
        String apkName = requestHost.getApkName();
        String dnsFailType = requestHost.getDnsFailType();
        String failIP = requestHost.getFailIP();
        // If any of the four fields is empty the result is "", which is also what a null host or a
        // JSON failure returns.
        if (TextUtils.isEmpty(domainName) || TextUtils.isEmpty(apkName)
                || TextUtils.isEmpty(dnsFailType) || TextUtils.isEmpty(failIP)) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DomainName", domainName);
            jsonObject.put("ApkName", apkName);
            jsonObject.put("DnsFailType", dnsFailType);
            jsonObject.put("FailIP", failIP);
            return jsonObject.toString();
        } catch (JSONException jsonException) {
            LogUtil.e(TAG, "fail to json request");
        }
        return "";
    }

    /**
     * 检查参数的合法性
     *
     * @return null if a parameter is invalid; an empty host if dnsRequest is null
     */
    public static RequestHost checkRequestParams(DNSRequest dnsRequest, Context context) {
        // There are three outcomes: this blank host when dnsRequest is null, null when the domain
        // or context is missing or the timeout is out of range, and otherwise a filled host.
        RequestHost requestsHost = new RequestHost();
        if (dnsRequest == null) {
            return requestsHost;
        }
        String domainName = dnsRequest.getDomain();
        if (TextUtils.isEmpty(domainName) || context == null) {
            return null;
        }
        long timeout = dnsRequest.getTimeout();
        // Both bounds are inclusive: 10 and 10000 pass, while 9 or 10001 returns null.
        if (timeout > Contants.MAX_TIMEOUT || timeout < Contants.MIN_TIMEOUT) {
            return null;
        }
        requestsHost.setTime(timeout);
        requestsHost.setDomainName(domainName);
        String dnsFailType = dnsRequest.getFailReason();
        // A missing fail reason or fail IP becomes "UNKNOWN", so these two fields cannot leave the
        // JSON built by getTextPLainFormat empty.
        if (TextUtils.isEmpty(dnsFailType)) {
            dnsFailType = Contants.DEFAULT_REQUEST_PARAMETER;
        }
        requestsHost.setDnsFailType(dnsFailType);
        String failIP = dnsRequest.getFailedIp();
        if (TextUtils.isEmpty(failIP)) {
            failIP = Contants.DEFAULT_REQUEST_PARAMETER;
        }
        requestsHost.setFailIP(failIP);
        String apkName = context.getPackageName();
        requestsHost.setApkName(apkName);
        return requestsHost;
    }
}
