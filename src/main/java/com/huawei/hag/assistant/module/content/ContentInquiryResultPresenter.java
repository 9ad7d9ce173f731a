/*
 * Sends a content-ability inquiry built from the "content_req_param" parcelable in the bundle and
 * hands the raw response text to the view. It also records that same request as a query history
 * entry. The constructor registers itself with the view. load checks connectivity and then starts
 * the request. The request runs on the RxJava io scheduler and its result is delivered on the main
 * thread. cancel acts on the subscription kept in mDisposable. saveAbilityHistory reads the same
 * bundle on its own and does not depend on load having run.
 */
package com.huawei.hag.assistant.module.content;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.inquiry.req.InquiryReq;
import com.huawei.hag.assistant.bean.qr.AcctLink;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.hag.assistant.data.remote.AbilityApi;
import com.huawei.hag.assistant.data.remote.ApiBody;
import com.huawei.hag.assistant.data.remote.ApiHeader;
import com.huawei.hag.assistant.data.remote.RetrofitFactory;
import com.huawei.hag.assistant.module.common.AccountManager;
import com.huawei.hag.assistant.util.CommonUtil;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.NetworkUtil;
import app.util.StreamUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import app.ability.AbilityAppHolder;
import app.ability.db.HistoryDao;
import inquiry.service.InquiryView;

public class ContentInquiryResultPresenter implements ContentInquiryContract.Presenter {
    private static final String TAG = "ContentInquiryResultPresenter";
    @NonNull
    private final Bundle mPramBundle;
    @NonNull
    private InquiryView mView;
    @NonNull
    private HistoryDao mAppAbilityHistoryDao;

    /**
     * Holds the subscription of the latest request; each request overwrites it, and cancel uses
     * whichever one is stored last.
     */
    private Disposable mDisposable;

    public ContentInquiryResultPresenter(@NonNull Bundle paramBundle, @NonNull InquiryView view,
                                         @NonNull HistoryDao abilityHistoryDao) {
        mPramBundle = paramBundle;
        mView = view;
        mAppAbilityHistoryDao = abilityHistoryDao;
        // The view gets this presenter at construction time, so it can call load, cancel and
        // saveAbilityHistory without further wiring.
        mView.setPresenter(this);
    }

    @Override
    public void load() {
        // When offline, the view only gets showNetError, no request is made and mDisposable keeps
        // its previous value.
        if (!NetworkUtil.isNetworkConnected()) {
            mView.showNetError();
        } else {
            requestContentAbility();
        }
    }

    @Override
    public void cancel() {
        StreamUtil.cancelIfNotDone(mDisposable);
    }

    private void requestContentAbility() {
        Logger.info(TAG, "start to request content Ability");
        final Context context = AbilityAppHolder.getInstance().getApp();
        if (mPramBundle == null) {
            // A missing bundle is reported with false as the first flag, while a failed request
            // reports true.
            mView.showException(false, context.getString(R.string.request_params_error));
            Logger.warn(TAG, "the mPramBundle is null!");
            return;
        }

        // Loading is shown before the call. The success path later calls hideInfo and then
        // showResult, and the failure path calls showException.
        mView.showLoading();
        ContentReqParam param = mPramBundle.getParcelable("content_req_param");
        AcctLink acctLink = AcctLinkManger.getAcctLink();
        String openID = null;
        String accessToken = null;
        // The uid and access token are sent only when an account link exists and supports binding.
        // Otherwise both values stay null when the header map is built.
        if (acctLink != null && acctLink.isSupportAccountBind()) {
            openID = AccountManager.getUid();
            accessToken = AccountManager.getAt();
        }
        Map<String, String> queryHeader = ApiHeader.getAbilityInquiryHeader(openID, accessToken);
        InquiryReq req = ApiBody.getContentInquiryBody(param);
        AbilityApi abilityApi = RetrofitFactory.getRetrofit().create(AbilityApi.class);
        mDisposable = abilityApi.getContentAbilityInquiry(queryHeader, req)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) /*在主线程中进行结果显示*/
                .subscribe(new Consumer<ResponseBody>() {

                    @Override
                    public void accept(ResponseBody response) throws IOException {
                        Logger.debug(TAG, "accept :" + response);
                        mView.hideInfo();
                        // response.string() reads the whole body. If it throws IOException,
                        // RxJava's lambda observer passes it to the error consumer below, so the
                        // view shows the network-failure message.
                        mView.showResult(response.string());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error(TAG, "accept throwable :" + throwable.getMessage());
                        // The throwable's message is only logged, and the view gets a fixed
                        // network-failure string.
                        mView.showException(true, context.getString(R.string.request_netwotk_fail));
                    }
                });
    }

    @Override
    public void saveAbilityHistory(String openId, String appName) {
        Logger.info(TAG, "save ability history");
        if (mPramBundle == null) {
            Logger.warn(TAG, "save ability ,but the mPramBundle is null!");
            return;
        }
        ContentReqParam param = mPramBundle.getParcelable("content_req_param");
        if (param == null) {
            return;
        }
        QrCode code = param.getQrCode();
        String intentionName = param.getIntentionName();
        String intentionId = param.getIntentionId();
        String serverIntentName = param.getServerIntentName();
        List<SlideSlotInfo> slotReqList = param.getSlotReqList();
        String keyWord = param.getKeyword();
        String utterance = param.getUtterance();
        byte[] images = param.getImages();
        // The QR code is stored as JSON, with the token, ability and intent fields the history
        // store needs.
        QueryHistory history = CommonUtil.toQueryHistory(code, intentionId);
        history.setAppId(openId);
        history.setName(appName);
        history.setIntentionName(intentionName);
        history.setIntentionId(intentionId);
        history.setServerIntentName(serverIntentName);
        history.setSlot(slotReqList);
        history.setKeyWord(keyWord);
        history.setUtterance(utterance);
        history.setImages(images);
        Logger.debug(TAG, "mAppAbilityHistoryDao:" + mAppAbilityHistoryDao);
        // The entry is written through the DAO given to the constructor, on whatever thread called
        // this method.
        mAppAbilityHistoryDao.insertHistory(history);
    }
}
