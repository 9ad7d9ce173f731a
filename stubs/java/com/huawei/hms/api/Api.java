/*
 * Stand-in for the account sign-in SDK's Api (com.huawei.hms.api): names an API that a
 * HuaweiApiClient is built with, typed by its options.
 */
package com.huawei.hms.api;

public final class Api<O> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }
}
