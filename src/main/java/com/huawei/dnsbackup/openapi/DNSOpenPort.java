/*
 * Resolves a domain through a cache-then-server path, offered as a callback form and a blocking
 * form. Both read a JSON record keyed by the domain from SharePreferenceStorage; a record that is
 * present, parses, and is not judged expired by CommonUtils.compareTime becomes a list of
 * addresses with ret 0. Otherwise HttpsRequest.requestServer is called with the flag true and, if
 * that reply is empty, again with false; a reply whose atnCode is 0 is stored with the current
 * time before being parsed into the result. The callback form runs on ThreadPoolManager and
 * delivers through the main looper except for rejected parameters, with ret -1 for rejected
 * parameters and -2 for two empty replies. Separately, initDNSIP sends a background request when
 * no successfully visited IP is stored or it is at least seven days old.
 */
package com.huawei.dnsbackup.openapi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dnsbackup.callback.DNSCallback;
import com.huawei.dnsbackup.model.Address;
import com.huawei.dnsbackup.model.AddressList;
import com.huawei.dnsbackup.model.DNSQueryResult;
import com.huawei.dnsbackup.model.DNSRequest;
import com.huawei.dnsbackup.model.RequestHost;
import com.huawei.dnsbackup.model.ResponeHost;
import com.huawei.dnsbackup.model.StorageData;
import com.huawei.dnsbackup.storage.sp.SharePreferenceStorage;
import com.huawei.dnsbackup.system.context.AppContext;
import com.huawei.dnsbackup.system.context.Contants;
import com.huawei.dnsbackup.utils.CommonUtils;
import com.huawei.dnsbackup.utils.LogUtil;
import com.huawei.dnsbackup.utils.http.HttpsRequest;
import com.huawei.dnsbackup.utils.json.ParseJsonTool;
import com.huawei.qrcode.logic.down.ThreadPoolManager;

import java.util.ArrayList;
import java.util.List;

public class DNSOpenPort {

    private static final String TAG = "DNSOpenPort";

