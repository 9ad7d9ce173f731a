/*
 * Runs one ability query for a result screen and saves a picked result as history. The constructor
 * registers the presenter with its view. load checks the network, then requestAppAbility reads the
 * QR code, intention id, keyword and channel from the launch bundle and sends one request. It
 * hands the response, or an error message, back to the view. cancel disposes the pending request
 * held in mDisposable, and saveAppAbility reads the same bundle again, adds the app id and name,
 * and writes a QueryHistory through the DAO.
 */
package com.huawei.hag.assistant.module.common;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.AbilitiesReq;
import com.huawei.hag.assistant.bean.ability.IntentListRsp;
import com.huawei.hag.assistant.bean.ability.IntentReq;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.bean.req.DebugOption;
import com.huawei.hag.assistant.data.remote.AbilityApi;
import com.huawei.hag.assistant.data.remote.ApiBody;
import com.huawei.hag.assistant.data.remote.ApiHeader;
import com.huawei.hag.assistant.data.remote.RetrofitFactory;
import com.huawei.hag.assistant.util.CommonUtil;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.NetworkUtil;
import app.util.StreamUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.ability.AbilityAppHolder;
import app.ability.db.HistoryDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 查询结果呈现P类
 *
 */
public class AbilitiesInquiryResultPresenter implements AbilitiesInquiryContract.Presenter {
    private static final String TAG = "AbilitiesInquiryResultPresenter";
    @NonNull
    private final Bundle mPramBundle;

    @NonNull
    private AbilitiesInquiryContract.View mView;

    @NonNull
    private HistoryDao mAppAbilityHistoryDao; //历史记录的数据操作对象

    /**
     * Set only by requestAppAbility and null until the first request; cancel passes it as it
     * stands to StreamUtil.cancelIfNotDone.
     */
    private Disposable mDisposable;

    public AbilitiesInquiryResultPresenter(@NonNull Bundle bundle,
                                           @NonNull AbilitiesInquiryContract.View view,
                                           @NonNull HistoryDao appAbilityHistoryDao) {
        mPramBundle = bundle;
        mView = view;
        mAppAbilityHistoryDao = appAbilityHistoryDao;
        // Wires the view back to this presenter, so the view can call load, cancel and
        // saveAppAbility once construction is done.
        mView.setPresenter(this);
    }

    @Override
    public void load() {
        // With no connection the view shows its network error state and no request is made.
        if (!NetworkUtil.isNetworkConnected()) {
            mView.showNetError();
        } else {
            requestAppAbility();
        }
    }

    @Override
    public void cancel() {
        StreamUtil.cancelIfNotDone(mDisposable);
    }

    /**
     * 请求查询结果
     */
    private void requestAppAbility() {
        Logger.info(TAG, "start to request app ability");
        mView.showLoading();

        SafeBundle safeBundle = new SafeBundle(mPramBundle);
        QrCode qrCode = (QrCode) safeBundle.getParcelable("qrCode");
        String intentionId = safeBundle.getString("intentionId");
        String keyWord = safeBundle.getString("keyword");
        String channel = safeBundle.getString("ability_query_channel");
        final Context context = AbilityAppHolder.getInstance().getApp();
        // A missing QR code or empty intention id stops before any network call; false here marks
        // a parameter error, while the failure handler below passes true.
        if (qrCode == null || TextUtils.isEmpty(intentionId)) {
            mView.showException(false, context.getString(R.string.request_params_error));
            return;
        }

        AbilitiesReq abilitiesReq = ApiBody.getAbilityQueryCommonBody();
        // The QR code's token travels in the debug option of the common request body.
        DebugOption debugOption = new DebugOption();
        debugOption.setToken(qrCode.getToken());
        abilitiesReq.setDebugOption(debugOption);
        List<IntentReq> intentReqList = getIntentList(intentionId, keyWord, channel);
        abilitiesReq.setIntentList(intentReqList);
        //设置请求头
        Map<String, String> header = ApiHeader.getAbilityQueryCommonHeader();
        // The call runs on the IO scheduler and both callbacks are delivered on the Android main
        // thread, so the view methods run on the UI thread; the disposable is kept for cancel.
        mDisposable = RetrofitFactory.getRetrofit().create(AbilityApi.class)
                .getAbilitiesInquiry(header, abilitiesReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<IntentListRsp>() {
                    @Override
                    public void accept(IntentListRsp intentListRsp) {
                        Logger.debug(TAG, "accept :" + intentListRsp);
                        mView.showAbilityResult(intentListRsp);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error(TAG, "accept throwable :" + throwable.getMessage());
                        // Every failure, whatever the throwable, shows the same network failure
                        // text.
                        mView.showException(true, context.getString(R.string.request_netwotk_fail));
                    }
                });
    }

    /**
     * 保存查询结果到数据库
     */
    @Override
    public void saveAppAbility(String appId, String name) {
        Logger.info(TAG, "save ability history");
        QrCode qrCode = (QrCode) mPramBundle.getParcelable("qrCode");
        String intentionName = mPramBundle.getString("intentionName");
        String intentionId = mPramBundle.getString("intentionId");
        String keyWord = mPramBundle.getString("keyword");
        // The image bytes are taken from the bundle under "image" and stored with the history
        // entry.
        byte[] imagesByte = CommonUtil.getByteArray(mPramBundle, "image");

        // The request only runs with a QR code, so a result to save always has one.
        QueryHistory history = CommonUtil.toQueryHistory(qrCode, intentionId);
        history.setAppId(appId);
        history.setName(name);
        history.setIntentionName(intentionName);
        history.setIntentionId(intentionId);
        history.setKeyWord(keyWord);
        history.setImages(imagesByte);
        Logger.debug(TAG, "mAppAbilityHistoryDao:" + mAppAbilityHistoryDao);
        mAppAbilityHistoryDao.insertHistory(history);
    }

    /**
     * Wraps the keyword, the intention id as category id and the channel into a single IntentReq
     * with id "1"; each request carries exactly one intent.
     */
    private List<IntentReq> getIntentList(String intentionId, String keyWord, String channel) {
        IntentReq intent = new IntentReq();
        intent.setKeyWord(keyWord);
        intent.setIntentCatId(intentionId);
        intent.setChannel(channel);
        intent.setId("1");
        List<IntentReq> list = new ArrayList<>(1);
        list.add(intent);
        return list;
    }
}
