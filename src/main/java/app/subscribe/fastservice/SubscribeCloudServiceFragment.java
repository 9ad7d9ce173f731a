/*
 * Shows the cloud services tied to the query held in the fragment arguments and lets the user
 * subscribe to, unsubscribe from and link an account for each one. The first load runs from
 * onViewCreated through a network check, an account sign-in and a privacy check, then the list
 * request with the query token; the response fills the adapter and writes one history entry. Row
 * events from the adapter come back through the listener methods, which send subscribe or
 * unsubscribe requests and, by the row's selected mode, either open the fast app's authorize page
 * or fetch an open ID and bind or unbind it. Steps that need an account screen return through
 * onActivityResult by request code, which resumes the matching step, and pending RxJava requests
 * are cancelled on pause.
 */
package app.subscribe.fastservice;

import android.app.Activity;
import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assistant.adapter.CloudServiceAdapter;
import app.assistant.adapter.CloudServiceAdapter.CloudServiceViewHolder;
import app.ability.AbilityAppHolder;
import app.assistant.api.ApiClient;
import app.assistant.api.AssistantApi;
import app.assistant.api.ErrorConsumer;
import app.assistant.api.HeaderBuilder;
import app.assistant.api.RequestBuilder;
import app.ability.db.history.AbilityHistoryDao;
import app.grs.GrsManager;
import app.assistant.queryresult.BaseAbilityQueryResultFragment;
import app.assistant.queryresult.BaseQueryResultFragment;
import inquiry.service.AccountController;
import inquiry.service.AccountInfo;
import inquiry.service.FastViewEngineInit;
import tms.sign.TmsSignFlow;
import app.assistant.ability.result.BindAccountModeHelper;
import app.util.AbilityUtils;
import app.util.ActivityUtil;
import app.util.HagLogger;
import app.util.MainThread;
import app.util.MultiChooseDialog;
import com.huawei.hag.assistant.util.NetworkUtil;
import app.util.OpenFastAppUtil;
import app.util.ResUtil;
import app.util.SignRequestClient;
import app.util.StreamUtil;
import app.util.ToastUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.alibaba.fastjson.JSON;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.account.HmsAccountLogic;
import com.huawei.hag.assistant.bean.accountlink.rsp.AccountLinkBindRsp;
import com.huawei.hag.assistant.bean.accountlink.rsp.AccountLoginAddr;
import com.huawei.hag.assistant.bean.accountlink.rsp.NativeAppLinkInteraction;
import com.huawei.hag.assistant.bean.accountlink.rsp.QuickAppLinkInteraction;
import com.huawei.hag.assistant.bean.accountlink.rsp.UserAuthorization;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.ImpType;
import com.huawei.hag.assistant.bean.query.App;
import com.huawei.hag.assistant.bean.query.CandidateAbility;
import com.huawei.hag.assistant.bean.query.CandidateAbilityDetail;
import com.huawei.hag.assistant.bean.query.QueryProductAbilitiesReq;
import com.huawei.hag.assistant.bean.query.QueryProductAbilitiesRsp;
import com.huawei.hag.assistant.bean.query.ServiceLink;
import com.huawei.hag.assistant.bean.rsp.BaseRsp;
import com.huawei.hag.assistant.bean.subscription.SubscribeAbilityReq;
import com.huawei.hag.assistant.module.card.event.OnlineCardActivity;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.support.widget.HwSwitch;
import huawei.widget.HwTextView;

import okhttp3.ResponseBody;

import account.util.AccountIdUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's listener, so the link button, subscribe switch and open-service events of
 * every row land in the handlers below, which share the account logic, query history, list and
 * flag fields.
 */
