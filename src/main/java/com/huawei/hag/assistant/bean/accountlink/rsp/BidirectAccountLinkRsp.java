package com.huawei.hag.assistant.bean.accountlink.rsp;

import com.huawei.hag.assistant.bean.rsp.BaseRsp;

/**
 * Bidirect accountLink status response.
 *
 */
public class BidirectAccountLinkRsp extends BaseRsp {
    /**
     * Stays null until set, so a response carrying no link info returns null from the getter.
     */
    private BidirectAccountLinkInfo accountLinkInfo;

    /**
     * get Account Link Info.
     *
     * @return Account Link Info.
     */
    public BidirectAccountLinkInfo getAccountLinkInfo() {
        return accountLinkInfo;
    }

    /**
     * Set Account Link Info.
     *
     * @param accountLinkInfo AccountLinkInfo
     */
    public void setAccountLinkInfo(BidirectAccountLinkInfo accountLinkInfo) {
        this.accountLinkInfo = accountLinkInfo;
    }

}