    /**
     * Registers the Application with AppContext, then, only when checkNeedReqDNSIP returns true,
     * sends a request for Contants.DOMAIN_NAME to Contants.URL_DNS on a new thread. A null context
     * is logged and the call returns without doing anything else.
     */
    public static void initDNSIP(final Context context) {
        if (context == null) {
            Log.e(TAG, "initDNSIP null==context");
            return;
        }
        // Done before checkNeedReqDNSIP reads stored values, so AppContext holds the Application
        // even when no request is sent.
        AppContext.getInstance().setApplication((Application) context.getApplicationContext());

        if (!checkNeedReqDNSIP(context)) {
            return;
        }

        // A fresh RequestHost per call; it is final so the anonymous Runnable below can capture
        // it.
        final RequestHost requestHost = new RequestHost();
        requestHost.setApkName(context.getPackageName());
        requestHost.setDomainName(Contants.DOMAIN_NAME);
        requestHost.setDnsFailType("-2");
        requestHost.setFailIP("UNKNOWN");
        requestHost.setTime(5000L);
        // A plain thread rather than the shared pool used by queryDNS, and nothing waits on it or
        // reads its reply string, so initDNSIP returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpsRequest.requestServer(requestHost, Contants.URL_DNS, true,
                        context);
            }
        }).start();
    }

    /**
     * Check the IP address that has been successfully accessed
     */
    private static boolean checkNeedReqDNSIP(Context context) {
        // Example: with the IP time stored at T, a call at T + 604,800,000 ms (7 × 86,400,000)
        // needs a new request while one at T + 604,799,999 does not; a null or empty stored IP
        // needs one regardless of the time.
        String visitIP = SharePreferenceStorage.getInstance().getSuccessVisitIP();
        long visitIPTime = SharePreferenceStorage.getInstance().getSuccessVisitIPTime();

        // a stored IP is reused for seven days
        return TextUtils.isEmpty(visitIP) || (System.currentTimeMillis() - visitIPTime
                >= 604800000L);
    }

    /**
     * query DNS interface<br/>
     *
     * @param request DNSRequest
     * @param context Context
     * @param callBack DNSCallback
     */
    public static void queryDNS(DNSRequest request, Context context, DNSCallback callBack) {
        LogUtil.d(TAG, "start queryDNS");

        // checkRequestParams turns the DNSRequest into a RequestHost or returns null when it
        // rejects the input; the callback then gets ret -1 straight away on the caller's thread,
        // unlike every other outcome, which arrives through the main looper.
        RequestHost requestHost = CommonUtils.checkRequestParams(request, context);
        if (requestHost == null) {
            DNSQueryResult result = new DNSQueryResult();
            result.setRet(-1L);
            callBack.onResult(result);
            return;
        }
        AppContext.getInstance().setApplication((Application) context.getApplicationContext());

        // The lookup runs on the shared pool, so queryDNS returns before the callback fires.
        ThreadPoolManager.getInstance().execute(new QueryRunnable(requestHost, callBack, context));
    }

    /**
     * Tries the server with the flag true, and only if that reply is null or empty tries again
     * with false. Two empty replies give ret -2 through the main looper; the first non-empty reply
     * goes to storageDataAndCallback.
     */
    private static void visitServer(RequestHost requestHost, DNSCallback callBack, Context context) {
        LogUtil.d(TAG, "use domainname to request server");
        String httpsUrl = Contants.URL_DNS;
        String result = HttpsRequest.requestServer(requestHost, httpsUrl, true, context);
        if (TextUtils.isEmpty(result)) {
            LogUtil.d(TAG, "failure to use domainname request server");
            LogUtil.d(TAG, "user serverip to request server");
            result = HttpsRequest.requestServer(requestHost, httpsUrl, false, context);
            if (TextUtils.isEmpty(result)) {
                LogUtil.d(TAG, "failure to use serverip request server");
                DNSQueryResult dqr = new DNSQueryResult();
                dqr.setRet(-2L);
                handlerCallBack(callBack, dqr);
            } else {
                LogUtil.d(TAG, "succeed to use serverip request server");
                storageDataAndCallback(requestHost, callBack, result);
            }
        } else {
            LogUtil.d(TAG, "succeed to use domainname request server");
            storageDataAndCallback(requestHost, callBack, result);
        }
    }

    private static void storageDataAndCallback(RequestHost requestHost, DNSCallback callBack, String result) {
        // A null from jsonHostData means the reply could not be read as a host record; the
        // callback then receives a freshly constructed DNSQueryResult with nothing set by this
        // code.
        ResponeHost respone = ParseJsonTool.jsonHostData(result);
        if (respone == null) {
            handlerCallBack(callBack, new DNSQueryResult());
            return;
        }
        // if the respone return info is as predetermined return corresponding info
        if (respone.getAtnCode() == 0L) {
            // store the info in sharepreference
            String domain = requestHost.getDomainName();
            // Only atnCode 0 replies are cached, stamped with CommonUtils.getCurrentTime so
            // compareTime can later judge their age; other codes leave the cache untouched.
            String storageData = ParseJsonTool.jsonStorage(CommonUtils.getCurrentTime(), respone);
            SharePreferenceStorage.getInstance().setAppNeedData(domain, storageData);
        }
        // The callback receives a second parse of the raw reply through jsonData, whatever the
        // atnCode was.
        handlerCallBack(callBack, ParseJsonTool.jsonData(result));
    }

    /**
     * user query handler to callback result
     * @param callBack callBack
     * @param result result
     */
    private static void handlerCallBack(DNSCallback callBack, DNSQueryResult result) {
        // A new Handler on the main looper is built per call, so onResult runs on the main thread
        // no matter which worker thread produced the result.
        final OnResultRunnable onResult = new OnResultRunnable(callBack, result);
        new Handler(Looper.getMainLooper()).post(onResult);
    }

    /**
     * Pairs one callback with one result so the main thread can deliver it later; both fields are
     * set once in the constructor.
     */
    private static class OnResultRunnable implements Runnable {
        DNSCallback callback;

        DNSQueryResult qResult;

        public OnResultRunnable(DNSCallback callback, DNSQueryResult result) {
            this.qResult = result;
            this.callback = callback;
        }

        @Override
        public void run() {
            callback.onResult(qResult);
        }
    }

    /**
     * Pool task carrying the request, callback and context for the cache-then-server lookup
     * started by queryDNS.
     */
    private static class QueryRunnable implements Runnable {

        private RequestHost requestHost = null;

        private DNSCallback callback = null;

        private Context context = null;

        public QueryRunnable(RequestHost requestHost, DNSCallback callback, Context context) {
            this.requestHost = requestHost;
            this.callback = callback;
            this.context = context;
        }

        @Override
        public void run() {
            // The cache key is the domain name, the same key storageDataAndCallback writes under.
            String domain = requestHost.getDomainName();
            LogUtil.d(TAG, "query jsondata from shareprefence");
            String jsonStorage = SharePreferenceStorage.getInstance().getAppNeedData(domain);
            if (!TextUtils.isEmpty(jsonStorage)) {
                // A record that fails to parse (null) or that compareTime reports as expired is
                // handled like a missing one and triggers a server request.
                StorageData storageData = ParseJsonTool.jsonStorageData(jsonStorage);
                // data is empty or data is time out
                if (storageData == null || CommonUtils.compareTime(storageData)) {
                    LogUtil.d(TAG, "data is out of time to start visitServer");
                    visitServer(requestHost, callback, context);
                } else {
                    // Cache hit: ret 0 with one Address per stored entry, its value copied into
                    // the address and its type kept; two stored entries give a two-element list,
                    // and an empty stored list gives an empty one.
                    DNSQueryResult result = new DNSQueryResult();
                    result.setRet(0L);
                    List<Address> addressList = new ArrayList<>();
                    for (int i = 0; i < storageData.getAddressList().size(); i++) {
                        Address address = new Address();
                        address.setAddress(storageData.getAddressList().get(i).getValue());
                        address.setType(storageData.getAddressList().get(i).getType());
                        addressList.add(address);
                    }
                    result.setAddressList(addressList);
                    handlerCallBack(callback, result);
                }
            } else {
                LogUtil.d(TAG, "data is empty to start visitServer");
                visitServer(requestHost, callback, context);
            }
        }
    }

    /**
     *  sync query DNS interface
     *
     * @param context Context
     * @param request DNSRequest
     * @return the data to resolve dns.
     */
    public static DNSQueryResult syncQueryDNS(Context context, DNSRequest request) {
        // Same cache-then-server logic as queryDNS, but any server request runs on the calling
        // thread and the result is returned instead of posted; rejected parameters return ret -1
        // before the Application is registered.
        LogUtil.d(TAG, "start syncQueryDNS");
        RequestHost requestHost = CommonUtils.checkRequestParams(request, context);
        DNSQueryResult result = new DNSQueryResult();
        if (requestHost == null) {
            result.setRet(-1L);
            return result;
        }
        AppContext.getInstance().setApplication((Application) context.getApplicationContext());
        String domain = requestHost.getDomainName();
        LogUtil.d(TAG, "syncQuery jsondata from shareprefence");
        String jsonStorage = SharePreferenceStorage.getInstance().getAppNeedData(domain);
        if (!TextUtils.isEmpty(jsonStorage)) {
            // An unreadable or expired record replaces result with whatever syncVisitServer
            // returns.
            StorageData storageData = ParseJsonTool.jsonStorageData(jsonStorage);
            // data is empty or data is time out
            if (storageData == null || CommonUtils.compareTime(storageData)) {
                LogUtil.d(TAG, "data is out of time to start visitServer");
                result = syncVisitServer(requestHost, context);
            } else {
                // The record's entries are copied exactly as in QueryRunnable.run, giving ret 0.
                result.setRet(0L);
                List<Address> addressList = new ArrayList<>();
                for (int i = 0; i < storageData.getAddressList().size(); i++) {
                    Address address = new Address();
                    address.setAddress(storageData.getAddressList().get(i).getValue());
                    address.setType(storageData.getAddressList().get(i).getType());
                    addressList.add(address);
                }
                result.setAddressList(addressList);
            }
        } else {
            LogUtil.d(TAG, "data is empty to start visitServer");
            result = syncVisitServer(requestHost, context);
        }
        return result;
    }

    /**
     * Mirrors visitServer without posting: flag true first, flag false only after a null or empty
     * reply, ret -2 if both are empty, otherwise the object built by syncStorageDataAndCallback.
     */
    private static DNSQueryResult syncVisitServer(RequestHost requestHost, Context context) {
        DNSQueryResult result = new DNSQueryResult();
        LogUtil.d(TAG, "use domainname to request server");
        String httpsUrl = Contants.URL_DNS;
        String respone = HttpsRequest.requestServer(requestHost, httpsUrl, true, context);
        if (TextUtils.isEmpty(respone)) {
            LogUtil.d(TAG, "failure to use domainname request server");
            LogUtil.d(TAG, "user serverip to request server");
            respone = HttpsRequest.requestServer(requestHost, httpsUrl, false, context);
            if (TextUtils.isEmpty(respone)) {
                LogUtil.d(TAG, "failure to use serverip request server");
                result.setRet(-2L);
            } else {
                LogUtil.d(TAG, "succeed to use serverip request server");
                result = syncStorageDataAndCallback(requestHost, respone);
            }
        } else {
            LogUtil.d(TAG, "succeed to use domainname request server");
            result = syncStorageDataAndCallback(requestHost, respone);
        }
        return result;
    }

    private static DNSQueryResult syncStorageDataAndCallback(RequestHost requestHost,
            String respone) {
        // A null parse returns a new DNSQueryResult with nothing set here; otherwise an atnCode of
        // 0 is cached with the current time, and the caller gets jsonData's parse of the raw reply
        // whatever the code.
        ResponeHost resJson = ParseJsonTool.jsonHostData(respone);
        DNSQueryResult result = new DNSQueryResult();
        if (resJson == null) {
            return result;
        }
        // if the respone return info is as predetermined return corresponding info
        if (resJson.getAtnCode() == 0L) {
            // store the info in sharepreference
            String domain = requestHost.getDomainName();
            String storageData = ParseJsonTool.jsonStorage(CommonUtils.getCurrentTime(), resJson);
            SharePreferenceStorage.getInstance().setAppNeedData(domain, storageData);
        }
        return ParseJsonTool.jsonData(respone);
    }
}
