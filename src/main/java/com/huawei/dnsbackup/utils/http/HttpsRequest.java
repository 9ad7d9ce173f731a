/*
 * Sends a request object as a UTF-8 plain-text POST over HTTPS and returns the response body, or
 * an empty string on any failure. The caller's flag picks the route: true connects to the host
 * named in the URL, false puts an IP held in SharePreferenceStorage in place of the host while
 * still checking the certificate against the original name. After a 200 answer on the host-name
 * route, saveDNSIP resolves the service domain and stores that IP with a timestamp. The class lock
 * lets only one requestServer call run at a time.
 */
package com.huawei.dnsbackup.utils.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.dnsbackup.model.RequestHost;
import com.huawei.dnsbackup.storage.sp.SharePreferenceStorage;
import com.huawei.dnsbackup.system.context.Contants;
import com.huawei.dnsbackup.utils.CommonUtils;
import com.huawei.dnsbackup.utils.IoUtils;
import com.huawei.dnsbackup.utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * 请求
 */
public class HttpsRequest {
    /**
     * "HttpRequest"
     */
    private static final String TAG = "HttpRequest";

    /**
     * http请求
     *
     * @param host         请求内容
     * @param urlString urlString
     * @param request request
     * @param context context
     * @return 请求数据
     */
    public static synchronized String requestServer(RequestHost host, String urlString,
        Boolean request, Context context) {
        LogUtil.d(TAG, "start  http");
        String content = "";
        // A null host yields the empty string before any connection is opened.
        if (host == null) {
            return content;
        }

        // 请求内容
        String data = CommonUtils.getTextPLainFormat(host);
        // Zero stays in effect when the time value does not parse as an int, and HttpURLConnection
        // treats a zero connect or read timeout as no timeout.
        int timeOut = 0;
        try {
            timeOut = Integer.parseInt(String.valueOf(host.getTime()));
        } catch (NumberFormatException e) {
            LogUtil.e(TAG, "timeout parseInt Exception");
        }
        HttpsURLConnection urlConnection;
        DataOutputStream output = null;
        ByteArrayOutputStream baos = null;
        InputStream input = null;
        try {
            URL url = new URL(urlString);
            if (request) {
                LogUtil.e(TAG, "user domainname to request");
                urlConnection = (HttpsURLConnection) url.openConnection();
                // 域名访问，设置ssl认证
                DNSSSLSettings.initSSLSocket(urlConnection, context);
            } else {
                LogUtil.e(TAG, "user serverip to request");
                String serverIP = SharePreferenceStorage.getInstance().getSuccessVisitIP();
                // Without a stored IP the IP route cannot go on, so the empty string is returned
                // before any network access.
                if (TextUtils.isEmpty(serverIP)) {
                    Log.e(TAG, "serverIP isEmpty");
                    return content;
                }

                String hostName = url.getHost();
                // Only the first literal match of the host name is replaced, so when the path also
                // contains the host name, the path keeps it.
                urlString = replaceFirst(url.toString(), hostName, serverIP);
                urlConnection = (HttpsURLConnection) (new URL(urlString)).openConnection();
                // IP方式，设置ssl认证
                DNSSSLSettings.initSSLSocket(urlConnection, context);

                // hostnameVerifier
                HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                    @Override
                    public boolean verify(String arg0, SSLSession arg1) {
                        HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                        return hv.verify(hostName, arg1);
                    }
                };
                urlConnection.setHostnameVerifier(hostnameVerifier);
            }
            if (urlConnection == null) {
                Log.e(TAG, "urlConnection null!");
                return content;
            }
            // Every request setting must come before connect(), because URLConnection rejects
            // changes once it is connected.
            urlConnection.setRequestMethod("POST");
            urlConnection.setDoOutput(true);
            urlConnection.setDoInput(true);
            // post请求缓存设为false
            urlConnection.setUseCaches(false);
            urlConnection.setRequestProperty("Connection", "keep-alive");
            urlConnection.setRequestProperty("Charset", "UTF-8");
            urlConnection.setRequestProperty("Content-Type", "text/plain;charset=utf-8");
            urlConnection.setConnectTimeout(timeOut);
            urlConnection.setReadTimeout(timeOut);
            urlConnection.connect();
            byte[] postData = data.getBytes("UTF-8");
            // POST请求
            output = new DataOutputStream(urlConnection.getOutputStream());
            if (output != null) {
                output.write(postData);
                output.flush();
            }
            // Any status other than 200 counts as failure, other 2xx codes such as 204 included,
            // and yields the empty string.
            if (checkGetResponseFail(urlConnection)) {
                Log.e(TAG, "getResponse fail!");
                return content;
            }
            // ssl认证通过&访问接口成功 保存域名解析IP
            saveDNSIP(request);
            input = urlConnection.getInputStream();
            if (input == null) {
                return content;
            }
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            // Bytes are gathered whole and decoded once at the end, so a multi-byte UTF-8
            // character split across two 4096-byte reads stays intact.
            while ((len = input.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            content = baos.toString("UTF-8");
        } catch (UnsupportedEncodingException except) {
            LogUtil.e(TAG, "UnsupportedEncodingException");
        } catch (MalformedURLException except) {
            LogUtil.e(TAG, "MalformedURLException");
        } catch (ProtocolException except) {
            LogUtil.e(TAG, "ProtocolException");
        } catch (IOException except) {
            LogUtil.e(TAG, "http error:");
        } finally {
            IoUtils.closeDataOutputStream(output, TAG);
            IoUtils.closeOutputStream(baos, TAG);
            IoUtils.closeInputStream(input, TAG);
        }
        return content;
    }

    /**
     * saveDNSIP
     *
     * @param request request
     */
    private static void saveDNSIP(boolean request) {
        // The IP route stores nothing. On the host-name route, an empty resolution result leaves
        // the IP and time stored earlier as they were.
        if (request) {
            String hostName = Contants.DOMAIN_NAME;
            String serverIP = CommonUtils.getInetAddress(hostName);
            if (!TextUtils.isEmpty(serverIP)) {
                SharePreferenceStorage.getInstance().setSuccessVisitedIP(serverIP);
                SharePreferenceStorage.getInstance()
                    .setSuccessVisitedIPTime(System.currentTimeMillis());
            }
        }
    }

    /**
     * 检查错误
     *
     * @param urlConnection urlConnection
     * @return 结果
     * @throws IOException IOException
     */
    private static boolean checkGetResponseFail(HttpsURLConnection urlConnection)
        throws IOException {
        // getResponseCode waits for the server's status line; its IOException reaches
        // requestServer's catch and ends as an empty result.
        int resCode = urlConnection.getResponseCode();
        return resCode != HttpURLConnection.HTTP_OK;
    }

    /**
     * replaceFirst
     *
     * @param input input
     * @param regex regex
     * @param replacement replacement
     * @return String
     */
    public static String replaceFirst(String input, String regex, String replacement) {
        // LITERAL makes the dots in a host name match only themselves, not any character. The
        // replacement text is still parsed by Matcher, where '$' and backslash are special.
        Pattern pattern = Pattern.compile(regex, Pattern.LITERAL);
        Matcher matcher = pattern.matcher(input);
        return matcher.replaceFirst(replacement);
    }
}
