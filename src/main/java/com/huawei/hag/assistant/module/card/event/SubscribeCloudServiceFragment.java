/*
 * Loads the abilities tied to a scanned QR code and lets the user act on each one. The QR code
 * comes from the fragment arguments. Each time the fragment is resumed while visible, or is
 * un-hidden, it checks the network, clears the list and queries the ability API with the QR token.
 * The result fills mCloudServiceBeanList, which the RecyclerView adapter reads directly. Adapter
 * buttons call back into the fragment to subscribe or unsubscribe, bind or unbind an account, or
 * open the ability URL; the button's current text picks which action of each pair runs. A
 * non-empty result is saved as a history record, and the three Rx requests are disposed in
 * onPause.
 */
package com.huawei.hag.assistant.module.card.event;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.account.HmsAccountLogic;
import com.huawei.hag.assistant.adapter.CloudServiceAdapter;
import com.huawei.hag.assistant.bean.ability.ShowCardBean;
import com.huawei.hag.assistant.bean.accountlink.AccountBindResult;
import com.huawei.hag.assistant.bean.accountlink.rsp.AccountLinkBindRsp;
import com.huawei.hag.assistant.bean.accountlink.rsp.AccountLoginAddr;
import com.huawei.hag.assistant.bean.accountlink.rsp.NativeAppLinkInteraction;
import com.huawei.hag.assistant.bean.accountlink.rsp.QuickAppLinkInteraction;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.bean.query.App;
import com.huawei.hag.assistant.bean.query.CandidateAbility;
import com.huawei.hag.assistant.bean.query.CandidateAbilityDetail;
import com.huawei.hag.assistant.bean.query.QueryProductAbilitiesReq;
import com.huawei.hag.assistant.bean.query.QueryProductAbilitiesRsp;
import com.huawei.hag.assistant.bean.rsp.BaseRsp;
import com.huawei.hag.assistant.bean.subscription.SubscribeAbilityReq;
import com.huawei.hag.assistant.bean.subscription.UnsubscribeAbilityReq;
import com.huawei.hag.assistant.data.db.dao.EventHistoryDao;
import com.huawei.hag.assistant.data.remote.AbilityApi;
import com.huawei.hag.assistant.data.remote.ApiBody;
import com.huawei.hag.assistant.data.remote.ApiHeader;
import com.huawei.hag.assistant.data.remote.RetrofitFactory;
import com.huawei.hag.assistant.module.common.AccountController;
import com.huawei.hag.assistant.module.common.AccountManager;
import com.huawei.hag.assistant.module.common.CardDisplayActivity;
import com.huawei.hag.assistant.module.common.FastViewEngineInit;
import com.huawei.hag.assistant.util.ActivityUtil;
import com.huawei.hag.assistant.util.FastAppLauncher;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.NetworkUtil;
import com.huawei.hag.assistant.util.StreamUtil;
import com.huawei.hag.assistant.util.ToastUtil;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import com.huawei.support.widget.HwButton;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 订阅云服务的 fragment
 *
 */
