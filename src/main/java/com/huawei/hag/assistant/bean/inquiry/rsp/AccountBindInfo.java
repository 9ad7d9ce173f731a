package com.huawei.hag.assistant.bean.inquiry.rsp;

/**
 * beans of bind account the tips data model
 */
public class AccountBindInfo {
    /**
     * Account link authentication page url
     */
    public String accountLinkAuthUrl;

    /**
     * oauth provider
     */
    public String oauthProvider;

    /**
     * the url after account bind success
     */
    public String realRedirectUri;

    /**
     * Fields take any string, including null; nothing here checks that the URLs are well formed.
     */
    public String getAccountLinkAuthUrl() {
        return accountLinkAuthUrl;
    }

    public String getOauthProvider() {
        return oauthProvider;
    }

    public String getRealRedirectUri() {
        return realRedirectUri;
    }

    public void setAccountLinkAuthUrl(String accountLinkAuthUrl) {
        this.accountLinkAuthUrl = accountLinkAuthUrl;
    }

    public void setOauthProvider(String oauthProvider) {
        this.oauthProvider = oauthProvider;
    }

    public void setRealRedirectUri(String realRedirectUri) {
        // Stored exactly as given; nothing here ties it to accountLinkAuthUrl.
        this.realRedirectUri = realRedirectUri;
    }
}
