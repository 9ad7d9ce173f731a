/*
 * Drives one inquiry screen. load checks connectivity, reads the request parameters stored in the
 * bundle under content_req_param, builds headers and a request body from them, and sends the
 * inquiry on an IO thread. The response or error comes back on the main thread and is turned into
 * view states, ending in showResult with the raw response text. setContentReqParam, the requests
 * and saveAbilityHistory all share that bundle entry, and cancel disposes the pending request.
 */
package inquiry.service;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import app.ability.AbilityAppHolder;
import app.ability.db.HistoryDao;
import app.assistant.api.ApiClient;
import app.assistant.api.AssistantApi;
import app.assistant.api.ErrorConsumer;
import app.assistant.api.HeaderBuilder;
import app.assistant.api.RequestBuilder;
import app.util.AbilityUtils;
import app.util.HagLogger;
import com.huawei.hag.assistant.util.NetworkUtil;
import app.util.StreamUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.inquiry.req.InquiryReq;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Map;

/**
 * AbilityInquiryPresenter
 *
 */
public class AbilityInquiryPresenter implements InquiryPresenter {
    @NonNull
    public InquiryView view;

    @NonNull
    public Bundle bundle;

    @NonNull
    public HistoryDao historyDao;

    /**
     * Subscription of the latest inquiry; it is replaced on each request and disposed by cancel.
     */
    public io.reactivex.disposables.Disposable disposable;

    /**
     * construction
     *
     * @param bundle bundle
     * @param view view
     * @param historyDao mAppAbilityHistoryDao
     */
    public AbilityInquiryPresenter(@NonNull Bundle bundle, @NonNull InquiryView view, HistoryDao historyDao) {
        this.bundle = bundle;
        this.view = view;
        this.historyDao = historyDao;
        // Registering here means the view has its presenter as soon as construction returns.
        this.view.setPresenter(this);
    }

    @Override
    public void cancel() {
        StreamUtil.cancelIfNotDone(disposable);
    }

    /**
     * getContentReqParam
     *
     * @return ContentReqParam
     */
    public ContentReqParam getContentReqParam() {
        Context context = AbilityAppHolder.getInstance().getApp();
        // Both missing-input cases show the exception state with retry off and return null, which
        // makes requestContent stop.
        if (bundle == null) {
            view.showException(false, context.getString(R.string.request_params_error));
            HagLogger.logWarn("DistAbilitiesInquiryResultPresenter", "the mPramBundle is null!");
            return null;
        }
        ContentReqParam reqParam = bundle.getParcelable("content_req_param");
        if (reqParam == null) {
            view.showException(false, context.getString(R.string.request_params_error));
            HagLogger.logWarn("DistAbilitiesInquiryResultPresenter", "the contentReqParam is null!");
        }
        return reqParam;
    }

    /**
     * requestContent
     */
    public final void requestContent() {
        HagLogger.logInfo("DistAbilitiesInquiryResultPresenter", "start to request content Ability");
        // A null result means getContentReqParam has already shown the error, so nothing is sent.
        ContentReqParam contentReqParam = getContentReqParam();

        if (contentReqParam == null) {
            return;
        }
        Map<String, String> requestHeaders = HeaderBuilder.buildRequestHeaders(contentReqParam);
        InquiryReq inquiryReq = RequestBuilder.buildInquiryReq(contentReqParam);
        requestInquiry(requestHeaders, inquiryReq);
    }

    /**
     * load
     */
    @Override
    public void load() {
        // Without a connection no request is built, and the view switches to the no-network
        // layout.
        if (!NetworkUtil.isNetworkConnected()) {
            view.showNetError();
            return;
        }
        requestContent();
    }

    /**
     * setContentReqParam
     */
    public void setContentReqParam(ContentReqParam reqParam) {
        // Writes the key that getContentReqParam and saveAbilityHistory read, so the next load and
        // the next history entry use this value.
        bundle.putParcelable("content_req_param", reqParam);
    }

    public final void requestInquiry(Map<String, String> requestHeaders, InquiryReq inquiryReq) {
        // The loading state is shown before the request starts; handleInquiryResponse or the error
        // consumer replaces it.
        view.showLoading();
        // The previous request is cancelled before its disposable is replaced.
        StreamUtil.cancelIfNotDone(disposable);
        // The network call runs on an IO thread and both callbacks run on the main thread, where
        // touching the view is allowed.
        disposable = ApiClient.getClient()
            .create(AssistantApi.class)
            .inquire(requestHeaders, inquiryReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {
                HagLogger.logDebug("DistAbilitiesInquiryResultPresenter", "accept :");
                handleInquiryResponse(response);
            }, new ErrorConsumer() {
                @Override
                public void onError(String errorInfo) {
                    AbilityInquiryPresenter.this.view.showException(true, errorInfo);
                }
            });
    }

    public final void handleInquiryResponse(ResponseBody response) {
        // Hides every state layout first, so each outcome below starts from a blank screen.
        view.hideInfo();
        if (response == null) {
            HagLogger.logWarn("DistAbilitiesInquiryResultPresenter", "the inquiryRsp is null!");
            this.view.showNoData();
            return;
        }
        try {
            // Reading the body as a string consumes it; an IOException here shows the retryable
            // exception state instead of a result.
            String inquiryRsp = response.string();
            HagLogger.logInfo("DistAbilitiesInquiryResultPresenter", "get inquiryRsp success");
            this.view.showResult(inquiryRsp);
        } catch (IOException exception) {
            HagLogger.logError("DistAbilitiesInquiryResultPresenter", "get inquiry rsp fail" + exception.getMessage());
            view.showException(true, "get response body fail");
        }
    }

    @Override
    public void saveAbilityHistory(String url, String appName) {
        HagLogger.logInfo("DistAbilitiesInquiryResultPresenter", "save ability history");
        // Without the bundle, the DAO or the stored parameters nothing is saved, and only a
        // warning is logged.
        if (bundle == null || historyDao == null) {
            HagLogger.logWarn("DistAbilitiesInquiryResultPresenter",
                "save ability ,but the mPramBundle or mAppAbilityHistoryDao is null!");
            return;
        }
        ContentReqParam contentReqParam = bundle.getParcelable("content_req_param");
        if (contentReqParam == null) {
            HagLogger.logWarn("DistAbilitiesInquiryResultPresenter", "the contentReqParam or mAppAbilityHistoryDao is null");
            return;
        }
        QueryHistory queryHistory = new QueryHistory();
        queryHistory.setToken(contentReqParam.getToken());
        queryHistory.setAbilityName(contentReqParam.getAbilityName());
        queryHistory.setAppId(url);
        queryHistory.setName(appName);
        queryHistory.setLabel(contentReqParam.getLabel());
        queryHistory.setIntentionName(contentReqParam.getIntentionName());
        queryHistory.setIntentionId(contentReqParam.getIntentionId());
        queryHistory.setImpType(contentReqParam.getImpType());
        queryHistory.setTriggerTypes(contentReqParam.getTriggerTypes());
        // The raw trigger type is stored as the user query type, and its
        // AbilityUtils.mapTriggerType mapping as the really-trigger type.
        queryHistory.setUserQueryType(contentReqParam.getTriggerType());
        queryHistory.setReallyTriggerType(AbilityUtils.mapTriggerType(contentReqParam.getTriggerType()));
        queryHistory.setInputParams(contentReqParam.getInputParamsList());
        HagLogger.logDebug("DistAbilitiesInquiryResultPresenter", "mAppAbilityHistoryDao:" + historyDao);
        historyDao.insertHistory(queryHistory);
    }
}
