/*
 * Downloads a URL with Retrofit and RxJava, writes the response body to a given file and reports
 * true or false to a callback. The request and the file write run on the IO scheduler. The
 * callback is delivered on the Android main thread.
 */
package com.huawei.hag.assistant.module.common;

import android.text.TextUtils;

import com.huawei.hag.assistant.data.remote.AbilityApi;
import com.huawei.hag.assistant.data.remote.RetrofitFactory;
import com.huawei.hag.assistant.util.FileUtil;
import com.huawei.hag.assistant.util.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.ResponseBody;

public class Downloader {
    private static final String TAG = "Downloader";

    public void downloadCard(String url, final File storePath, final DownloadCallback callback) {
        // An empty URL or a null callback returns silently, so in these cases no result is
        // reported at all.
        if (TextUtils.isEmpty(url) || callback == null) {
            return;
        }
        Logger.info(TAG, "start to download card");
        AbilityApi cardApi = RetrofitFactory.getRetrofit().create(AbilityApi.class);
        cardApi.downloadFile(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(new Function<ResponseBody, Boolean>() {
                    @Override
                    public Boolean apply(ResponseBody responseBody) {
                        return FileUtil.saveFile(storePath, responseBody.source());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        Logger.info(TAG, "save file :" + result);
                        callback.handleDownloadResult(result);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error(TAG, "download fail throwable :" + throwable.getMessage());
                        callback.handleDownloadResult(false);
                    }
                });
    }

    public interface DownloadCallback {
        void handleDownloadResult(boolean downloadResult);
    }
}
