package com.huawei.dnsbackup.model;

import java.util.List;

/**
 * Answer of a DNS backup query: ret is the result code (0 success, -1 rejected parameters, -2
 * server not reached, otherwise the server's atnCode) and addressList the resolved addresses.
 */
public final class DNSQueryResult {
    private long ret;

    private List<Address> addressList;

    public long getRet() {
        return ret;
    }

    public void setRet(long ret) {
        this.ret = ret;
    }

    public List<Address> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<Address> addressList) {
        this.addressList = addressList;
    }

    @Override
    public String toString() {
        return "DNSQueryResult [ret=" + ret + ", addressList=" + addressList + "]";
    }
}
