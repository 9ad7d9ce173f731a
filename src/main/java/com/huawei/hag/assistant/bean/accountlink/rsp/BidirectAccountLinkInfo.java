/*
 * Holds the account link status string of a bidirectional account link response, set and read
 * through one getter and setter.
 */
package com.huawei.hag.assistant.bean.accountlink.rsp;

/**
 * BidirectAccountLink status rsp.
 *
 */
public class BidirectAccountLinkInfo {
    private String accountLinkStatus;

    public String getAccountLinkStatus() {
        return accountLinkStatus;
    }

    public void setAccountLinkStatus(String accountLinkStatus) {
        this.accountLinkStatus = accountLinkStatus;
    }
}
