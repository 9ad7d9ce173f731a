/*
 * Represents a card delivered by the distribution center. It carries app details (ID, package,
 * name, icon, version, minimum platform, certificate and permissions), ability details, card
 * template data, parameters and delivery metadata. It fulfils BaseCard by aliasing: the card URL
 * is the template URL, the JS name is the template ID, and the shown name is the ability name. So
 * setCardUrl and setCardTemplateUrl write the same field, and so do setCardJsName and
 * setCardTemplateId. Every other value is a public field with a plain getter and setter.
 */
package com.huawei.hag.assistant.bean.distribution;

import com.huawei.hag.assistant.bean.card.BaseCard;

/**
 * 分发中心 Card<br>
 *
 */
public class Card extends BaseCard {
    /**
     * Card的ID
     */
    public String cardInstanceId;

    /**
     * 应用信息id
     */
    public String appId;

    /**
     * 应用包名
     */
    public String appPkgName;

    /**
     * 应用名称
     */
    public String appName;

    /**
     * 应用icon 地址
     */
    public String appIconUrl;

    /**
     * 应用版本号
     */
    public int appVersionCode;

    /**
     * 发布版本名称
     */
    public String appVersionName;

    /**
     * 应用要求的最小平台版本号
     */
    public int appMinPlatformVer;

    /**
     * 应用证书
     */
    public String appCertificate;

    /**
     * 权限
     */
    public String usesPermissions;

    /**
     * 能力ID
     */
    public String abilityId;

    /**
     * 能力名称
     */
    public String abilityName;

    /**
     * 能力图标地址
     */
    public String abilityIconUrl;

    /**
     * 卡片模板ID
     */
    public String cardTemplateId;

    /**
     * 卡片模板下载地址
     */
    public String cardTemplateUrl;

    /**
     * 能力下载地址
     */
    public String abilityUrl;

    /**
     * 能力图标完整性校验
     */
    public String abilityIconIntegritySign;

    /**
     * 卡片模板完整性校验
     */
    public String cardTemplateIntegritySign;

    /**
     * 卡片参数
     */
    public String parameters;

    /**
     * triggerReason, priority and policy are free text that this class neither parses nor
     * validates. As a result, priority is never compared numerically here.
     */
    public String triggerReason;

    public String priority;

    public String policy;

    /**
     * 过期时间
     */
    public String expireTime;

    /**
     * Returned as stored; this class makes no check of the icon against this sign.
     */
    public String getAbilityIconIntegritySign() {
        return abilityIconIntegritySign;
    }

    public String getAbilityIconUrl() {
        return abilityIconUrl;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public String getAbilityName() {
        return abilityName;
    }

    public String getAbilityUrl() {
        return abilityUrl;
    }

    public String getAppCertificate() {
        return appCertificate;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * An int with no initializer, so it reads 0 when never set.
     */
    public int getAppMinPlatformVer() {
        return appMinPlatformVer;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppPkgName() {
        return appPkgName;
    }

    /**
     * Like appMinPlatformVer, this reads 0 if the version code was never set.
     */
    public int getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getCardInstanceId() {
        return cardInstanceId;
    }

    @Override
    public String getCardJsName() {
        // The BaseCard JS name is the template ID itself. With cardTemplateId set to t1 this
        // returns t1, and it returns null while the ID is unset.
        return getCardTemplateId();
    }

    public String getCardTemplateId() {
        return cardTemplateId;
    }

    /**
     * Returned as stored; no check against the downloaded template happens in this class.
     */
    public String getCardTemplateIntegritySign() {
        return cardTemplateIntegritySign;
    }

    public String getCardTemplateUrl() {
        return cardTemplateUrl;
    }

    @Override
    public String getCardUrl() {
        // There is no separate card URL field, so BaseCard callers receive cardTemplateUrl.
        return getCardTemplateUrl();
    }

    /**
     * Kept as a string; this class neither parses it nor checks whether the card has expired.
     */
    public String getExpireTime() {
        return expireTime;
    }

    public String getParameters() {
        return parameters;
    }

    public String getPolicy() {
        return policy;
    }

    public String getPriority() {
        return priority;
    }

    @Override
    public String getShowCardName() {
        // The name shown for the card is the ability name rather than the app name, and it is null
        // if abilityName was never set.
        return abilityName;
    }

    public String getTriggerReason() {
        return triggerReason;
    }

    /**
     * All permissions are held in one string, and no splitting into separate entries is done here.
     */
    public String getUsesPermissions() {
        return usesPermissions;
    }

    public void setAbilityIconIntegritySign(String abilityIconIntegritySign) {
        this.abilityIconIntegritySign = abilityIconIntegritySign;
    }

    public void setAbilityIconUrl(String abilityIconUrl) {
        this.abilityIconUrl = abilityIconUrl;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAbilityName(String abilityName) {
        this.abilityName = abilityName;
    }

    public void setAbilityUrl(String abilityUrl) {
        this.abilityUrl = abilityUrl;
    }

    public void setAppCertificate(String appCertificate) {
        this.appCertificate = appCertificate;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppMinPlatformVer(int appMinPlatformVer) {
        this.appMinPlatformVer = appMinPlatformVer;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPkgName(String appPkgName) {
        this.appPkgName = appPkgName;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setCardInstanceId(String cardInstanceId) {
        this.cardInstanceId = cardInstanceId;
    }

    @Override
    public void setCardJsName(String cardJsName) {
        // Writes cardTemplateId, so a later getCardTemplateId returns this value. Whichever of the
        // two setters runs last wins.
        setCardTemplateId(cardJsName);
    }

    public void setCardTemplateId(String cardTemplateId) {
        this.cardTemplateId = cardTemplateId;
    }

    public void setCardTemplateIntegritySign(String cardTemplateIntegritySign) {
        this.cardTemplateIntegritySign = cardTemplateIntegritySign;
    }

    public void setCardTemplateUrl(String cardTemplateUrl) {
        this.cardTemplateUrl = cardTemplateUrl;
    }

    @Override
    public void setCardUrl(String cardUrl) {
        // Writes cardTemplateUrl, which makes setCardUrl and setCardTemplateUrl interchangeable;
        // the last call wins.
        setCardTemplateUrl(cardUrl);
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public void setTriggerReason(String triggerReason) {
        this.triggerReason = triggerReason;
    }

    public void setUsesPermissions(String usesPermissions) {
        this.usesPermissions = usesPermissions;
    }
}
