package com.huawei.dnsbackup.model;

/**
 * One resolved address handed back in a DNSQueryResult: the value and its type as the server
 * names them.
 */
public final class Address {
    private String address;

    private String type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Address [address=" + address + ", type=" + type + "]";
    }
}
