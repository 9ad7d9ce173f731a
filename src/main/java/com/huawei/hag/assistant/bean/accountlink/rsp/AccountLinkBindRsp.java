/*
 * Extends BaseRsp with the payload of an account-link bind response: link info, a login address,
 * an authorization URL string and a user authorization object. Each field is public and mirrored
 * by a getter and setter with no checks, so any of them may be null when the response lacks it.
 */
package com.huawei.hag.assistant.bean.accountlink.rsp;

import com.huawei.hag.assistant.bean.rsp.BaseRsp;

/**
 * 账户绑定响应实体类<br>
 *
 */
public class AccountLinkBindRsp extends BaseRsp {

    public AccountLinkInfo accountLinkInfo;

    public AccountLoginAddr accountLoginAddr;

    /**
     * Held as a raw string; this class neither parses nor validates it as a URL.
     */
    public String accountLinkAuthUrl;

    public UserAuthorization userAuthorization;

    public String getAccountLinkAuthUrl() {
        return accountLinkAuthUrl;
    }

    public AccountLinkInfo getAccountLinkInfo() {
        return accountLinkInfo;
    }

    public AccountLoginAddr getAccountLoginAddr() {
        return accountLoginAddr;
    }

    public UserAuthorization getUserAuthorization() {
        return userAuthorization;
    }

    public void setAccountLinkAuthUrl(String accountLinkAuthUrl) {
        this.accountLinkAuthUrl = accountLinkAuthUrl;
    }

    public void setAccountLinkInfo(AccountLinkInfo accountLinkInfo) {
        this.accountLinkInfo = accountLinkInfo;
    }

    public void setAccountLoginAddr(AccountLoginAddr accountLoginAddr) {
        this.accountLoginAddr = accountLoginAddr;
    }

    public void setUserAuthorization(UserAuthorization userAuthorization) {
        this.userAuthorization = userAuthorization;
    }
}
