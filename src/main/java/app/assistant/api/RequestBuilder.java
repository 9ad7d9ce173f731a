/*
 * Builds the request bodies sent through AssistantApi, filling them from app, device and account
 * state. buildInquiryReq is the main path: it checks the token, then sets the header via
 * buildInquiryHead and an optional session via buildSession. It then adds intents via
 * buildIntentReqs and buildSlots, an optional utterance, and the endpoint via buildEndpoint.
 * buildTerminalInfo is shared by the ability-query and subscribe bodies. In the query, inquiry and
 * account-link bodies the token travels inside a DebugOption. Every method is static and builds
 * new objects on each call.
 */
package app.assistant.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.ability.AbilityAppHolder;
import app.ability.model.RequestType;
import app.util.AppUtil;
import app.util.DeviceUtil;
import app.util.HagLogger;
import app.util.ImageUtil;
import app.util.PackageCertHelper;

import com.huawei.hag.assistant.bean.accountlink.req.AccountLinkReq;
import com.huawei.hag.assistant.bean.accountlink.req.CardAbilityUser;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.inquiry.req.Inquiry;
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
import com.huawei.hag.assistant.bean.inquiry.req.PkgInfo;
import com.huawei.hag.assistant.bean.qr.ImpType;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.hag.assistant.bean.query.QueryProductAbilitiesReq;
import com.huawei.hag.assistant.bean.req.ApkVerifyInfo;
import com.huawei.hag.assistant.bean.req.DebugOption;
import com.huawei.hag.assistant.bean.req.TerminalInfo;
import com.huawei.hag.assistant.bean.subscription.SubscribeAbilityReq;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 此类主要实现请求体的构建
 *
 */
public class RequestBuilder {
    private static final String TAG = "ApiBody";

    /**
     * 请求产品下的所有能力体
     *
     * @param token Token码
     * @return QueryProductAbilitiesReq QueryProductAbilities请求body
     */
    public static QueryProductAbilitiesReq buildQueryAbilitiesReq(@NonNull String token) {
        QueryProductAbilitiesReq queryReq = new QueryProductAbilitiesReq();
        DebugOption debugOption = new DebugOption();
        // The token is carried inside the DebugOption of the body, not in a request header.
        debugOption.setToken(token);

        queryReq.setTerminalInfo(buildTerminalInfo());
        queryReq.setPrdPkgName(AppUtil.getAppPackageName());
        // This asks for offset 0 and limit 100 with no condition list. This method never requests
        // a later page.
        queryReq.setOffset(0);
        queryReq.setLimit(100);
        queryReq.setDebugOption(debugOption);
        queryReq.setConditionList(null);
        return queryReq;
    }

    /**
     * InquireReq inquireBody head
     *
     * @param qrCode InquireReq __head param
     * @return InquireHeadReq 请求head对象
     */
    public static InquiryHead buildInquiryHead(String qrCode) {
        InquiryHead head = new InquiryHead();
        // Marks the body as an intent request, using the type name from RequestType.
        head.setType(RequestType.INTENT_REQUEST.getTypeName());
        DebugOption debugOption = new DebugOption();
        debugOption.setToken(qrCode);
        head.setDebugOption(debugOption);
        return head;
    }

    /**
     * InquiryReq inquireBody utterance Param
     *
     * @param content utterance param content
     * @return InquiryUtterance 语音请求body
     */
    public static InquiryUtterance buildUtterance(String content) {
        InquiryUtterance utterance = new InquiryUtterance();
        utterance.setOriginal(content);
        return utterance;
    }

    /**
     * subscriptionAbilityReq inquireBody
     *
     * @param abilityId subscribe ability id
     * @return SubscribeAbilityReq 订阅或者退订的body
     */
    public static SubscribeAbilityReq buildSubscribeReq(@NonNull String abilityId) {
        // The same body shape serves both subscribeAbility and unsubscribeAbility in AssistantApi.
        // Which endpoint it is posted to decides the action.
        SubscribeAbilityReq req = new SubscribeAbilityReq();
        req.setTerminalInfo(buildTerminalInfo());
        req.setPrdPkgName(AppUtil.getAppPackageName());
        req.setAbilityId(abilityId);
        return req;
    }

