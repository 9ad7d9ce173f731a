/*
 * Equips an HTTPS connection with the SSL socket factory SecureSSLSocketFactory builds from the
 * application context, plus its strict hostname verifier; a null context leaves the connection's
 * own settings untouched.
 */
package com.huawei.dnsbackup.utils.http;

import android.content.Context;

import com.huawei.dnsbackup.utils.LogUtil;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * ssl设置
 */
public class DNSSSLSettings {
    /**
     * "FastSDKSSLSettings"
     */
    private static final String TAG = "FastSDKSSLSettings";

    /**
     * 设置ssl
     *
     * @param urlConnection urlConnection
     * @param context context
     */
    public static void initSSLSocket(HttpsURLConnection urlConnection,
        Context context) {
        if (context != null) {
            try {
                SSLSocketFactory sslSocketFactory = SecureSSLSocketFactory.getInstance(context.getApplicationContext());
                urlConnection.setSSLSocketFactory(sslSocketFactory);
                urlConnection.setHostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            } catch (Exception exception) {
                // A failure is only logged, and the connection keeps the factory and verifier it
                // had before the failing step.
                LogUtil.e(TAG, "init https ssl socket failed.");
            }
        }
    }
}
