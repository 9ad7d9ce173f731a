/*
 * Stand-in for the account sign-in SDK's Scope (com.huawei.hms.support.api.entity.auth): a
 * permission scope asked for at sign-in.
 */
package com.huawei.hms.support.api.entity.auth;

public class Scope {
    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }
}
