/*
 * Holds the link state returned for an account: an access token, a status kept as text and an
 * ExtInfo extension object, each a public field with matching accessors.
 */
package com.huawei.hag.assistant.bean.accountlink.rsp;

import base.bean.ext.ExtInfo;

/**
 * 账户绑定Info<br>
 *
 */
public class AccountLinkInfo {

    public String accessToken;

    /**
     * Any string is accepted, because this class enforces no set of allowed statuses.
     */
    public String accountLinkStatus;

    public ExtInfo extInfo;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAccountLinkStatus() {
        return accountLinkStatus;
    }

    public ExtInfo getExtInfo() {
        return extInfo;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setAccountLinkStatus(String accountLinkStatus) {
        this.accountLinkStatus = accountLinkStatus;
    }

    public void setExtInfo(ExtInfo extInfo) {
        this.extInfo = extInfo;
    }
}
