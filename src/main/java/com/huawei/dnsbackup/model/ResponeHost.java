/*
 * Holds the parsed server answer as three values: the result code, a type string and the
 * AddressList entries, each of which carries its own ttl in seconds.
 */
package com.huawei.dnsbackup.model;

import java.util.List;

/**
 * The server's answer as ParseJsonTool.jsonHostData reads it; only an atnCode of 0 is cached.
 */
public final class ResponeHost {
    /**
     * As a long this defaults to 0 when never set, and 0 is the value that counts as success.
     */
    private long atnCode;

    private String type;

    /**
     * Stays null if never set, so readers must check it before iterating.
     */
    private List<AddressList> addressList;

    public long getAtnCode() {
        return atnCode;
    }

    public void setAtnCode(long atnCode) {
        this.atnCode = atnCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<AddressList> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressList> addressList) {
        this.addressList = addressList;
    }

    @Override
    public String toString() {
        return "ResponeHost [atnCode=" + atnCode + ", type=" + type + ", addressList=" + addressList + "]";
    }
}
