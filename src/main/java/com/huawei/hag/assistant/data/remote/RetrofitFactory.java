/*
 * Builds the one Retrofit instance for the ability API lazily, using double-checked locking on the
 * class. The volatile field means a thread that sees it non-null also sees the fully built object,
 * and the second null check inside the lock stops two threads from each building one. The OkHttp
 * client uses a 10 second connect timeout, 15 second read and write timeouts, and retries on
 * connection failure. Retrofit converts with Gson and returns RxJava 2 types.
 */
package com.huawei.hag.assistant.data.remote;

import androidx.annotation.NonNull;

import app.util.AgreementConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>
 * Retrofit Factory
 * </p>
 */
public class RetrofitFactory {
    private static final long CONNECT_TIMEOUT = 10L;

    private static final long READ_TIMEOUT = 15L;

    private static final long WRITE_TIMEOUT = 15L;

    /**
     * Null until the first getRetrofit call and never reset afterwards, so the first built
     * instance and its settings stay for the whole process.
     */
    private static volatile Retrofit retrofit;

    private RetrofitFactory() {
    }

    /**
     * 获取 Retrofit 实例
     *
     * @return Retrofit 实例
     */
    @NonNull
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            synchronized (RetrofitFactory.class) {
                if (retrofit == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder()
                            .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                            .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                            .writeTimeout(WRITE_TIMEOUT, TimeUnit.SECONDS)
                            .retryOnConnectionFailure(true);

                    // The service address is the one the service-address lookup stored, read once
                    // when the instance is built.
                    retrofit = new Retrofit.Builder()
                            .baseUrl(AgreementConfig.getInstance().getHagUrl())
                            .client(builder.build())
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
        return retrofit;
    }

    /**
     * Adds an OkHttp logging interceptor at BODY level, which logs the headers and full bodies of
     * each request and response. It returns the same builder so calls can chain.
     */
    private static OkHttpClient.Builder initInterceptor(OkHttpClient.Builder builder) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        builder.addInterceptor(logging);
        return builder;
    }
}
