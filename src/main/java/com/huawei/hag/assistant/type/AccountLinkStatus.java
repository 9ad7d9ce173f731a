/*
 * Account link states, including failure and bidirectional variants.
 */
package com.huawei.hag.assistant.type;

public enum AccountLinkStatus {
    LINKED,
    UNLINKED,
    LINKED_FAILURE,
    BIDIRECT_LINKED,
    BIDIRECT_LINKED_FAILURE
}
