package com.huawei.dnsbackup.model;

/**
 * One address entry as the server sends it and as it is cached: type, value and its ttl in
 * seconds.
 */
public final class AddressList {
    private String type;

    private String value;

    private long ttl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public long getTtl() {
        return ttl;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }

    @Override
    public String toString() {
        return "AddressList [type=" + type + ", value=" + value + ", ttl=" + ttl + "]";
    }
}
