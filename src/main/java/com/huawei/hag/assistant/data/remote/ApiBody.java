/*
 * Builds the JSON request bodies for the ability platform calls, each as a new bean filled from
 * device and app info at call time. The cloud-service, subscribe, unsubscribe and online-card
 * bodies share getTerminalInfo, which adds this app's signing fingerprint. The content inquiry
 * body is assembled from a head carrying the QR token, a new session, one intent with its slots,
 * the utterance and an endpoint. Account-link bodies carry only the ability id, the token in a
 * debug option and, for binding, the openId. Every method is static and no state is kept between
 * calls.
 */
package com.huawei.hag.assistant.data.remote;

import android.content.Context;
import android.os.Build;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.hag.assistant.type.ImpType;
import app.ability.model.RequestType;
import com.huawei.hag.assistant.bean.ability.AbilitiesReq;
import com.huawei.hag.assistant.bean.accountlink.req.AccountLinkBindReq;
import com.huawei.hag.assistant.bean.accountlink.req.AccountLinkUnbindReq;
import com.huawei.hag.assistant.bean.accountlink.req.CardAbilityUser;
import com.huawei.hag.assistant.bean.distribution.DistAbilitiesCardQueryReq;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.inquiry.req.InquiryDevice;
import com.huawei.hag.assistant.bean.inquiry.req.InquiryEndpoint;
import com.huawei.hag.assistant.bean.inquiry.req.InquiryHead;
import com.huawei.hag.assistant.bean.inquiry.req.InquiryIntentAbility;
import com.huawei.hag.assistant.bean.inquiry.req.InquiryIntentReq;
import com.huawei.hag.assistant.bean.inquiry.req.InquiryReq;
import com.huawei.hag.assistant.bean.inquiry.req.InquirySession;
import com.huawei.hag.assistant.bean.inquiry.req.InquirySlot;
import com.huawei.hag.assistant.bean.inquiry.req.InquirySlotValue;
import com.huawei.hag.assistant.bean.inquiry.req.InquiryUtterance;
import com.huawei.hag.assistant.bean.inquiry.req.IntentRequest;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.hag.assistant.bean.query.QueryProductAbilitiesReq;
import com.huawei.hag.assistant.bean.req.ApkVerifyInfo;
import com.huawei.hag.assistant.bean.req.Condition;
import com.huawei.hag.assistant.bean.req.DebugOption;
import com.huawei.hag.assistant.bean.req.TerminalInfo;
import com.huawei.hag.assistant.bean.subscription.SubscribeAbilityReq;
import com.huawei.hag.assistant.bean.subscription.UnsubscribeAbilityReq;
import app.util.AppUtil;
import app.util.DeviceUtil;
import com.huawei.hag.assistant.util.PackageSignatureHelper;
import com.huawei.hag.assistant.util.CommonUtil;

import app.ability.AbilityAppHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Network request API body
 */
public class ApiBody {
    private static final String TAG = "ApiBody";

    /**
     * Initial capacity for the lists and the slot map built here; most hold a single element, and
     * the slot map grows past it when more slots are given.
     */
    private static final int INIT_SIZE = 3;

    /**
     * Page size of the cloud service query; with offset 0 only the first 100 entries are asked
     * for.
     */
    private static final int LIMIT = 100;

    /**
     * Shared value "1", used as the intent serial number, the ability id, the slot complement
     * method and the grant mark.
     */
    private static final String ONE = "1";

    /**
     * Private: the class only offers static builders.
     */
    private ApiBody() {

    }

    /**
     * 能力查询公共请求体
     *
     * @return AbilitiesReq
     */
    public static AbilitiesReq getAbilityQueryCommonBody() {
        // Every value is read when the method is called, so the timestamp is fresh for each
        // request. The model is uppercased with Locale.ENGLISH so that locale rules, such as the
        // Turkish dotted and dotless i, cannot change it.
        AbilitiesReq bodyParams = new AbilitiesReq();
        bodyParams.setProdVer(AppUtil.getVersionName());
        bodyParams.setLanguage(DeviceUtil.getLanguage());
        bodyParams.setPhoneType(Build.MODEL.toUpperCase(Locale.ENGLISH));
        bodyParams.setSysVer(String.valueOf(DeviceUtil.getEmuiVersion()));
        bodyParams.setTs(CommonUtil.getUtcTimeString());
        bodyParams.setProdPkgName("com.huawei.hag.assistant");
        bodyParams.setMinPlatformVer(AppUtil.getEngineVersionCode());
        bodyParams.setMinApiVersion(Build.VERSION.SDK_INT);

        return bodyParams;
    }