public class SubscribeCloudServiceFragment extends BaseEventFragment
        implements View.OnClickListener, CloudServiceAdapter.OnItemSubscribeListener {
    private static final String TAG = "SubscribeCloudServiceFragment";

    /**
     * Shared log text for the list, subscribe and unsubscribe paths, which all stop when
     * AccountManager returns an empty access token.
     */
    private static final String AT_IS_NULL = "at is null!";

    private RecyclerView mServiceRv;

    private LinearLayout mFastServiceBtnLl;

    private CloudServiceAdapter mCloudServiceAdapter;

    /**
     * Holds the running list request so onPause can dispose it; after disposal neither the success
     * nor the error consumer runs.
     */
    private Disposable mCloudServicesDis;

    /**
     * Only the latest subscribe request is kept here, because each click overwrites the field.
     */
    private Disposable mSubscribeServicesDis;

    private Disposable mUnsubscribeServicesDis;

    /**
     * Set in initData from the arguments. Its token goes into the list, bind and unbind request
     * bodies, and the whole object is stored as JSON in each history record.
     */
    private QrCode mQrCode;

    /**
     * The same list instance is handed to the adapter in initView, so it must be cleared and
     * appended in place and then followed by notifyDataSetChanged; assigning a new list would
     * leave the adapter on the old one. The capacity of 4 is only a sizing hint.
     */
    private List<CandidateAbilityDetail> mCloudServiceBeanList = new ArrayList<>(4);

    /**
     * Used only by addHistoryData to persist query history.
     */
    private EventHistoryDao mEventHistoryDao = new EventHistoryDao();

    /**
     * 提供外部接口
     *
     * @return 实例
     */
    protected static SubscribeCloudServiceFragment newInstance(@NonNull QrCode qrCode) {
        // The key "qrCode" must match the one initData reads back with getParcelable.
        Bundle bundle = new Bundle();
        bundle.putParcelable("qrCode", qrCode);
        SubscribeCloudServiceFragment subscribeCloudServiceFragment = new SubscribeCloudServiceFragment();
        subscribeCloudServiceFragment.setArguments(bundle);
        return subscribeCloudServiceFragment;
    }

    @Override
    protected int attachLayoutId() {
        // The ids that initView looks up must exist in this layout.
        return R.layout.fragment_subscribe_fast_service;
    }

    @Override
    protected void initView(View view) {
        mServiceRv = view.findViewById(R.id.rv_subscribe_fast_service);
        mServiceRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Tells the RecyclerView that adapter content changes do not change its own size.
        mServiceRv.setHasFixedSize(true);
        // The adapter is bound to the shared list field, not to a copy.
        mCloudServiceAdapter = new CloudServiceAdapter(mCloudServiceBeanList);
        mServiceRv.setAdapter(mCloudServiceAdapter);
        // Routes the adapter's subscribe, bind and enter clicks to the OnItemSubscribeListener
        // methods below, which all read a CandidateAbilityDetail from the clicked view's tag.
        mCloudServiceAdapter.setItemSubscribeListener(this);

        mFastServiceBtnLl = view.findViewById(R.id.ll_fast_service_btn);

        // 上一步
        HwButton hwbtnLastStep = view.findViewById(R.id.hwbtn_last_step);
        // Both buttons share onClick, which dispatches on the view id.
        hwbtnLastStep.setOnClickListener(this);

        // 查询
        HwButton hwbtnQuery = view.findViewById(R.id.hwbtn_query);
        hwbtnQuery.setOnClickListener(this);

        // Tapping the exception area retries the list request through startToRequestCloudService,
        // which repeats the network check and restores the list and buttons.
        mExceptionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startToRequestCloudService();
            }
        });
    }

    @Override
    protected void initData() {
        // 获取参数
        Bundle argumentBundle = getArguments();
        // Without arguments, only a warning is logged and mQrCode keeps its previous value.
        if (argumentBundle == null) {
            Logger.warn(TAG, "argumentBundle is null");
            return;
        }

        mQrCode = argumentBundle.getParcelable("qrCode");
    }

    @Override
    public void onClick(View view) {
        // The previous-step button pops this fragment through getEventMainFragment; the query
        // button starts the online card flow. Any other id is ignored.
        switch (view.getId()) {
            // 上一步
            case R.id.hwbtn_last_step:
                getEventMainFragment().popFragment();
                break;

            case R.id.hwbtn_query:
                loadOnlineCard();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume...");
        super.onResume();

        // The reload runs only while the fragment is shown. A hidden fragment reloads later
        // through onHiddenChanged, so the list is queried again each time it comes into view.
        if (isVisible()) {
            startToRequestCloudService();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.info(TAG, "onHiddenChanged...");
        super.onHiddenChanged(hidden);
        // Only becoming visible triggers a reload; hiding does nothing.
        if (!hidden) {
            startToRequestCloudService();
        }
    }

    private void startToRequestCloudService() {
        // Offline, the list and buttons are hidden and onShowNetError is called. Online, both are
        // made visible again first, because an earlier offline attempt may have hidden them.
        if (!NetworkUtil.isNetworkConnected()) {
            mFastServiceBtnLl.setVisibility(View.GONE);
            if (mServiceRv != null) {
                mServiceRv.setVisibility(View.GONE);
            }
            onShowNetError();
        } else {
            if (mServiceRv != null) {
                mServiceRv.setVisibility(View.VISIBLE);
            }
            if (mFastServiceBtnLl != null) {
                mFastServiceBtnLl.setVisibility(View.VISIBLE);
            }
            requestCloudServices();
        }
    }

    /**
     * 请求云服务列表
     */
    private void requestCloudServices() {
        Logger.info(TAG, "start to request fast service list");

        // 清除旧的数据
        clearData();

        // Only the access token is checked; the uid goes into the headers unchecked.
        String uid = AccountManager.getUid();
        String at = AccountManager.getAt();
        if (TextUtils.isEmpty(at)) {
            Logger.error(TAG, AT_IS_NULL);
            // Unlike the network-failure branch below, which passes true, this call passes false
            // to onShowExceptionInfo, and no loading state is shown.
            onShowExceptionInfo(false, getString(R.string.get_account_info_fail));
        } else {
            onShowLoading();
            Map<String, String> headers = ApiHeader.getSubscribeServiceHeader(uid, at);
            QueryProductAbilitiesReq requestBody = ApiBody.getCloudServiceBody(mQrCode.getToken());
            // The call runs on the io scheduler and delivers on the main thread, so
            // showCloudServiceList and onShowExceptionInfo can update views directly.
            mCloudServicesDis = RetrofitFactory.getRetrofit()
                    .create(AbilityApi.class)
                    .getCloudServices(headers, requestBody)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<QueryProductAbilitiesRsp>() {
                        @Override
                        public void accept(QueryProductAbilitiesRsp queryProductAbilitiesRsp) {
                            Logger.debug(TAG, "requestCloudServices accept " + queryProductAbilitiesRsp);
                            showCloudServiceList(queryProductAbilitiesRsp);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Logger.error(TAG, "requestCloudServices accept throwable :" + throwable.getMessage());
                            onShowExceptionInfo(true, getString(R.string.request_netwotk_fail));
                        }
                    });
        }
    }

    @Override
    public void onSubscribeClicked(View view) {
        Logger.info(TAG, "on subscribe clicked");
        Object tagObj = view.getTag();
        // Views without a CandidateAbilityDetail tag, or that are not HwButton, are ignored
        // without a log. The direction comes from the label: a case-insensitive match with the
        // subscribe string subscribes, and any other text unsubscribes. Each success handler then
        // sets the opposite label, so a button showing subscribe sends a subscribe request, shows
        // unsubscribe on success, and sends an unsubscribe request on the next click.
        if (tagObj instanceof CandidateAbilityDetail && view instanceof HwButton) {
            CandidateAbilityDetail candidateAbilityDetail = (CandidateAbilityDetail) tagObj;
            String abilityId = candidateAbilityDetail.getAbility().getAbilityId();
            HwButton button = (HwButton) view;
            if (getString(R.string.subscribe).equalsIgnoreCase(button.getText().toString())) {
                subscribeCloudService(abilityId, button);
            } else {
                unsubscribeCloudService(abilityId, button);
            }
        }
    }

    @Override
    public void onBindAccountClicked(View view) {
        Logger.info(TAG, "on bind account clicked");
        Object tagObj = view.getTag();
        // Works the same way as the subscribe toggle, keyed on the bind string. Unbinding needs
        // only the button, because the unbind body uses the QR token rather than the ability. Here
        // a wrong tag or view type is logged.
        if (tagObj instanceof CandidateAbilityDetail && view instanceof HwButton) {
            CandidateAbilityDetail candidateAbilityDetail = (CandidateAbilityDetail) tagObj;
            HwButton hwButton = (HwButton) view;
            if (getString(R.string.bind).equalsIgnoreCase(hwButton.getText().toString())) {
                bindAccount(candidateAbilityDetail);
            } else {
                unbindAccount(hwButton);
            }
        } else {
            Logger.error(TAG, "the object is not CandidateAbilityDetail or view is not HwButton");
        }
    }

    private void bindAccount(CandidateAbilityDetail candidateAbilityDetail) {
        CandidateAbility candidateAbility = candidateAbilityDetail.getAbility();
        final App relateApp = candidateAbilityDetail.getRelateApp();
        String authUrl = candidateAbility.getAuthorizeUrl();
        // A non-empty authorize URL takes priority. It is opened inside the related app's package,
        // and without a related app only a toast is shown.
        if (!TextUtils.isEmpty(authUrl)) {
            Logger.info(TAG, "bind account by author url");
            if (relateApp == null) {
                ToastUtil.showToast("the relate app is null!");
            } else {
                FastAppLauncher.openByPackage(relateApp.getPkgName(), authUrl);
            }
        } else {
            String appId = candidateAbility.getAppId();
            final String cardName = candidateAbility.getName();
            // When there is no related app, the ability id is passed on as the package name for a
            // later card bind.
            final String packageName = relateApp != null ? relateApp.getPkgName() :
                    candidateAbility.getAbilityId();
            Logger.info(TAG, "bind account by account-links_bind");
            // Signs in for the ability's app id. The captured final cardName and packageName reach
            // requestBindAccountType only when the callback reports retCode 0 with a non-null
            // result, whose openId is then used; any other outcome shows the bind-fail toast.
            HmsAccountLogic.getInstance(getActivity()).signInWithSubAppId(appId, true,
                    new HmsAccountLogic.SignInCallback() {
                @Override
                public void onHmsAt(int retCode, SignInHuaweiId signInHuaweiId) {
                    if (retCode == 0 && signInHuaweiId != null) {
                        Logger.info(TAG, "get openId by fast appId success");
                        String openId = signInHuaweiId.getOpenId();
                        Logger.debug(TAG, "openId:" + openId);
                        requestBindAccountType(openId, cardName, packageName);
                    } else {
                        Logger.info(TAG, "get openId by fast appId fail");
                        ToastUtil.showToastResId(R.string.bind_account_fail);
                    }
                }
            }, 0);
        }
    }

    private void unbindAccount(HwButton hwButton) {
        requestUnbindAccount(hwButton);
    }

    private void requestBindAccountType(String openId, final String cardName, final String pkgName) {

        // The bind body combines the QR token and the openId. The callback acts only when the
        // result code is 0 and the payload is an OkHttp ResponseBody. A non-zero code or any other
        // payload type ends with a log line or nothing, without a toast.
        AccountController accountController = new AccountController();
        accountController.bindAccount(ApiBody.getAccountLinkBindBody(null, mQrCode.getToken(), openId),
                new AccountController.AccountCallback() {
            @Override
            public void handleAccountResult(AccountBindResult accountBindResult) {
                if (accountBindResult.getCode() != 0) {
                    Logger.error(TAG, "bind account fail");
                } else {
                    Object rspObj = accountBindResult.getRsp();
                    if (rspObj instanceof ResponseBody) {
                        ResponseBody body = (ResponseBody) rspObj;
                        try {
                            // ResponseBody.string() reads and consumes the whole body, so it can
                            // be read only once. The JSON is then mapped to AccountLinkBindRsp
                            // with fastjson.
                            String bodyStr = body.string();
                            AccountLinkBindRsp accountLinkBindRsp =
                                    JSONObject.parseObject(bodyStr, AccountLinkBindRsp.class);
                            dealAccountData(accountLinkBindRsp, cardName, pkgName);
                        } catch (IOException e) {
                            Logger.error(TAG, "get account link bind rsp exception:" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    private void requestUnbindAccount(final HwButton hwButton) {

        final AccountController accountController = new AccountController();
        // Unbinding is judged at two levels. The outer result code must be 0 and the payload a
        // BaseRsp. Then an empty or "0" inner code counts as success and resets the label to bind.
        // Any other inner code shows a toast with the response description and leaves the label as
        // it is.
        accountController.unbindHwAccount(ApiBody.getAccountLinkUnbindBody(null, mQrCode.getToken()),
                new AccountController.AccountCallback() {
            @Override
            public void handleAccountResult(AccountBindResult accountBindResult) {
                if (accountBindResult.getCode() == 0) {
                    Object rspObj = accountBindResult.getRsp();
                    if (rspObj instanceof BaseRsp) {
                        BaseRsp rsp = (BaseRsp) rspObj;
                        String code = rsp.getCode();
                        if (TextUtils.isEmpty(code) || "0".equalsIgnoreCase(code)) {
                            hwButton.setText(R.string.bind);
                        } else {
                            ToastUtil.showToast(getString(R.string.hw_account_bind_fail_toast) +
                                    ":" + rsp.getDesc());
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onEnterFastAppClicked(View view) {
        Logger.info(TAG, "on fast app clicked");
        Object tagObj = view.getTag();
        // The URL is checked before the related app, so a missing URL shows its own
        // string-resource toast even when the app is also missing.
        if (tagObj instanceof CandidateAbilityDetail) {
            CandidateAbilityDetail candidateAbilityDetail = (CandidateAbilityDetail) tagObj;
            String abilityUrl = candidateAbilityDetail.getAbility().getAbilityUrl();
            App relateApp = candidateAbilityDetail.getRelateApp();
            if (TextUtils.isEmpty(abilityUrl)) {
                ToastUtil.showToastResId(R.string.ability_url_null_toast);
            } else if (relateApp == null) {
                ToastUtil.showToast("the relate app is null!");
            } else {
                FastAppLauncher.openByPackage(relateApp.getPkgName(), abilityUrl);
            }
        }
    }

    private void dealAccountData(AccountLinkBindRsp accountLinkBindRsp, final String cardName,
                                 final String pkgName) {
        // Success requires the code to be exactly "0"; otherwise the server description is shown.
        // On success, the first available login mode wins, in this order: card template URL, deep
        // link, quick app, web URL. For example, a response with both a deep link and a web URL
        // opens only the deep link, and a null login address is only logged.
        if (!"0".equals(accountLinkBindRsp.getCode())) {
            ToastUtil.showToast(accountLinkBindRsp.getDesc());
        } else {
            AccountLoginAddr loginAddr = accountLinkBindRsp.getAccountLoginAddr();
            if (loginAddr == null) {
                Logger.info(TAG, "the account login address is null");
            } else if (!TextUtils.isEmpty(loginAddr.getCardTemplateUrl())) {
                Logger.info(TAG, "bind account by card");
                bindAccountByCard(loginAddr, cardName, pkgName);
            } else if (loginAddr.getDeepLink() != null) {
                Logger.info(TAG, "bind account by native app");
                bindAccountByApp(loginAddr.getDeepLink());
            } else if (loginAddr.getQuickApp() != null) {
                Logger.info(TAG, "bind account by quick app");
                bindAccountByQuickApp(loginAddr.getQuickApp());
            } else if (!TextUtils.isEmpty(loginAddr.getWebUrl())) {
                Logger.info(TAG, "bind account by H5");
                bindAccountByH5(loginAddr.getWebUrl());
            } else {
                Logger.error(TAG, "unknown bind mode");
                ToastUtil.showToastResId(R.string.unkown_bind_account_mode);
            }
        }
    }

    private void bindAccountByCard(AccountLoginAddr loginAddr, String cardName, String pkgName) {
        // Copies the card template, id, parameters and integrity sign from the login address. The
        // package name is the related app's package or, failing that, the ability id chosen in
        // bindAccount.
        ShowCardBean bean = new ShowCardBean();
        bean.setPackageName(pkgName);
        bean.setCardName(cardName);
        bean.setCardUrl(loginAddr.getCardTemplateUrl());
        bean.setCardId(loginAddr.getCardId());
        bean.setParameters(loginAddr.getParameters());
        bean.setSign(loginAddr.getCardTemplateIntegritySign());

        CardDisplayActivity.startBindAccountCardActivity(getActivity(), bean);
    }

    private void bindAccountByApp(NativeAppLinkInteraction deepLink) {
        // The native-app and quick-app modes both hand their URL to FastAppLauncher.openDeepLink;
        // only the source object differs.
        String url = deepLink.getUrl();
        // 启动 app
        FastAppLauncher.openDeepLink(getContext(), url);
    }

    private void bindAccountByQuickApp(QuickAppLinkInteraction accountLoginAddr) {
        String url = accountLoginAddr.getUrl();
        // 启动快应用
        FastAppLauncher.openDeepLink(getContext(), url);
    }

    private void bindAccountByH5(String authUrl) {
        // Guards against an empty URL so this method can be called safely on its own.
        if (TextUtils.isEmpty(authUrl)) {
            ToastUtil.showToastResId(R.string.account_auth_url_null_toast);
        } else {
            ActivityUtil.openUrl(getActivity(), authUrl);
        }
    }

    private void unsubscribeCloudService(String abilityId, final HwButton hwButton) {
        Logger.info(TAG, "start to unSubscribe fast service");

        String uid = AccountManager.getUid();
        String at = AccountManager.getAt();
        if (TextUtils.isEmpty(at)) {
            Logger.error(TAG, AT_IS_NULL);
            ToastUtil.showToastResId(R.string.get_account_info_fail);
        } else {
            Map<String, String> headers = ApiHeader.getSubscribeServiceHeader(uid, at);
            // The unsubscribe body carries only the ability id. Any emitted response body counts
            // as success and its content is not read; on error, the label stays unsubscribe and a
            // toast is shown.
            UnsubscribeAbilityReq requestBody = ApiBody.getUnsubscribeServiceBody(abilityId);
            mUnsubscribeServicesDis = RetrofitFactory.getRetrofit()
                    .create(AbilityApi.class)
                    .unsubscribeService(headers, requestBody)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) {
                            Logger.debug(TAG, "unsubscribeCloudService accept");
                            hwButton.setText(R.string.subscribe);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Logger.error(TAG, "unsubscribeCloudService accept throwable :" + throwable.getMessage());
                            ToastUtil.showToastResId(R.string.unsubscribe_fail);
                        }
                    });
        }
    }

    private void subscribeCloudService(String abilityId, final HwButton hwButton) {
        Logger.info(TAG, "start to subscribe fast service");

        String uid = AccountManager.getUid();
        String at = AccountManager.getAt();
        if (TextUtils.isEmpty(at)) {
            Logger.error(TAG, AT_IS_NULL);
            ToastUtil.showToastResId(R.string.get_account_info_fail);
        } else {
            Map<String, String> headers = ApiHeader.getSubscribeServiceHeader(uid, at);
            // Mirrors the unsubscribe flow. Success sets the label to unsubscribe, so the next
            // click in onSubscribeClicked takes the unsubscribe path.
            SubscribeAbilityReq requestBody = ApiBody.getSubscribeServiceBody(abilityId);
            mSubscribeServicesDis = RetrofitFactory.getRetrofit()
                    .create(AbilityApi.class)
                    .subscribeService(headers, requestBody)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<ResponseBody>() {
                        @Override
                        public void accept(ResponseBody responseBody) {
                            Logger.debug(TAG, "subscribeCloudService accept ");
                            hwButton.setText(R.string.unsubscribe);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Logger.error(TAG, "subscribeCloudService accept throwable :" + throwable.getMessage());
                            ToastUtil.showToastResId(R.string.subscribe_fail);
                        }
                    });
        }
    }

    private void showCloudServiceList(QueryProductAbilitiesRsp queryProductAbilitiesRsp) {
        Logger.info(TAG, "show fast services list");

        // The info area is hidden first. A null response or a null list shows the no-data state,
        // while an empty list is passed on and handled in showDataInternal.
        onHideInfo();
        if (queryProductAbilitiesRsp == null) {
            Logger.warn(TAG, "the queryProductAbilitiesRsp is null!");
            onShowNoData();
        } else {
            List<CandidateAbilityDetail> candidateAbilityDetailList =
                    queryProductAbilitiesRsp.getCandidateAbilityDetailList();
            if (candidateAbilityDetailList == null) {
                Logger.warn(TAG, "the candidateAbilityDetailList is null!");
                onShowNoData();
            } else {
                showDataInternal(candidateAbilityDetailList);
            }
        }
    }

    private void showDataInternal(List<CandidateAbilityDetail> candidateAbilityDetailList) {
        // Appends rather than replaces, relying on requestCloudServices having cleared the list
        // before the request. An empty result shows the no-data state and writes no history.
        mCloudServiceBeanList.addAll(candidateAbilityDetailList);
        if (mCloudServiceBeanList.isEmpty()) {
            Logger.warn(TAG, "the mCloudServiceBeanList is null!");
            // 显示空字样
            onShowNoData();
        } else {
            // 显示数据
            if (mServiceRv != null) {
                mServiceRv.setVisibility(View.VISIBLE);
            }
            if (mCloudServiceAdapter != null) {
                mCloudServiceAdapter.notifyDataSetChanged();
            }
            // 存数据库
            saveQueryHistory(candidateAbilityDetailList);
        }
    }

    private void saveQueryHistory(List<CandidateAbilityDetail> candidateAbilityDetailList) {
        CandidateAbility ability = null;
        App relateApp = null;
        // Keeps the first non-null related app and the first non-null ability, which may come from
        // different entries. For example, with entries [ability X with no app, ability Y with app
        // P], the record gets P's app id and X's name. If neither is found, the value is an empty
        // string.
        for (CandidateAbilityDetail candidateAbilityDetail : candidateAbilityDetailList) {
            if (relateApp == null) {
                relateApp = candidateAbilityDetail.getRelateApp();
            }
            ability = ability == null ? candidateAbilityDetail.getAbility() : ability;
        }
        String appId = relateApp == null ? "" : relateApp.getAppId();
        String name = ability == null ? "" : ability.getName();
        try {
            addHistoryData(appId, name);
        } catch (SQLException e) {
            Logger.error(TAG, "add history data fail");
        }
    }

    private void clearData() {
        // Clearing and notifying right away keeps the adapter from showing rows from the previous
        // query. The list stays hidden until showDataInternal makes it visible again.
        mCloudServiceBeanList.clear();
        if (mServiceRv != null) {
            mServiceRv.setVisibility(View.GONE);
        }
        if (mCloudServiceAdapter != null) {
            mCloudServiceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        // Disposes all three requests so their consumers don't run after pause. A pending
        // subscribe therefore leaves its label unchanged, and onResume queries the list again.
        super.onPause();

        // 取消请求
        StreamUtil.disposeQuietly(mCloudServicesDis);

        StreamUtil.disposeQuietly(mSubscribeServicesDis);

        StreamUtil.disposeQuietly(mUnsubscribeServicesDis);
    }

    @Override
    public void setPresenter(Object presenter) {
        // 不需要实现
    }

    private void addHistoryData(String appId, String name) {
        Logger.info(TAG, "save the history data");
        QueryHistory queryHistory = new QueryHistory();
        // The whole QR code is stored as Gson JSON. The write runs on the calling thread, which is
        // the main thread when reached from the list result.
        queryHistory.setQrCode(new Gson().toJson(mQrCode));
        queryHistory.setAppId(appId);
        queryHistory.setName(name);
        mEventHistoryDao.addHistory(queryHistory);
    }

    private void loadOnlineCard() {
        // When the engine is not yet initialized, the result listener is registered before
        // initFastSdk is called. The activity starts only when the result is true; a false result
        // shows a toast instead.
        if (!FastViewEngineInit.isInitSuccess()) {
            FastViewEngineInit fastViewEngineInit = new FastViewEngineInit(getActivity());
            fastViewEngineInit.setFastSdkInitResultListener(new FastViewEngineInit.FastSdkInitResultListener() {
                @Override
                public void onResult(boolean result) {
                    if (result) {
                        startOnlineCardActivity();
                    } else {
                        ToastUtil.showToastResId(R.string.fast_load_update_message);
                    }
                }
            });
            fastViewEngineInit.initFastSdk();
        } else {
            startOnlineCardActivity();
        }
    }

    private void startOnlineCardActivity() {
        // No extras are added, so the QR code is not passed to OnlineCardActivity.
        Intent intent = new Intent(getContext(), OnlineCardActivity.class);
        startActivity(intent);
    }
}
