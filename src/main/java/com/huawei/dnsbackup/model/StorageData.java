/*
 * Holds one cached answer as a stored time string and the address entries saved with it; both stay
 * null until their setters run.
 */
package com.huawei.dnsbackup.model;

import java.util.List;

/**
 * A cached answer: the time it was stored ("yyyy-MM-dd HH:mm:ss") and its address entries.
 */
public final class StorageData {
    /**
     * Kept as text rather than millis, so any comparison of times has to parse it with the same
     * pattern first.
     */
    private String updateTime;

    private List<AddressList> addressList;

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public List<AddressList> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<AddressList> addressList) {
        this.addressList = addressList;
    }

    @Override
    public String toString() {
        return "StorageData [updateTime=" + updateTime + ", addressList=" + addressList + "]";
    }
}