    /**
     * 获取云服务请求体
     *
     * @param token token
     * @return Request body
     */
    public static QueryProductAbilitiesReq getCloudServiceBody(@NonNull String token) {
        // The token goes in a debug option. Offset 0 with LIMIT asks for the first page of up to
        // 100 products, and the condition list is explicitly left null.
        QueryProductAbilitiesReq bodyParams = new QueryProductAbilitiesReq();
        DebugOption debugReq = new DebugOption();
        debugReq.setToken(token);
        bodyParams.setTerminalInfo(getTerminalInfo());
        bodyParams.setPrdPkgName("com.huawei.hag.assistant");
        bodyParams.setOffset(0);
        bodyParams.setLimit(LIMIT);
        bodyParams.setDebugOption(debugReq);
        bodyParams.setConditionList(null);
        return bodyParams;
    }

    /**
     * 订阅服务请求体
     *
     * @param abilityId 服务id
     * @return 服务订阅请求体
     */
    public static SubscribeAbilityReq getSubscribeServiceBody(@NonNull String abilityId) {
        // The subscribe and unsubscribe bodies differ only in type: both carry terminal info, the
        // product package name and the ability id.
        SubscribeAbilityReq bodyParams = new SubscribeAbilityReq();
        bodyParams.setTerminalInfo(getTerminalInfo());
        bodyParams.setPrdPkgName("com.huawei.hag.assistant");
        bodyParams.setAbilityId(abilityId);
        return bodyParams;
    }

    /**
     * 解除订阅服务请求体
     *
     * @param abilityId 服务id
     * @return 解除订阅请求体
     */
    public static UnsubscribeAbilityReq getUnsubscribeServiceBody(@NonNull String abilityId) {
        UnsubscribeAbilityReq bodyParams = new UnsubscribeAbilityReq();
        bodyParams.setTerminalInfo(getTerminalInfo());
        bodyParams.setPrdPkgName("com.huawei.hag.assistant");
        bodyParams.setAbilityId(abilityId);

        return bodyParams;
    }

    /**
     * 在线获取卡片,设置参数
     * @return 在线获取卡片参数
     */
    public static DistAbilitiesCardQueryReq getOnlineCardBody() {
        DistAbilitiesCardQueryReq distAbilitiesCardQueryReq = new DistAbilitiesCardQueryReq();

        // 终端信息
        distAbilitiesCardQueryReq.setTerminalInfo(ApiBody.getTerminalInfo());

        // 产品包名
        distAbilitiesCardQueryReq.setPrdPkgName("com.huawei.hag.assistant");

        // The single condition sent pairs the key matchDeltaPlatformVer with the engine version
        // text.
        Condition condition = new Condition();
        condition.setKeyAlias("matchDeltaPlatformVer");
        condition.setValue(String.valueOf(AppUtil.getEngineVersionText()));

        List<Condition> conditions = new ArrayList<>(INIT_SIZE);
        conditions.add(condition);

        distAbilitiesCardQueryReq.setConditionList(conditions);

        return distAbilitiesCardQueryReq;
    }
    /**
     * 文本意图请求数据封装
     *
     * @param contentReqParam 请求参数
     * @return 文本意图请求数据封装
     */
    public static InquiryReq getContentInquiryBody(ContentReqParam contentReqParam) {
        InquiryReq inquiryReq = new InquiryReq();

        // A null param or QR code yields an empty InquiryReq rather than null. Callers always get
        // an object, but it then has no header, session, intents or endpoint set.
        if (contentReqParam == null) {
            return inquiryReq;
        }

        QrCode qrCode = contentReqParam.getQrCode();
        if (qrCode == null) {
            return inquiryReq;
        }

        // The head takes its token from the QR code, and the session below is new for each call.
        inquiryReq.setHeader(ApiBody.getInquiryHead(qrCode.getToken()));

        inquiryReq.setSession(ApiBody.getInquirySession());

        List<SlideSlotInfo> slotReqList = contentReqParam.getSlotReqList();
        String serverIntentName = contentReqParam.getServerIntentName();
        String keyword = contentReqParam.getKeyword();
        String intentId = contentReqParam.getIntentionId();
        // The intents are built from the slot list, intention id, keyword and server intent name,
        // matching getInquiryIntent's parameter order; the utterance is wrapped separately.
        IntentRequest intentRequest = new IntentRequest();
        intentRequest.setIntents(ApiBody.getInquiryIntent(slotReqList, intentId, keyword, serverIntentName));
        intentRequest.setUtterance(getInquiryUtterance(contentReqParam.getUtterance()));
        inquiryReq.setInquire(intentRequest);

        inquiryReq.setEndpoint(ApiBody.getInquiryEndpoint());

        return inquiryReq;
    }

