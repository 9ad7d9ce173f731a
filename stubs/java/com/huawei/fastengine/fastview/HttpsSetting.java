/*
 * Stand-in for the quick-app card engine's HttpsSetting (com.huawei.fastengine.fastview): sets an
 * OkHttp client up with the security kit's TLS socket factory and strict host-name check.
 */
package com.huawei.fastengine.fastview;

import android.content.Context;

import com.huawei.fastengine.fastview.download.utils.log.FastViewLogUtils;
import com.huawei.secure.android.common.ssl.SecureSSLSocketFactory;

import java.io.IOException;
import java.security.GeneralSecurityException;

import okhttp3.OkHttpClient;

public class HttpsSetting {
    public static void initSSLSocket(OkHttpClient.Builder builder, Context context) {
        try {
            SecureSSLSocketFactory factory = SecureSSLSocketFactory.getInstance(context);
            builder.sslSocketFactory(factory, factory.getTrustManager());
            builder.hostnameVerifier(SecureSSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (IOException | GeneralSecurityException | IllegalAccessException e) {
            FastViewLogUtils.e("HttpsSetting", "init ssl socket failed: " + e.getMessage());
        }
    }
}
