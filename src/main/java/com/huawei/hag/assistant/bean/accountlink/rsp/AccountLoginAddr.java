/*
 * Describes where a user can sign in to link an account. The options are a card (ID, template URL,
 * template integrity sign and parameters), a native-app deep link, a quick-app link and a web URL.
 * The three link fields are independent, and nothing here requires one to be set or chooses
 * between them. All fields are public and have plain accessors.
 */
package com.huawei.hag.assistant.bean.accountlink.rsp;

/**
 * 账号登录地址<br>
 *
 */
public class AccountLoginAddr {

    public String cardId;

    public String cardTemplateUrl;

    /**
     * Paired with cardTemplateUrl but stored only as a string; this class does not check the
     * template against it.
     */
    public String cardTemplateIntegritySign;

    /**
     * Card parameters travel as one opaque string, and this class does not read their inner
     * structure.
     */
    public String parameters;

    public NativeAppLinkInteraction deepLink;

    public QuickAppLinkInteraction quickApp;

    public String webUrl;

    public String getCardId() {
        return cardId;
    }

    public String getCardTemplateUrl() {
        return cardTemplateUrl;
    }

    public String getCardTemplateIntegritySign() {
        return cardTemplateIntegritySign;
    }

    public NativeAppLinkInteraction getDeepLink() {
        return this.deepLink;
    }

    public String getParameters() {
        return parameters;
    }

    public QuickAppLinkInteraction getQuickApp() {
        return quickApp;
    }

    /**
     * get Web Url<br>
     *
     * @return Url
     */
    public String getWebUrl() {
        return webUrl;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardTemplateIntegritySign(String cardTemplateIntegritySign) {
        this.cardTemplateIntegritySign = cardTemplateIntegritySign;
    }

    public void setCardTemplateUrl(String cardTemplateUrl) {
        this.cardTemplateUrl = cardTemplateUrl;
    }

    public void setDeepLink(NativeAppLinkInteraction deepLink) {
        this.deepLink = deepLink;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public void setQuickApp(QuickAppLinkInteraction quickApp) {
        this.quickApp = quickApp;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