    /**
     * Wraps the raw utterance as the original text; a null utterance is passed through as it is.
     */
    private static InquiryUtterance getInquiryUtterance(String utterance) {
        InquiryUtterance inquiryUtterance = new InquiryUtterance();
        inquiryUtterance.setOriginal(utterance);
        return inquiryUtterance;
    }

    /**
     * 文本意图请求头
     *
     * @param token token
     * @return 文本意图请求头
     */
    private static InquiryHead getInquiryHead(String token) {
        // Marks the request as an intent request and carries the token inside a debug option, the
        // same way the cloud service and account-link bodies do.
        InquiryHead inquiryHead = new InquiryHead();
        inquiryHead.setType(RequestType.INTENT_REQUEST.getTypeName());
        DebugOption debugOption = new DebugOption();
        debugOption.setToken(token);
        inquiryHead.setDebugOption(debugOption);
        return inquiryHead;
    }

    /**
     * 文本意图请求-会话
     *
     * @return 文本意图请求-会话
     */
    private static InquirySession getInquirySession() {
        // isNew is true and the id is a random UUID on every call, so no two inquiries built here
        // share a session.
        InquirySession inquirySession = new InquirySession();
        inquirySession.setIsNew(true);
        inquirySession.setSessionId(UUID.randomUUID().toString());
        return inquirySession;
    }

    /**
     * 文本意图请求-意图
     *
     * @param qrValue     slot列表
     * @param intentionId 意图ID
     * @param keyword     关键词
     * @param intentName  意图名称
     * @return 文本意图请求-意图
     */
    private static List<InquiryIntentReq> getInquiryIntent(List<SlideSlotInfo> qrValue, String intentionId, String keyword,
        String intentName) {
        // Builds exactly one intent with serial "1", the intention id as its category id and the
        // CONTENT implementation code as its channel. That intent holds one ability with id "1",
        // named by the server intent name and carrying the slots from getSlotInfo.
        InquiryIntentReq intentReq = new InquiryIntentReq();
        intentReq.setIntentSn(ONE);
        intentReq.setIntentCategoryId(intentionId);
        intentReq.setKeyword(keyword);
        intentReq.setChannel(String.valueOf(ImpType.CONTENT.getCode()));
        InquiryIntentAbility intentAbility = new InquiryIntentAbility();
        intentAbility.setAbilityId(ONE);
        Map<String, InquirySlot> intentSlot = getSlotInfo(qrValue);
        intentAbility.setIntentName(intentName);
        intentAbility.setSlots(intentSlot);
        List<InquiryIntentAbility> inquiryIntentAbilityList = new ArrayList<>(INIT_SIZE);
        inquiryIntentAbilityList.add(intentAbility);
        intentReq.setIntentAbilities(inquiryIntentAbilityList);
        List<InquiryIntentReq> inquiryIntentList = new ArrayList<>(INIT_SIZE);
        inquiryIntentList.add(intentReq);
        return inquiryIntentList;
    }

    private static Map<String, InquirySlot> getSlotInfo(List<SlideSlotInfo> slotList) {
        Map<String, InquirySlot> intentSlot = new HashMap<>(INIT_SIZE);
        // Null or empty input returns an empty map, never null. Slots are keyed by name: for two
        // slots both named city, with values A and B, only the second one, with B, is kept.
        if (slotList != null && slotList.size() > 0) {
            for (SlideSlotInfo slotReq : slotList) {
                InquirySlot slot = new InquirySlot();
                slot.setComplementMethod(ONE);
                String name = slotReq.getName();
                String value = slotReq.getValue();
                slot.setName(name);
                // The slot type is set to the slot's value, the same string that becomes its
                // single origin value below.
                slot.setSlotType(value);
                List<InquirySlotValue> slotValues = new ArrayList<>(INIT_SIZE);
                InquirySlotValue slotValue = new InquirySlotValue();
                slotValue.setOrigin(slotReq.getValue());
                slotValues.add(slotValue);
                slot.setValues(slotValues);
                intentSlot.put(name, slot);
            }
        }

        return intentSlot;
    }