    /**
     * 构建intentId reqParam对象
     *
     * @param content IntentReqParam对象
     * @return InquiryIntentReq 请求的body数组
     */
    public static List<InquiryIntentReq> buildIntentReqs(ContentReqParam content) {
        InquiryIntentReq inquiryIntentReq = new InquiryIntentReq();
        // The single intent in the returned list always has serial number "1".
        inquiryIntentReq.setIntentSn("1");
        String keyword = content.getKeyword();
        if (!TextUtils.isEmpty(keyword)) {
            inquiryIntentReq.setKeyword(keyword);
        }
        // The channel is converted to text with String.valueOf before being set.
        inquiryIntentReq.setChannel(String.valueOf(content.getChannel()));

        InquiryIntentAbility inquiryIntentAbility = new InquiryIntentAbility();
        // Tracks whether any ability field was filled. If no slots, intent name or API key were
        // set, the ability is not attached at all.
        boolean isCrated = false;

        // 为slot构建请求提
        List<SlideSlotInfo> slots = content.getSlotReqList();
        if (slots != null && !slots.isEmpty()) {
            java.util.Map<String, InquirySlot> inquirySlotMap = buildSlots(slots);
            inquiryIntentAbility.setSlots(inquirySlotMap);
            isCrated = true;
        }
        String intentionName = content.getIntentionName();
        String label = content.getLabel();
        // The label takes precedence over the intention name. With label L and intention name N
        // the intent name is L; N is used only when the label is empty. If both are empty, only a
        // warning is logged.
        if (!TextUtils.isEmpty(label)) {
            inquiryIntentAbility.setIntentName(label);
            isCrated = true;
        } else if (!TextUtils.isEmpty(intentionName)) {
            inquiryIntentAbility.setIntentName(intentionName);
            isCrated = true;
        } else {
            HagLogger.logWarn(TAG, "IntentName null");
        }

        String apiKey = content.getApiKey();
        if (!TextUtils.isEmpty(apiKey)) {
            inquiryIntentAbility.setApiKey(apiKey);
            isCrated = true;
        }

        List<InquiryIntentAbility> inquiryIntentAbilityArray = new ArrayList<>(3);
        // When nothing was filled, intentAbilities stays unset, so the intent carries only its
        // serial number, optional keyword and channel.
        if (isCrated) {
            inquiryIntentAbilityArray.add(inquiryIntentAbility);
            inquiryIntentReq.setIntentAbilities(inquiryIntentAbilityArray);
        }
        List<InquiryIntentReq> intentReqsArray = new ArrayList<>(4);
        // The returned list always holds exactly one intent request.
        intentReqsArray.add(inquiryIntentReq);
        return intentReqsArray;
    }

    /**
     * 构建向卡片发送意图请体
     *
     * @param contentReqParam 意图发送的的参数
     * @return InquireReq 意图请求的body
     */
    public static InquiryReq buildInquiryReq(ContentReqParam contentReqParam) {
        InquiryReq inquiryReq = new InquiryReq();
        // A null parameter, or an empty token below, returns an InquiryReq with no header, inquiry
        // or endpoint instead of throwing.
        if (contentReqParam == null) {
            return inquiryReq;
        }
        String qrCode = contentReqParam.getToken();
        if (TextUtils.isEmpty(qrCode)) {
            HagLogger.logError(TAG, "the qrCode is null!");
            return inquiryReq;
        }

        // 构建head
        inquiryReq.setHeader(buildInquiryHead(qrCode));

        // 构建inquiree
        int triggerType = contentReqParam.getTriggerType();
        int impType = contentReqParam.getImpType();
        HagLogger.logInfo(TAG, "the test trigger type:" + triggerType);
        HagLogger.logInfo(TAG, "the test impType type:" + impType);

        Inquiry inquiry = new Inquiry();
        inquiry.setSelectMode("DIRECT_EXECUTE");

        // 新建的session
        boolean isNewSession = (!contentReqParam.isMultiRoundVoice() || !contentReqParam.isConnectToLast());
        // A session is attached only when impType equals the CONTENT value. For other types no
        // session is sent and the computed isNewSession is only unused.
        if (impType == ImpType.CONTENT.getImpType()) {
            inquiryReq.setSession(buildSession(isNewSession));
            HagLogger.logInfo(TAG, "add inquiry session isNew:" + isNewSession);
        }

        // 构建intent
        inquiry.setIntents(buildIntentReqs(contentReqParam));

        // 构建utterance
        String utterance = contentReqParam.getUtterance();
        // An empty or null utterance leaves the utterance field unset.
        if (!TextUtils.isEmpty(utterance)) {
            inquiry.setUtterance(buildUtterance(utterance));
        }
        inquiryReq.setInquire(inquiry);

        // 构建endpoint
        InquiryEndpoint endpoint = buildEndpoint();
        inquiryReq.setEndpoint(endpoint);
        return inquiryReq;
    }

    /**
     * build terminal information
     *
     * @return TerminalInfo 数据实体类
     */
    public static TerminalInfo buildTerminalInfo() {
        TerminalInfo terminalInfo = new TerminalInfo();
        // set default param.
        terminalInfo.setPrdVer(AppUtil.getVersionName());
        terminalInfo.setLanguage(DeviceUtil.getLanguage());
        // Upper-casing with Locale.ENGLISH keeps the model text independent of the device locale.
        // Under a Turkish default locale, for example, a lowercase i would otherwise become a
        // dotted capital.
        terminalInfo.setPhoneType(Build.MODEL.toUpperCase(Locale.ENGLISH));
        // The system version from DeviceUtil is sent as its String.valueOf text.
        terminalInfo.setSysVer(String.valueOf(DeviceUtil.getEmuiVersion()));
        terminalInfo.setDeltaPlatformVer(AppUtil.getEngineVersionCode());

        ApkVerifyInfo apkVerifyInfo = new ApkVerifyInfo();
        Context context = AbilityAppHolder.getInstance().getApp();
        PackageCertHelper packageCertHelper = new PackageCertHelper(context);
        // The certificate fingerprint is taken for this app's own package, using the application
        // context from AbilityAppHolder.
        String certFingerprint = packageCertHelper.getCertFingerprint(context.getPackageName());
        apkVerifyInfo.setSign(certFingerprint);
        terminalInfo.setApkVerifyInfo(apkVerifyInfo);
        terminalInfo.setGrantMark("1");
        return terminalInfo;
    }

