/*
 * Fetches the card file for the fragment. load checks connectivity first; requestCard then reads
 * the ShowCardBean from the bundle, downloads the card into local storage and reports either the
 * file or an error to the view. The constructor registers this presenter with the view, so the
 * view holds it from construction on.
 */
package com.huawei.hag.assistant.module.common;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.ShowCardBean;
import com.huawei.hag.assistant.util.ExternalStorageUtil;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.NetworkUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

import app.ability.AbilityAppHolder;
import inquiry.service.Downloader;

import java.io.File;

public class CardDisplayPresenter implements CardDisplayContract.Presenter {
    private static final String TAG = "CardDisplayPresenter";
    @NonNull
    private final Bundle mPramBundle;
    @NonNull
    private CardDisplayContract.View mView;

    public CardDisplayPresenter(@NonNull Bundle bundle, @NonNull CardDisplayContract.View view) {
        mPramBundle = bundle;
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void load() {
        if (!NetworkUtil.isNetworkConnected()) {
            mView.showNetError();
            return;
        }
        requestCard();
    }

    private void requestCard() {
        Logger.info(TAG, "start to request card");
        mView.showLoading();
        // The bean is read from the bundle again on every request rather than kept in a field.
        ShowCardBean showCardBean = (ShowCardBean) new SafeBundle(mPramBundle).getParcelable("show_card");
        final String cardDownUrl = showCardBean.getCardUrl();
        String packageName = showCardBean.getPackageName();
        String cardName = showCardBean.getCardName();
        final Context context = AbilityAppHolder.getInstance().getApp();
        String rootPath = ExternalStorageUtil.getTestDirectory(context);
        // Files are grouped per app: with package "com.example.app" and card name "weather", the
        // card is stored at <test directory>/com.example.app/weather.js.
        final File parentFile = new File(rootPath, packageName);
        if (!parentFile.exists()) {
            // The mkdirs result is only logged; the download is attempted even if the directory
            // could not be created.
            boolean makeDir = parentFile.mkdirs();
            Logger.info(TAG, "make card dir :" + makeDir);
        }
        final File cardPath = new File(parentFile, cardName + ".js");
        Downloader downloader = new Downloader();
        downloader.download(cardDownUrl, cardPath, new Downloader.DownloadCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                // On success the view gets the same File the download was written to; on failure
                // it shows the exception view with a message read from the application context.
                if (isSuccess) {
                    mView.showCard(cardPath);
                } else {
                    mView.showException(true, context.getString(R.string.download_card_fail));
                }
            }
        });
    }


    @Override
    public void cancel() {
    }
}
