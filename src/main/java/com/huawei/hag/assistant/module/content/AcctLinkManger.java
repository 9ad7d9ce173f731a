/*
 * Holds one process-wide AcctLink in a static field that any caller can read or replace; it stays
 * null until setAcctLink is called.
 */
package com.huawei.hag.assistant.module.content;

import com.huawei.hag.assistant.bean.qr.AcctLink;

/**
 * acct link值管理类
 */
public class AcctLinkManger {
    private static AcctLink acctLink;

    private AcctLinkManger() {
    }

    public static AcctLink getAcctLink() {
        return acctLink;
    }

    public static void setAcctLink(AcctLink acctLink) {
        AcctLinkManger.acctLink = acctLink;
    }

}
