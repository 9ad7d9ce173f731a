/*
 * Performs one blocking GET request and reports the outcome as a ReturnInfo code, with the
 * response body as text. processTask checks connectivity first. It opens an HTTPS connection with
 * a custom socket factory and strict hostname checks when the URL scheme is "https", and a plain
 * connection otherwise, then reads the whole body on a 200 reply. Every exit path after the
 * connectivity check releases the stream, buffer and connection through closeStream. The call can
 * block for up to the connect and read timeouts, so it is run off the main thread, as QueryThread
 * does.
 */
package com.huawei.qrcode.server.query;

import android.content.Context;

import com.huawei.qrcode.util.LogX;
import com.huawei.qrcode.util.Util;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * <发送http请求的任务类>
 * 
 */
public class HttpConnTask {

    private static final String HTTP_PROTOCOL = "https";
    private static final String HTTP_METHOD = "GET";
    private static final int HTTP_REQUEST_SUCCESS = 200;
    /**
     * Used for both the connect and the read timeout, in milliseconds, so a stalled request can
     * wait up to 30 s at each stage.
     */
    private static final int DEFAULT_TIMEOUT = 30000;

    protected Context mContext;
    private String mUrl;
    private int mConnTimeout = DEFAULT_TIMEOUT;// unit:ms
    private int mSocketTimeout = DEFAULT_TIMEOUT;

    public HttpConnTask(Context context, String url) {
        this.mContext = context;
        this.mUrl = url;
    }

    /**
     * Result codes: -1 no network, 4 success with the body set, -2 a non-200 reply or an I/O or
     * TLS setup failure, -3 a malformed URL or a key store failure.
     */
    public ReturnInfo processTask() {
        ReturnInfo retInfo = new ReturnInfo();
        if (!Util.isNetworkAvailable(mContext)) {
            retInfo.setCode(-1);
            return retInfo;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            URL url = new URL(mUrl);
            // 根据不同协议打开相应的连接
            if (HTTP_PROTOCOL.equals(url.getProtocol())) {
                conn = openHttpsConnection(url);
            }
            else {
                conn = openHttpConnection(url);
            }
            conn.setConnectTimeout(mConnTimeout);
            conn.setReadTimeout(mSocketTimeout);
            conn.setRequestMethod(HTTP_METHOD);
            conn.connect();
            int responseCode = conn.getResponseCode();
            LogX.i("HttpConnTask conn.getResponseCode() ----> " + conn.getResponseCode(), false);
            if (HTTP_REQUEST_SUCCESS == responseCode) {
                is = conn.getInputStream();
                baos = new ByteArrayOutputStream();
                // Copies the body in 1024-byte chunks until read returns -1, then decodes all
                // bytes at once as UTF-8, so multi-byte characters split across chunks stay
                // intact.
                byte[] bytes = new byte[1024];
                int temp = 0;
                while ((temp = is.read(bytes)) != -1) {
                    baos.write(bytes, 0, temp);
                }
                byte[] data = baos.toByteArray();
                String json = new String(data, "UTF-8");
                retInfo.setCode(4);
                retInfo.setResult(json);
                // The true flag makes LogC replace alternate letters, digits and CJK characters of
                // the body with stars.
                LogX.i("HttpConnTask resp json ---> " + json, true);
            }
            else {
                LogX.i("HttpConnTask resp fail.", true);
                retInfo.setCode(-2);
            }
        }
        catch (MalformedURLException e) {
            LogX.e("MalformedURLException: ", e, false);
            retInfo.setCode(-3);
        }
        catch (NoSuchAlgorithmException e) {
            LogX.e("NoSuchAlgorithmException: ", e, false);
            retInfo.setCode(-2);
        }
        catch (KeyManagementException e) {
            LogX.e("KeyManagementException: ", e, false);
            retInfo.setCode(-2);
        }
        catch (IOException e) {
            LogX.e("IOException: ", e, false);
            retInfo.setCode(-2);
        }
        catch (CertificateException e) {
            LogX.e("CertificateException: ", e, false);
            retInfo.setCode(-2);
        }
        catch (KeyStoreException e) {
            LogX.e("KeyStoreException: ", e, false);
            retInfo.setCode(-3);
        }
        finally {
            // Runs after success and after every caught exception; the output stream is passed as
            // null because a GET writes no body.
            closeStream(null, is, baos, conn);
        }
        return retInfo;
    }

    /**
     * Each resource is closed in its own try block, so one failing close does not skip the others,
     * and the connection is disconnected last.
     */
    private void closeStream(DataOutputStream out, InputStream is, ByteArrayOutputStream baos,
            HttpURLConnection conn) {
        if (out != null) {
            try {
                out.close();
            }
            catch (IOException e) {
                LogX.e("closeStream outStream IOException: ", e, false);
            }
        }
        if (is != null) {
            try {
                is.close();
            }
            catch (IOException e) {
                LogX.e("closeStream is IOException: ", e, false);
            }
        }
        if (baos != null) {
            try {
                baos.close();
            }
            catch (IOException e) {
                LogX.e("closeStream outputStream3 IOException: ", e, false);
            }
        }
        if (conn != null) {
            conn.disconnect();
        }
    }

    /*****************************
     * 
     * Function: openHttpsConnection Description: 打开https连接
     * 
     */
    private HttpsURLConnection openHttpsConnection(URL url) throws IOException, NoSuchAlgorithmException,
            KeyManagementException, CertificateException, KeyStoreException {
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        // Configured before processTask calls connect(), so the TLS handshake uses this socket
        // factory and hostname verifier.
        initHttpsConnection(conn);
        return conn;
    }

    /*****************************
     * 
     * Function: openHttpConnection Description: 打开http连接
     * 
     */
    private HttpURLConnection openHttpConnection(URL url) throws IOException {
        return (HttpURLConnection) url.openConnection();
    }

    /*****************************
     * 
     * Function: initHttpsConnection Description:初始化https连接设置
     * 
     */
    private void initHttpsConnection(HttpsURLConnection conn) throws NoSuchAlgorithmException,
            KeyManagementException, IOException, CertificateException, KeyStoreException {
        try {
            conn.setSSLSocketFactory(SecureSSLSocketFactory.getInstance(mContext));
            conn.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        }
        catch (IllegalAccessException e) {
            LogX.e("HttpConnTask initHttpsConnection IllegalAccessException");
        }
    }

}