    /**
     * 文本意图请求-终端
     *
     * @return 文本意图请求-终端
     */
    public static InquiryEndpoint getInquiryEndpoint() {
        // Each value is read at call time. The language goes into the endpoint locale rather than
        // onto the device, and no signature is included, unlike getTerminalInfo.
        InquiryDevice device = new InquiryDevice();
        device.setPrdVer(AppUtil.getVersionName());
        device.setPhoneType(Build.MODEL.toUpperCase(Locale.ENGLISH));
        device.setSysVer(String.valueOf(DeviceUtil.getEmuiVersion()));
        device.setDeltaPlatformVer(AppUtil.getEngineVersionCode());
        device.setDeviceType(0);
        InquiryEndpoint endpoint = new InquiryEndpoint();
        endpoint.setDevice(device);
        endpoint.setLocale(DeviceUtil.getLanguage());

        return endpoint;
    }

    /**
     * Shared by the cloud service, subscribe, unsubscribe and online-card bodies.
     */
    private static TerminalInfo getTerminalInfo() {
        TerminalInfo info = new TerminalInfo();
        info.setPrdVer(AppUtil.getVersionName());
        info.setLanguage(DeviceUtil.getLanguage());
        info.setPhoneType(Build.MODEL.toUpperCase(Locale.ENGLISH));
        info.setSysVer(String.valueOf(DeviceUtil.getEmuiVersion()));
        info.setDeltaPlatformVer(AppUtil.getEngineVersionCode());

        ApkVerifyInfo apkInfo = new ApkVerifyInfo();
        // The app context must already be set in AbilityAppHolder, because
        // context.getPackageName() is called on it; a null context throws NullPointerException
        // here.
        Context context = AbilityAppHolder.getInstance().getApp();
        PackageSignatureHelper helper = new PackageSignatureHelper(context);
        // The signing fingerprint of this app's own package is sent in apkVerifyInfo with each of
        // those requests.
        apkInfo.setSign(helper.getSignatureFingerprint(context.getPackageName()));
        info.setApkVerifyInfo(apkInfo);

        info.setGrantMark(ONE);
        return info;
    }

    /**
     * 绑定账户关联关系请求体封装
     *
     * @param abilityId  能力id
     * @param token      token
     * @param openId     用户的openId
     * @return 绑定账户关联关系请求体
     */
    public static AccountLinkBindReq getAccountLinkBindBody(String abilityId, String token, String openId) {
        AccountLinkBindReq accountLinkBindReq = new AccountLinkBindReq();
        // An empty or null ability id leaves the field unset instead of sending an empty string.
        // The token is always set, even when it is null.
        if (!TextUtils.isEmpty(abilityId)) {
            accountLinkBindReq.setAbilityId(abilityId);
        }
        DebugOption debugOption = new DebugOption();
        debugOption.setToken(token);
        accountLinkBindReq.setDebugOption(debugOption);
        // The user object is added only for a non-empty openId, so without one the request has no
        // user part.
        if (!TextUtils.isEmpty(openId)) {
            CardAbilityUser cardAbilityUser = new CardAbilityUser();
            cardAbilityUser.setOpenId(openId);
            accountLinkBindReq.setCardAbilityUser(cardAbilityUser);
        }

        return accountLinkBindReq;
    }

    /**
     * 解绑账户关联关系请求体封装
     *
     * @param abilityId  能力id
     * @param token      token
     * @return 解绑账户关联关系请求体
     */
    public static AccountLinkUnbindReq getAccountLinkUnbindBody(String abilityId, String token) {
        AccountLinkUnbindReq accountLinkUnbindReq = new AccountLinkUnbindReq();
        // The same rule applies as for binding: the ability id is set only when non-empty, while
        // the token always goes into the debug option.
        if (!TextUtils.isEmpty(abilityId)) {
            accountLinkUnbindReq.setAbilityId(abilityId);
        }
        DebugOption debugOption = new DebugOption();
        debugOption.setToken(token);
        accountLinkUnbindReq.setDebugOption(debugOption);
        return accountLinkUnbindReq;
    }
}
