/*
 * Stand-in for the account sign-in SDK's Status (com.huawei.hms.support.api.client): the status
 * code of a result, 0 for success.
 */
package com.huawei.hms.support.api.client;

public class Status {
    public static final int SUCCESS = 0;

    /**
     * The stand-in's code for a sign-in that found no account: a client that was not connected, or
     * a sign-in Intent that carries none.
     */
    public static final int SIGN_IN_FAILED = 2001;

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }
}