public class SubscribeCloudServiceFragment extends BaseQueryResultFragment
    implements CloudServiceAdapter.CloudServiceListener {
    private static final String TAG = "SubscribeCloudServiceFragment";

    /**
     * Request code for the open-ID lookup during a bind; an OK result retries the bind of
     * pendingBindDetail.
     */
    private static final int ACCOUNT_BIND_NEW_REQUEST_CODE = 3001;

    /**
     * Request code for the open-ID lookup during an unbind; an OK result signs in again and
     * reloads the list.
     */
    private static final int ACCOUNT_UNLINK_REQUEST_CODE_NEW = 3002;

    /**
     * Request code for the sign-in screen; an OK result signs in again and reloads, a failed one
     * shows the login error.
     */
    private static final int ACCOUNT_LOGIN_REQUEST_CODE = 3003;

    /**
     * Handle of the latest list request, kept so onPause can cancel it; each new request
     * overwrites the field.
     */
    public Disposable queryDisposable;

    public Disposable subscribeDisposable;

    public Disposable unsubscribeDisposable;

    /**
     * Created in initData, so it is null before that or when initData stops early; setServiceList
     * and clearServiceList check for that.
     */
    public CloudServiceAdapter adapter;

    /**
     * List handed to the adapter in initData; it is cleared and refilled, never reassigned. The 4
     * is only the initial capacity.
     */
    public List<CandidateAbilityDetail> cloudServiceList = new ArrayList(4);

    public RecyclerView fastServiceList;

    /**
     * Query information from the arguments; its token goes into the list, bind and unbind
     * requests, and saveHistoryData writes the app ID and name into it before storing it.
     */
    public QueryHistory queryHistory;

    /**
     * Row whose bind waits on an account screen; set by bindAccountByNewVersion and read when code
     * 3001 returns OK.
     */
    public CandidateAbilityDetail pendingBindDetail;

    public AbilityHistoryDao historyManager = new AbilityHistoryDao();

    public HmsAccountLogic hmsAccountLogic;

    public SignRequestClient cloudHelper;

    /**
     * Set true on a successful sign-in and not reset in this class, so from then on each onResume
     * with an access token reloads the list.
     */
    public boolean needRequest = false;

    /**
     * When true, both subscribe callbacks return before any account-link handling; the value is
     * also passed to the adapter.
     */
    public boolean permanentIntent;

    /**
     * 实例化
     *
     * @return newInstance
     */
    public static SubscribeCloudServiceFragment newInstance(@NonNull Bundle bundle) {
        // The bundle must carry the query information under intent_query_information, or initData
        // shows a parameter error.
        SubscribeCloudServiceFragment subscribeCloudServiceFragment = new SubscribeCloudServiceFragment();
        subscribeCloudServiceFragment.setArguments(bundle);
        return subscribeCloudServiceFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subscribe_fast_service;
    }

    /**
     * Reads the query information and builds the adapter and account helpers. With no query
     * information it shows an error and returns before hmsAccountLogic exists, so later sign-in
     * and open-ID calls stop at their null checks.
     */
    @Override
    public void initData() {
        queryHistory = (QueryHistory)new SafeBundle(getArguments()).getParcelable("intent_query_information");
        if (queryHistory == null) {
            HagLogger.logError(TAG, "the input param is null");
            showException(true, ResUtil.getString(R.string.request_params_error));
            return;
        }
        permanentIntent = BindAccountModeHelper.isReallyTriggered(queryHistory);
        HagLogger.logInfo(TAG, "isPermanentIntent:" + permanentIntent);
        adapter = new CloudServiceAdapter(cloudServiceList, getContext(), permanentIntent);
        fastServiceList.setAdapter(adapter);
        adapter.setListener(this);
        queryExceptionLayout.setOnClickListener((view) -> updateListVisibility());
        hmsAccountLogic = new HmsAccountLogic(this);
        cloudHelper = SignRequestClient.getInstance();
    }

    /**
     * Looks up the list view; the handler set here for the exception view is replaced in initData.
     */
    @Override
    public void initContent(@Nullable Bundle bundle, View view) {
        initRecyclerView(view);
        noNetworkLayout.setOnClickListener((clickView) -> updateListVisibility());
        // initData runs after this and replaces this handler: a retry from the exception view
        // starts again from the network check and the sign-in.
        queryExceptionLayout.setOnClickListener((clickView) -> requestCloudServices());
    }

    /**
     * Starts the first load: network check, sign-in with the privacy check, then the list request.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HagLogger.logInfo(TAG, "onViewCreated...");
        updateListVisibility();
    }

    /**
     * The service list calls the cloud itself, so no presenter is bound to this view.
     */
    @Override
    public void setPresenter(Object presenter) {
    }

    /**
     * Until the first successful sign-in needRequest is false, so resuming does not duplicate the
     * load started from onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        HagLogger.logInfo(TAG, "onResume");
        String accessToken = AccountInfo.getAccessToken();
        if (needRequest && !TextUtils.isEmpty(accessToken)) {
            HagLogger.logInfo(TAG, "onresume to requestCloudServices");
            requestCloudServices();
        }
    }

    /**
     * Cancels any pending request of each kind. A cancelled list request is sent again by onResume
     * once needRequest is set; a cancelled subscribe or unsubscribe is not retried here.
     */
    @Override
    public void onPause() {
        super.onPause();
        StreamUtil.cancelIfNotDone(queryDisposable);
        StreamUtil.cancelIfNotDone(subscribeDisposable);
        StreamUtil.cancelIfNotDone(unsubscribeDisposable);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a failed or cancelled sign-in screen shows an error; other failed results are just
        // logged.
        if (resultCode != Activity.RESULT_OK) {
            HagLogger.logError(TAG, "the activity result is fail，requestCode：" + requestCode);
            if (requestCode == ACCOUNT_LOGIN_REQUEST_CODE) {
                showException(true, getString(R.string.login_hw_account_fail));
            }
            return;
        }
        HagLogger.logInfo(TAG, "on activity result,code:" + requestCode);
        switch (requestCode) {
            // Signs in again with needQueryRequest false, so the list reloads directly and skips
            // the privacy check.
            case ACCOUNT_LOGIN_REQUEST_CODE:
                loginThenRefresh(false);
                break;
            case ACCOUNT_BIND_NEW_REQUEST_CODE:
                // The retry re-enters bindAccountByNewVersion, which sets pendingBindDetail again;
                // the next line clears it after that call, so a later OK result with this code
                // does nothing until another bind starts.
                if (pendingBindDetail != null) {
                    bindAccountByNewVersion(pendingBindDetail);
                }
                pendingBindDetail = null;
                break;
            case ACCOUNT_UNLINK_REQUEST_CODE_NEW:
                loginThenRefresh(false);
                break;
            default:
                break;
        }
    }

    /**
     * The row's tag carries its detail, and the event is ignored unless the view is an HwTextView.
     */
    @Override
    public void onLinkClicked(CloudServiceViewHolder item, View view) {
        HagLogger.logInfo(TAG, "on link fast app clicked");
        Object tag = view.getTag();
        if (tag instanceof CandidateAbilityDetail && view instanceof HwTextView) {
            CandidateAbilityDetail candidateAbilityDetail = (CandidateAbilityDetail)tag;
            CandidateAbility candidateAbility = candidateAbilityDetail.getAbility();
            App relateApp = candidateAbilityDetail.getRelateApp();
            boolean isCustomSelected = BindAccountModeHelper.isSecondSubTabSelected(item);
            boolean isCustomOnly = BindAccountModeHelper.isAuthorizeUrlMissing(candidateAbilityDetail);
            // Fast-app mode applies only when the second sub-tab is not selected and
            // isAuthorizeUrlMissing is false; any other case goes to the custom flow, which binds
            // or unbinds through an open ID.
            if (!isCustomSelected && !isCustomOnly) {
                HagLogger.logInfo(TAG, "fast app link mode");
                String authUrl = candidateAbility.getAuthorizeUrl();
                // The URL is checked again here; an empty one shows a toast and opens nothing.
                if (!TextUtils.isEmpty(authUrl)) {
                    openAccountPage(authUrl, relateApp);
                } else {
                    HagLogger.logError(TAG, "fast app link mode but link address is null");
                    ToastUtil.showToast(R.string.bind_account_url_null);
                }
            } else {
                onCustomLinkClicked(view, candidateAbilityDetail);
            }
        } else {
            HagLogger.logError(TAG, "the object is not CandidateAbilityDetail or view is not HwButton");
        }
    }

    /**
     * The cast relies on onLinkClicked having checked the view type.
     */
    public final void onCustomLinkClicked(View view, CandidateAbilityDetail candidateAbilityDetail) {
        HagLogger.logInfo(TAG, "custom link mode");
        HwTextView hwButton = (HwTextView)view;
        String text = hwButton.getText().toString();
        // The button text stands for the link state: when it equals the bind string, ignoring
        // case, a bind starts; any other text starts an unbind. handleUnbindResult sets the text
        // back to the bind string.
        boolean isLinked = getString(R.string.bind).equalsIgnoreCase(text);
        HagLogger.logInfo(TAG, "on link custom isLinked:" + isLinked);
        if (isLinked) {
            bindAccountByNewVersion(candidateAbilityDetail);
        } else {
            unbindAccountNewVersion(candidateAbilityDetail.getAbility(), hwButton);
        }
    }

    /**
     * Opens the related fast app at the authorize URL; without a related app there is no package,
     * so it toasts a bind failure.
     */
    public final void openAccountPage(String authUrl, App relateApp) {
        HagLogger.logInfo(TAG, "go to account Page");
        if (relateApp == null) {
            HagLogger.logError(TAG, "the relate app is null.");
            ToastUtil.showToast(R.string.bind_account_fail);
            return;
        }
        OpenFastAppUtil.openRpkPage(relateApp.getPkgName(), authUrl);
    }

    /**
     * Opens the web bind page titled with the account-bind string; showBindModes uses it for its
     * web choice.
     */
    public final void openAccountBindPage(String authUrl) {
        if (TextUtils.isEmpty(authUrl)) {
            ToastUtil.showToast(R.string.bind_account_url_null);
            return;
        }
        ActivityUtil
            .openWebPage(getContext(), getString(R.string.account_bind), authUrl);
    }

    /**
     * Sends the bind request with the query token and the open ID.
     */
    public final void bindAccountByOpenId(String openId) {
        if (queryHistory == null) {
            HagLogger.logError(TAG, "the mQrCode is null");
            ToastUtil.showToast(R.string.request_params_error);
            return;
        }
        new AccountController().bindAccount(RequestBuilder
            .buildAccountLinkReq(null, queryHistory.getToken(), openId), (result) -> {
            HagLogger.logInfo(TAG, "handle bind account result");
            // A non-zero result is only logged; the user sees no message.
            if (result.getCode() != 0) {
                HagLogger.logError(TAG, "bind account fail");
                return;
            }
            Object respBody = result.getRsp();
            // Only a string payload that parses as a JSON object reaches handleBindResult; any
            // other payload is dropped.
            if (!(respBody instanceof String)) {
                return;
            }
            String rspBody = (String)respBody;
            if (JSON.isValidObject(rspBody)) {
                handleBindResult(JSON.parseObject(rspBody, AccountLinkBindRsp.class));
            } else {
                HagLogger.logError(TAG, "the AccountLinkBindRsp response body is not JSONObject");
            }
        });
    }

    /**
     * Success requires the response code to be the exact string "0"; any other code shows the
     * server's description.
     */
    public final void handleBindResult(AccountLinkBindRsp accountLinkBindRsp) {
        if (!"0".equals(accountLinkBindRsp.getCode())) {
            HagLogger.logError(TAG, "the code is not success");
            ToastUtil.showToast(accountLinkBindRsp.getDesc());
            return;
        }
        UserAuthorization hwUserAuthorization = accountLinkBindRsp.getUserAuthorization();
        // An authorization with authorized equal to 1 means the account is already bound.
        if (hwUserAuthorization != null && hwUserAuthorization.getAuthorized() == 1) {
            HagLogger.logInfo(TAG, "has bind account");
            ToastUtil.showToast(R.string.hw_account_binded);
        } else {
            // Not yet bound: with no login address the user is asked to check the status by hand,
            // otherwise the choice dialog opens.
            AccountLoginAddr accountLoginAddr = accountLinkBindRsp.getAccountLoginAddr();
            if (accountLoginAddr == null) {
                HagLogger.logInfo(TAG, "the account login address is null");
                ToastUtil.showToast(R.string.manual_query_bind_status);
            } else {
                showBindModes(accountLoginAddr);
            }
        }
    }

    /**
     * Offers up to three ways to finish binding, in the order fast app, native app, web page, each
     * only when its URL is non-empty. A response with only a web URL, for example, yields a
     * one-item dialog.
     */
    public final void showBindModes(AccountLoginAddr accountBindInfo) {
        MultiChooseDialog.Builder accountLinkBuilder = new MultiChooseDialog.Builder(getContext());
        accountLinkBuilder.setTitle(getContext().getString(R.string.select_enter_ability_way_title));
        QuickAppLinkInteraction quickAppInfo = accountBindInfo.getQuickApp();
        if (quickAppInfo != null && !TextUtils.isEmpty(quickAppInfo.getUrl())) {
            accountLinkBuilder.addItem(new MultiChooseDialog.Item(getContext().getString(R.string.fast_app_way),
                () -> openQuickAppLink(quickAppInfo)));
        }
        NativeAppLinkInteraction deepLink = accountBindInfo.getDeepLink();
        if (deepLink != null && !TextUtils.isEmpty(deepLink.getUrl())) {
            accountLinkBuilder.addItem(new MultiChooseDialog.Item(getContext().getString(R.string.native_app_way),
                () -> openNativeAppLink(deepLink)));
        }
        String webUrl = accountBindInfo.getWebUrl();
        if (!TextUtils.isEmpty(webUrl)) {
            accountLinkBuilder.addItem(new MultiChooseDialog.Item(getContext().getString(R.string.h5_way),
                () -> openAccountBindPage(webUrl)));
        }

        // With no usable URL the user gets the missing-URL toast and no dialog.
        if (!accountLinkBuilder.hasItems()) {
            HagLogger.logError(TAG, "unknown bind mode");
            HagLogger.logError(TAG, "the bind way are null");
            ToastUtil.showToast(R.string.bind_account_url_null);
            return;
        }
        MultiChooseDialog dialog = accountLinkBuilder.build();
        dialog.show();
    }

    public final void openNativeAppLink(NativeAppLinkInteraction deepLink) {
        String url = deepLink.getUrl();
        String appPackage = deepLink.getAppPackage();
        String appName = deepLink.getAppName();
        // The minimum version arrives as text; parseIntSafe turns it into the int the native-app
        // launcher takes.
        int version = AbilityUtils.parseIntSafe(deepLink.getMinVersion());
        OpenFastAppUtil.openNativeApp(getContext(), appPackage, appName, url, version);
    }

    public final void openQuickAppLink(QuickAppLinkInteraction quickAppLinkInfo) {
        String url = quickAppLinkInfo.getUrl();
        OpenFastAppUtil.launchQuickApp(getContext(), url);
    }

    /**
     * A true value leads to the ability query; a false value only tells the user to subscribe
     * first.
     */
    @Override
    public void onAccountToggled(boolean isLinked) {
        if (isLinked) {
            // Card and content query types first make sure the fast app engine is ready; other
            // types query at once.
            if (queryHistory.getImpType() == ImpType.CARD.getImpType()
                || queryHistory.getImpType() == ImpType.CONTENT.getImpType()) {
                checkFastAppAndQuery();
            } else {
                queryCloudServiceFragment();
            }
        } else {
            HagLogger.logError(TAG, "query ability error,should subscribe ability first");
            showToast(R.string.query_ability_error_tip);
        }
    }

    /**
     * Initialises the engine only when it is not ready; the query then runs from the init
     * listener, and a failed init shows the update toast instead.
     */
    public final void checkFastAppAndQuery() {
        if (!FastViewEngineInit.isSdkReady()) {
            FastViewEngineInit fastViewEngineInit = new FastViewEngineInit(getActivity());
            fastViewEngineInit.setListener((isSuccess) -> {
                if (isSuccess) {
                    queryCloudServiceFragment();
                } else {
                    ToastUtil.showToast(R.string.fast_load_update_message);
                }
            });
            fastViewEngineInit.init();
        } else {
            queryCloudServiceFragment();
        }
    }

    public final void queryCloudServiceFragment() {
        Fragment fragmentById =
            getActivity().getSupportFragmentManager().findFragmentById(R.id.fl_cloud_service_result);
        HagLogger.logInfo(TAG, "start query ,fragment:" + fragmentById);
        // The query starts only when the result container holds a BaseAbilityQueryResultFragment.
        // Any other fragment, or none, is ignored. A host without that container (the card
        // screen's event tab) shows the card on the online card screen.
        if (fragmentById instanceof BaseAbilityQueryResultFragment) {
            ((BaseAbilityQueryResultFragment)fragmentById).subscribe();
        } else if (getActivity().findViewById(R.id.fl_cloud_service_result) == null) {
            startOnlineCardActivity();
        }
    }

    public final void startOnlineCardActivity() {
        // Packs the query history as content request parameters into a bundle, which goes into the
        // intent under the content extra.
        Bundle bundle = new Bundle();
        bundle.putParcelable("content_req_param", AbilityUtils.toContentReqParam(queryHistory));
        Intent intent = new Intent(getContext(), OnlineCardActivity.class);
        intent.putExtra("content", bundle);
        startActivity(intent);
    }

    /**
     * Opening a service from a row takes the same path as tapping its fast app.
     */
    @Override
    public void onSubscribeClicked(CandidateAbilityDetail candidateAbilityDetail) {
        onFastAppClicked(candidateAbilityDetail);
    }

    /**
     * Checked subscribes and unchecked unsubscribes; events whose view is not an HwSwitch or whose
     * tag is not a detail are ignored.
     */
    @Override
    public void onSubscribeChanged(View view, CloudServiceViewHolder item, boolean isChecked) {
        HagLogger.logInfo(TAG, "on subscribe custom clicked");
        Object tag = view.getTag();
        if (tag instanceof CandidateAbilityDetail && view instanceof HwSwitch) {
            HagLogger.logInfo(TAG, "custom subscribe switch clicked");
            CandidateAbilityDetail candidateAbilityDetail = (CandidateAbilityDetail)tag;
            if (isChecked) {
                subscribeAbility(candidateAbilityDetail, item);
            } else {
                unsubscribeAbility(candidateAbilityDetail, item);
            }
        }
    }

    /**
     * 跳转快应用
     *
     * @param abilityDetail abilityDetail
     */
    public final void onFastAppClicked(CandidateAbilityDetail abilityDetail) {
        // With no ability or an empty service link the related fast app opens by package;
        // otherwise the link text drives the choice dialog.
        HagLogger.logInfo(TAG, "on fast app clicked");
        CandidateAbility ability = abilityDetail.getAbility();
        if (ability == null) {
            HagLogger.logInfo(TAG, "the ability is null");
            openAppByPackage(abilityDetail);
            return;
        }
        String serviceLink = ability.getServiceLink();
        if (TextUtils.isEmpty(serviceLink)) {
            HagLogger.logInfo(TAG, "the service link is null,then go to fast app");
            openAppByPackage(abilityDetail);
        } else {
            showServiceLinkChoices(serviceLink);
        }
    }

    /**
     * Passes null as the page, unlike openAccountPage, which passes the authorize URL; with no
     * related app only a warning is logged.
     */
    public final void openAppByPackage(CandidateAbilityDetail abilityDetail) {
        HagLogger.logInfo(TAG, "enter apk by package");
        App app = abilityDetail.getRelateApp();
        if (app != null) {
            OpenFastAppUtil.openRpkPage(app.getPkgName(), null);
        } else {
            HagLogger.logWarn(TAG, "the app is null");
        }
    }

    /**
     * 展示选择页面
     *
     * @param serviceLinkInput serviceLinkInput
     */
    public final void showServiceLinkChoices(String serviceLinkInput) {
        // A link that is not a JSON object is dropped with only a log line, so the tap does
        // nothing visible.
        if (!JSON.isValidObject(serviceLinkInput)) {
            HagLogger.logWarn(TAG, "the serviceLinkInput is not jsonObject");
            return;
        }

        // Same three choices and order as showBindModes, read from ServiceLink: the deep link uses
        // getLinkUrl and passes its version as is, and the web page is titled with the
        // enter-service string.
        ServiceLink serviceLink = JSON.parseObject(serviceLinkInput, ServiceLink.class);
        MultiChooseDialog.Builder builder = new MultiChooseDialog.Builder(getContext());
        builder.setTitle(getContext().getString(R.string.select_enter_ability_way_title));

        ServiceLink.QuickApp quickApp = serviceLink.getQuickApp();
        if (quickApp != null && !TextUtils.isEmpty(quickApp.getUrl())) {
            builder.addItem(new MultiChooseDialog.Item(getContext().getString(R.string.fast_app_way),
                () -> OpenFastAppUtil.launchQuickApp(getContext(), quickApp.getUrl())));
        }

        ServiceLink.DeepLink deepLink = serviceLink.getDeepLink();
        if (deepLink != null && !TextUtils.isEmpty(deepLink.getLinkUrl())) {
            builder.addItem(new MultiChooseDialog.Item(getContext().getString(R.string.native_app_way),
                () -> OpenFastAppUtil
                    .openNativeApp(getContext(), deepLink.getAppPackage(), deepLink.getAppPackage(),
                        deepLink.getLinkUrl(), deepLink.getVersion())));
        }

        String h5Url = serviceLink.getWebUrl();
        if (!TextUtils.isEmpty(h5Url)) {
            builder.addItem(new MultiChooseDialog.Item(getContext().getString(R.string.h5_way),
                () -> ActivityUtil.openWebPage(getContext(), ResUtil.getString(R.string.enter_service), h5Url)));
        }

        if (!builder.hasItems()) {
            HagLogger.logError(TAG, "the bind way are null");
            ToastUtil.showToast(R.string.bind_account_url_null);
            return;
        }

        MultiChooseDialog multiChoicesDialog = builder.build();
        multiChoicesDialog.show();
    }

    /**
     * 订阅服务
     *
     * @param detail detail
     * @param item item
     */
    public final void subscribeAbility(final CandidateAbilityDetail detail, final CloudServiceViewHolder item) {
        // Needs an access token; without one it toasts and sends nothing. The request runs on the
        // IO scheduler and its result arrives on the main thread, where SubscribeCallback may
        // start account linking.
        HagLogger.logInfo(TAG, "start to subscribe ability");
        String accessToken = AccountInfo.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            HagLogger.logError(TAG, "at is null!");
            ToastUtil.showToast(R.string.get_account_info_fail);
            return;
        }

        // The detail must carry an ability, since getAbility() is dereferenced without a check.
        String abilityId = detail.getAbility().getAbilityId();
        Map<String, String> headers = HeaderBuilder.buildUidHeaders();
        SubscribeAbilityReq subscribeAbilityReq = RequestBuilder.buildSubscribeReq(abilityId);
        subscribeDisposable = ApiClient.getClient()
            .create(AssistantApi.class)
            .subscribeAbility(headers, subscribeAbilityReq)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new SubscribeCallback(item, detail), new ErrorConsumer() {
                @Override
                public void onError(String errorMsg) {
                    // A failed subscribe leaves the row's link control disabled.
                    adapter.setAccountLinkEnabled(item, false);
                    ToastUtil.showToast(R.string.subscribe_fail);
                }
            });
    }

    /**
     * 取消订阅服务
     *
     * @param detail detail
     * @param item item
     */
    public final void unsubscribeAbility(final CandidateAbilityDetail detail, final CloudServiceViewHolder item) {
        // Mirrors subscribeAbility with the same token check and request body built from the
        // ability ID.
        HagLogger.logInfo(TAG, "start to unSubscribe fast service");
        String accessToken = AccountInfo.getAccessToken();
        if (TextUtils.isEmpty(accessToken)) {
            HagLogger.logError(TAG, "at is null!");
            ToastUtil.showToast(R.string.get_account_info_fail);
            return;
        }

        Map<String, String> headers = HeaderBuilder.buildUidHeaders();
        SubscribeAbilityReq unSubscribeAbilityReq = RequestBuilder.buildSubscribeReq(detail.getAbility().getAbilityId());
        // The row's link text view is taken when the request starts, so an automatic unlink after
        // success updates that same button.
        unsubscribeDisposable = ApiClient.getClient()
            .create(AssistantApi.class)
            .unsubscribeAbility(headers, unSubscribeAbilityReq)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(new UnsubscribeCallback(item, detail, item.getLinkStatusText()), new ErrorConsumer() {
                @Override
                public void onError(String errorMsg) {
                    // A failed unsubscribe sets the link control back to enabled, the state
                    // SubscribeCallback gives a subscribed row.
                    adapter.setAccountLinkEnabled(item, true);
                    ToastUtil.showToast(R.string.unsubscribe_fail);
                }
            });
    }

    /**
     * 拉取服务列表
     */
    public final void requestCloudServices() {
        // Clears and hides the list first, so a failed or rejected request leaves it empty instead
        // of showing old rows.
        HagLogger.logInfo(TAG, "start to request fast service list");
        clearServiceList();
        String accessToken = AccountInfo.getAccessToken();
        // Missing token or query information ends here with an error view and no request.
        if (TextUtils.isEmpty(accessToken)) {
            HagLogger.logError(TAG, "at is null!");
            showException(false, getString(R.string.get_account_info_fail));
            return;
        }

        if (queryHistory == null) {
            HagLogger.logError(TAG, "the qr code is null");
            showException(false, getString(R.string.request_params_error));
            return;
        }

        Map<String, String> headers = HeaderBuilder.buildUidHeaders();
        QueryProductAbilitiesReq queryAbilitiesReq = RequestBuilder.buildQueryAbilitiesReq(queryHistory.getToken());
        queryDisposable = ApiClient.getClient()
            .create(AssistantApi.class)
            .queryProductAbilities(headers, queryAbilitiesReq)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(rsp -> {
                // Runs on the main thread; the response goes straight to showCloudServices.
                HagLogger.logInfo(TAG, "requestCloudServices accept ");
                showCloudServices(rsp);
            }, new ErrorConsumer() {
                @Override
                public void onError(String errorMsg) {
                    showException(true, errorMsg);
                }
            });
    }

    /**
     * Hides the loading or error view before deciding; a null response shows the no-data view.
     */
    public final void showCloudServices(QueryProductAbilitiesRsp queryProductAbilitiesRsp) {
        HagLogger.logInfo(TAG, "show fast services list");
        hideInfo();
        if (queryProductAbilitiesRsp == null) {
            HagLogger.logWarn(TAG, "the queryProductAbilitiesRsp is null!");
            showNoData();
            return;
        }
        // A null list also shows no data, and the history entry is not written.
        List<CandidateAbilityDetail> candidateAbilityDetailList = queryProductAbilitiesRsp.getCandidateAbilityDetailList();
        if (candidateAbilityDetailList == null) {
            HagLogger.logWarn(TAG, "the candidateAbilityDetailList is null!");
            showNoData();
            return;
        }

        setServiceList(candidateAbilityDetailList);
    }

    /**
     * Refills the list that initData gave the adapter instead of assigning a new one, then
     * notifies the adapter.
     */
    public final void setServiceList(final List<CandidateAbilityDetail> candidateAbilityDetailList) {
        cloudServiceList.clear();
        cloudServiceList.addAll(candidateAbilityDetailList);
        // An empty result shows no data and skips the history write, so only a non-empty list is
        // stored.
        if (cloudServiceList.isEmpty()) {
            HagLogger.logWarn(TAG, "the mCloudServiceBeanList is null!");
            showNoData();
            return;
        }

        if (fastServiceList != null) {
            fastServiceList.setVisibility(View.VISIBLE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        saveHistoryFromList(candidateAbilityDetailList);
    }

    /**
     * Takes the first non-null related app and, separately, the first non-null ability, so both
     * can come from different rows. For rows [app null, ability X] and [app Y, ability Z] it
     * stores Y's app ID with X's name.
     */
    public final void saveHistoryFromList(final List<CandidateAbilityDetail> candidateAbilityDetailList) {
        App relateApp = null;
        CandidateAbility ability = null;
        for (CandidateAbilityDetail candidateAbilityDetail : candidateAbilityDetailList) {
            if (relateApp == null) {
                relateApp = candidateAbilityDetail.getRelateApp();
            }
            if (ability == null) {
                ability = candidateAbilityDetail.getAbility();
            }
        }

        // Missing values become empty strings rather than null.
        String appId = (relateApp == null) ? "" : relateApp.getAppId();
        String name = (ability != null) ? ability.getName() : "";
        // A database SQLException is logged and otherwise ignored, so the list still shows.
        try {
            saveHistoryData(appId, name);
        } catch (SQLException exception) {
            HagLogger.logError(TAG, "add history data fail");
        }
    }

    /**
     * Writes into the shared queryHistory before inserting it, so the object keeps these values
     * for later use.
     */
    public final void saveHistoryData(String appId, String name) {
        HagLogger.logInfo(TAG, "save the history data");
        if (queryHistory == null) {
            HagLogger.logInfo(TAG, "mQueryHistory is null");
            return;
        }
        queryHistory.setAppId(appId);
        queryHistory.setName(name);
        historyManager.insertHistory(queryHistory);
    }

    /**
     * The null checks cover calls before the view or adapter exist.
     */
    public final void clearServiceList() {
        cloudServiceList.clear();
        if (fastServiceList != null) {
            fastServiceList.setVisibility(View.GONE);
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Disabling vertical scrolling in the layout manager keeps the RecyclerView from scrolling on
     * its own; setHasFixedSize tells it that content changes do not change its size.
     */
    public final void initRecyclerView(View view) {
        fastServiceList = view.findViewById(R.id.rv_subscribe_fast_service);
        fastServiceList.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        fastServiceList.setLayoutManager(linearLayoutManager);
    }

    /**
     * 判断列表是否可以展示
     */
    public final void updateListVisibility() {
        // Shared entry for the first load and both retry taps. Offline it hides the list and shows
        // the network error; online it shows the list and signs in with needQueryRequest true,
        // which adds the privacy check.
        if (!NetworkUtil.isNetworkConnected()) {
            if (fastServiceList != null) {
                fastServiceList.setVisibility(View.GONE);
            }
            showNetError();
            return;
        }
        if (fastServiceList != null) {
            fastServiceList.setVisibility(View.VISIBLE);
        }
        loginThenRefresh(true);
    }

    /**
     * Shows the loading state, then starts sign-in; the list request follows from the login
     * callback.
     */
    public final void loginThenRefresh(boolean needQueryRequest) {
        showLoading();
        loginHwAccount(needQueryRequest);
    }

    /**
     * Returns without a sign-in when hmsAccountLogic is null, which happens when initData stopped
     * for missing query information.
     */
    public final void loginHwAccount(boolean needQueryRequest) {
        if (hmsAccountLogic == null) {
            HagLogger.logInfo(TAG, "loginHwAccount hmsAccountLogic is null");
            return;
        }
        // The request code brings a sign-in screen's result back to onActivityResult.
        hmsAccountLogic.login(true, new HmsLoginCallback(needQueryRequest), ACCOUNT_LOGIN_REQUEST_CODE);
    }

    /**
     * Carries whether the privacy check should run before the list request.
     */
    public class HmsLoginCallback implements HmsAccountLogic.LoginCallback {
        public boolean needQueryAfterLogin;

        public HmsLoginCallback(boolean needQueryAfterLogin) {
            this.needQueryAfterLogin = needQueryAfterLogin;
        }

        @Override
        public void onLoginResult(int error, SignInHuaweiId signInHuaweiId) {
            // A failed sign-in clears the stored account and shows the login error.
            if (error != 0 || signInHuaweiId == null) {
                HagLogger.logInfo(TAG, "login hw account fail");
                AccountInfo.update(null);
                showException(true, getString(R.string.login_hw_account_fail));
                return;
            }
            HagLogger.logInfo(TAG, "login hw account success");
            AccountInfo.update(signInHuaweiId);
            // Set before the uid check, so even a sign-in without a uid turns on reloads in
            // onResume.
            needRequest = true;
            String uid = AccountInfo.getUid();
            if (TextUtils.isEmpty(uid)) {
                HagLogger.logError(TAG, "uid is null");
                showException(true, getString(R.string.login_hw_account_fail));
                return;
            }

            // Prepares the GRS service, then runs the privacy check for the account ID derived
            // from the uid and posts the list request to the main thread from the callback it
            // passes.
            if (needQueryAfterLogin) {
                GrsManager.init(AbilityAppHolder.getInstance().getApp());
                GrsManager.updateService(null);
                String accountId = AccountIdUtils.toAccountId(uid);
                new TmsSignFlow(
                    accountId, cloudHelper, SubscribeCloudServiceFragment.this).checkPrivacyStatus(
                    () -> MainThread.post(() -> requestCloudServices()));
            } else {
                // Sign-ins started from onActivityResult pass false and reload at once.
                requestCloudServices();
            }
        }
    }

    /**
     * Runs after a successful subscribe request.
     */
    public class SubscribeCallback implements Consumer<ResponseBody> {
        public CloudServiceViewHolder abilityItem;

        public CandidateAbilityDetail abilityDetail;

        public SubscribeCallback(CloudServiceViewHolder item, CandidateAbilityDetail detail) {
            this.abilityItem = item;
            abilityDetail = detail;
        }

        @Override
        public void accept(ResponseBody response) {
            HagLogger.logInfo(TAG, "subscribeCloudService accept");
            // Permanent intents and abilities that need no authorization stop here, leaving the
            // link control as it was.
            if (permanentIntent) {
                HagLogger.logWarn(TAG, "the intent is permanent , not need to bind account");
                return;
            }
            if (!BindAccountModeHelper.needsAuthorize(abilityDetail)) {
                HagLogger.logInfo(TAG, "not support to bind account");
                return;
            }
            // A subscribed row that needs authorization gets its link control enabled before
            // linking starts.
            adapter.setAccountLinkEnabled(abilityItem, true);
            boolean isCustomSelected = BindAccountModeHelper.isSecondSubTabSelected(abilityItem);
            boolean isCustomOnly = BindAccountModeHelper.isAuthorizeUrlMissing(abilityDetail);
            HagLogger
                .logInfo(TAG, "subscribeCloudService custom selected: " + isCustomSelected + ",isCustomOnly:" + isCustomOnly);
            // In custom mode the bind starts at once; in fast-app mode an unlinked user is told to
            // tap the link, and a linked one sees nothing.
            if (isCustomSelected || isCustomOnly) {
                bindAccountByNewVersion(abilityDetail);
            } else {
                if (!BindAccountModeHelper.isAuthorized(abilityDetail)) {
                    HagLogger.logInfo(TAG, "it is fast app bind mode,click link to link");
                    ToastUtil.showToast(R.string.bind_account_old_toast);
                } else {
                    HagLogger.logInfo(TAG, "it is fast app bind mode,but has linked");
                }
            }
        }
    }

    /**
     * Runs after a successful unsubscribe request and holds the button to update if the account is
     * unlinked.
     */
    public class UnsubscribeCallback implements Consumer<ResponseBody> {
        public CloudServiceViewHolder abilityItem;

        public CandidateAbilityDetail abilityDetail;

        public HwTextView linkView;

        public UnsubscribeCallback(CloudServiceViewHolder item, CandidateAbilityDetail detail, HwTextView linkTextView) {
            this.abilityItem = item;
            abilityDetail = detail;
            linkView = linkTextView;
        }

        @Override
        public void accept(ResponseBody response) {
            HagLogger.logInfo(TAG, "unsubscribeCloudService accept");
            // Same early exits as SubscribeCallback, so permanent intents and abilities without
            // authorization keep their link control.
            if (permanentIntent) {
                HagLogger.logWarn(TAG, "the intent is permanent , not need to unbind account");
                return;
            }
            if (!BindAccountModeHelper.needsAuthorize(abilityDetail)) {
                HagLogger.logInfo(TAG, "not support to bind account");
                return;
            }
            // The link control is disabled because the row is no longer subscribed.
            adapter.setAccountLinkEnabled(abilityItem, false);
            boolean isCustomSelected = BindAccountModeHelper.isSecondSubTabSelected(abilityItem);
            boolean isCustomOnly = BindAccountModeHelper.isAuthorizeUrlMissing(abilityDetail);
            if (isCustomSelected || isCustomOnly) {
                HagLogger.logInfo(TAG, "isCustomSelected || isCustomOnly");
                // Only in custom mode and only while still authorized is the account unlinked
                // automatically; fast-app mode leaves the link as it is.
                if (BindAccountModeHelper.isAuthorized(abilityDetail)) {
                    HagLogger.logInfo(TAG, "start to unlink account auto");
                    unbindAccountNewVersion(abilityDetail.getAbility(), linkView);
                }
            }
        }
    }

    /**
     * Records the detail first, even when the ability turns out null, so a bind that needs an
     * account screen can resume from onActivityResult.
     */
    public final void bindAccountByNewVersion(CandidateAbilityDetail abilityDetail) {
        HagLogger.logInfo(TAG, "bind account by new type");
        pendingBindDetail = abilityDetail;
        CandidateAbility ability = abilityDetail.getAbility();
        if (ability == null) {
            HagLogger.logError(TAG, "the CandidateAbility is null!");
            return;
        }
        HagLogger.logInfo(TAG, "bind account by new type");
        String appId = ability.getAppId();
        if (hmsAccountLogic == null) {
            HagLogger.logInfo(TAG, "bindAccountByNewVersion hmsAccountLogic is null");
            return;
        }
        // Looks up the open ID for the ability's app ID; a failure toasts, a success passes the ID
        // to bindAccountByOpenId.
        hmsAccountLogic.getOpenIdByAppId(appId, true, (error, signInHuaweiId) -> {
            if (error != 0 || signInHuaweiId == null) {
                HagLogger.logInfo(TAG, "get openId by fast appId fail");
                ToastUtil.showToast(R.string.bind_account_fail);
                return;
            }
            HagLogger.logInfo(TAG, "get openId by fast appId success");
            String openId = signInHuaweiId.getOpenId();
            bindAccountByOpenId(openId);
        }, ACCOUNT_BIND_NEW_REQUEST_CODE);
    }

    /**
     * Needs both an ability and the button to update, and returns quietly if either is null.
     */
    public final void unbindAccountNewVersion(CandidateAbility candidateAbility, HwTextView hwButton) {
        HagLogger.logInfo(TAG, "unbind Account by new version");
        if (candidateAbility == null || hwButton == null) {
            return;
        }

        String appId = candidateAbility.getAppId();
        if (hmsAccountLogic == null) {
            HagLogger.logInfo(TAG, "unbindAccountNewVersion hmsAccountLogic is null");
            return;
        }
        // The unlink request code routes the activity result to onActivityResult, which signs in
        // again and refreshes the list.
        hmsAccountLogic.getOpenIdByAppId(appId, true, (error, signInHuaweiId) -> {
            if (error != 0 || signInHuaweiId == null) {
                HagLogger.logInfo(TAG, "get openId by fast appId fail");
                ToastUtil.showToast(R.string.unbind_account_fail);
                return;
            }
            HagLogger.logInfo(TAG, "get openId by fast appId success");
            String openId = signInHuaweiId.getOpenId();
            handleUnbindResult(hwButton, openId);
        }, ACCOUNT_UNLINK_REQUEST_CODE_NEW);
    }

    /**
     * Unlike the bind path, the payload here is a BaseRsp object rather than a JSON string.
     */
    public final void handleUnbindResult(HwTextView hwButton, String openId) {
        if (queryHistory == null) {
            HagLogger.logError(TAG, "the qr code is null");
            showException(false, getString(R.string.request_params_error));
            return;
        }

        new AccountController().unbindAccount(RequestBuilder
            .buildAccountLinkReq(null, queryHistory.getToken(), openId), (result) -> {
            HagLogger.logInfo(TAG, "handle unbind account result");
            // A non-zero result or a payload of another type returns without a message.
            if (result.getCode() != 0) {
                return;
            }
            Object rsp = result.getRsp();
            if (!(rsp instanceof BaseRsp)) {
                return;
            }
            BaseRsp baseRsp = (BaseRsp)rsp;
            String code = baseRsp.getCode();
            // An empty code or "0" counts as success; any other code shows the failure text with
            // the server's description.
            if (!TextUtils.isEmpty(code) && !"0".equalsIgnoreCase(code)) {
                ToastUtil.showToast(getString(R.string.unbind_account_fail) + ":" + baseRsp.getDesc());
                return;
            }
            // Sets the button text back to the bind string, so the next tap in onCustomLinkClicked
            // starts a bind.
            hwButton.setText(R.string.bind);
        });
    }
}
