package com.huawei.hag.assistant.bean.inquiry.rsp;

/**
 * beans of bind account status data model
 */
public class AccountLinkStatusInfo {
    /**
     * device account bind status
     */
    public String accountLinkStatus;

    /**
     * The status is free text; this class enforces no set of allowed values.
     */
    public String getAccountLinkStatus() {
        return accountLinkStatus;
    }

    public void setAccountLinkStatus(String accountLinkStatus) {
        this.accountLinkStatus = accountLinkStatus;
    }
}
