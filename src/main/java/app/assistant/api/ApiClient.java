/*
 * Lazily builds a single shared Retrofit instance and hands it to callers such as AssistantApi
 * users. The instance uses an OkHttp client with fixed timeouts and Gson and RxJava2 adapters, and
 * its base URL comes from AgreementConfig.
 */
package app.assistant.api;

import androidx.annotation.NonNull;

import app.util.AgreementConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

/**
 *  此类主要实现的是api接口请求的client
 *
 */
public class ApiClient {
    /**
     * Volatile, so a thread that sees a non-null value in the unsynchronized check also sees a
     * fully built Retrofit. The field is public and non-final, so whatever is assigned here is
     * what getClient returns.
     */
    public static volatile Retrofit client = null;

    /**
     * 创建一个api请求client
     *
     * @return api请求client
     */
    @NonNull
    public static Retrofit getClient() {
        if (client == null) {
            synchronized (ApiClient.class) {
                // The second check inside the lock stops two threads that both passed the first
                // check from each building a client. Only the first thread builds one.
                if (client == null) {
                    OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
                    okHttpBuilder.connectTimeout((10 * 1L), TimeUnit.SECONDS);
                    okHttpBuilder.readTimeout(15 * 1L, TimeUnit.SECONDS);
                    okHttpBuilder.writeTimeout(15 * 1L, TimeUnit.SECONDS);
                    okHttpBuilder.retryOnConnectionFailure(true);

                    AgreementConfig config = AgreementConfig.getInstance();
                    // The base URL is read only on the first successful build. Later changes to
                    // the configuration do not reach the cached client.
                    String baseUrl = config.getHagUrl();

                    Retrofit.Builder builder = new Retrofit.Builder();
                    builder.baseUrl(baseUrl);
                    builder.client(okHttpBuilder.build());
                    builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
                    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
                    client = builder.build();
                }
            }
        }
        return client;
    }
}