    /**
     * AccountLinkReq inquireBody
     *
     * @param abilityId 卡片Id
     * @param qrCode    qrCode
     * @param openId openId
     * @return AccountLinkReq 请求实体某类
     */
    public static AccountLinkReq buildAccountLinkReq(String abilityId, String qrCode,
                                                     String openId) {
        AccountLinkReq accountLinkReq = new AccountLinkReq();
        // abilityId and openId are optional. Empty values leave the ability ID unset and attach no
        // CardAbilityUser. The DebugOption token, by contrast, is always set, even when empty.
        if (!TextUtils.isEmpty(abilityId)) {
            accountLinkReq.setAbilityId(abilityId);
        }
        DebugOption debugOption = new DebugOption();
        debugOption.setToken(qrCode);
        accountLinkReq.setDebugOption(debugOption);
        if (!TextUtils.isEmpty(openId)) {
            CardAbilityUser cardAbilityUser = new CardAbilityUser();
            cardAbilityUser.setOpenId(openId);
            accountLinkReq.setCardAbilityUser(cardAbilityUser);
        }
        return accountLinkReq;
    }

    /**
     * InquiredReq inquireBody session Param
     *
     * @param isNew InquireReq___session Param
     * @return InquireSession 意图请求实体类
     */
    public static InquirySession buildSession(boolean isNew) {
        InquirySession inquirySession = new InquirySession();
        inquirySession.setIsNew(isNew);
        // A new random UUID is generated on every call, including when isNew is false, so no
        // earlier session ID is reused.
        inquirySession.setSessionId(UUID.randomUUID().toString());
        return inquirySession;
    }

    /**
     * InquiryReq inquireBody slot Param
     *
     * @param slotInfos slotInfo List
     * @return Map 请求Map
     */
    public static java.util.Map<String, InquirySlot> buildSlots(List<SlideSlotInfo> slotInfos) {
        java.util.Map<String, InquirySlot> stringInquirySlotHashMap = new HashMap<>(3);
        // Null or empty input returns an empty map.
        if (slotInfos != null && slotInfos.size() > 0) {
            for (SlideSlotInfo slideSlotInfo : slotInfos) {
                InquirySlot inquirySlot = new InquirySlot();
                String name = slideSlotInfo.getName();
                inquirySlot.setName(name);
                List<InquirySlotValue> valueList = new ArrayList<>(3);
                InquirySlotValue inquirySlotValue = new InquirySlotValue();
                String real = slideSlotInfo.getValue();
                // For image slots, the stored value is passed to ImageUtil.encodeImageToBase64 and
                // replaced by its result. Other values are sent unchanged.
                if (slideSlotInfo.isImage()) {
                    real = ImageUtil.encodeImageToBase64(real);
                }
                inquirySlotValue.setReal(real);
                valueList.add(inquirySlotValue);
                inquirySlot.setValues(valueList);
                // Entries are keyed by slot name, so a later slot with the same name replaces an
                // earlier one. Each slot holds exactly one value.
                stringInquirySlotHashMap.put(name, inquirySlot);
            }
        }
        return stringInquirySlotHashMap;
    }

    /**
     * request InquiryReq InquirePoint Param List
     *
     * @return InquirePoint attr
     */
    public static InquiryEndpoint buildEndpoint() {
        // 构建endpoint
        InquiryDevice inquiryDevice = new InquiryDevice();
        // Carries the same version and model data as buildTerminalInfo, plus a device ID and
        // device type 0, but no certificate fingerprint or grant mark.
        inquiryDevice.setDeviceId(DeviceUtil.getDeviceUuid());
        inquiryDevice.setPrdVer(AppUtil.getVersionName());
        inquiryDevice.setPhoneType(Build.MODEL.toUpperCase(Locale.ENGLISH));
        inquiryDevice.setSysVer(String.valueOf(DeviceUtil.getEmuiVersion()));
        inquiryDevice.setDeltaPlatformVer(AppUtil.getEngineVersionCode());
        inquiryDevice.setDeviceType(0);
        InquiryEndpoint inquiryPoint = new InquiryEndpoint();
        inquiryPoint.setDevice(inquiryDevice);

        // The language from DeviceUtil is used as the endpoint locale, matching the language set
        // in buildTerminalInfo.
        String languageCode = DeviceUtil.getLanguage();
        inquiryPoint.setLocale(languageCode);
        PkgInfo pkgInfo = new PkgInfo();
        pkgInfo.setPkgName(AppUtil.getAppPackageName());
        inquiryPoint.setRelatedPkgInfo(pkgInfo);
        return inquiryPoint;
    }
}
