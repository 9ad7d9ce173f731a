package app.assistant.api;

import androidx.annotation.NonNull;

import app.util.AgreementConfig;

import d.a0;

import g.u;
import g.x.a.h;

import java.util.concurrent.TimeUnit;

/**
 *  此类主要实现的是api接口请求的client
 *
 */
public class ApiClient {
    public static volatile u client = null;

    /**
     * 创建一个api请求client
     *
     * @return api请求client
     */
    @NonNull
    public static u getClient() {
        // Double-checked locking on a volatile field, so concurrent first calls build the client
        // only once and every thread sees the finished instance.
        if (client == null) {
            synchronized (ApiClient.class) {
                if (client == null) {
                    a0.b_2 okHttpBuilder = new a0.b_2();
                    okHttpBuilder.a((10 * 1L), TimeUnit.SECONDS);
                    okHttpBuilder.d(15 * 1L, TimeUnit.SECONDS);
                    okHttpBuilder.e(15 * 1L, TimeUnit.SECONDS);
                    okHttpBuilder.b(true);

                    AgreementConfig config = AgreementConfig.getInstance();
                    // The configured value is read only when the client is first built. Later
                    // configuration changes do not reach the cached client.
                    String baseUrl = config.getAppId();

                    u.b_2 builder = new u.b_2();
                    builder.a(baseUrl);
                    builder.a(okHttpBuilder.a());
                    builder.a(g.y.a.a_2.create());
                    builder.a(h.a());
                    client = builder.a();
                }
            }
        }
        return client;
    }
}
