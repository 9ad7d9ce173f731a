package com.huawei.hag.assistant.bean.accountlink.rsp;

/**
 * AccountLink rsp file
 * Use for create account link response body
 */
public class UserAuthorization {
    /**
     * Indicates whether the user declares the authorization
     */
    public int authorized;

    /**
     * Raw int with no range check. It stays 0 until it is set.
     */
    public int getAuthorized() {
        return authorized;
    }

    public void setAuthorized(int authorized) {
        this.authorized = authorized;
    }
}
