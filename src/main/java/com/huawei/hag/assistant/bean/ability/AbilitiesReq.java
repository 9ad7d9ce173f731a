/*
 * Request body for querying abilities. It carries a product package name, an Up object, a list of
 * IntentReq entries, debug options and two minimum version values, on top of the common fields
 * inherited from BaseReq. Callers fill it through the setters, and nothing here checks or defaults
 * a field, so intentList stays null until it is set.
 */
package com.huawei.hag.assistant.bean.ability;

import com.huawei.hag.assistant.bean.req.BaseReq;
import com.huawei.hag.assistant.bean.req.DebugOption;
import com.huawei.hag.assistant.bean.req.Up;

import java.util.List;

public class AbilitiesReq extends BaseReq {
    private String prodPkgName;

    private Up up;

    private List<IntentReq> intentList;

    private DebugOption debugOption;

    /**
     * Held as a long, while minApiVersion is an int; both are 0 when never set.
     */
    private long minPlatformVer;

    private int minApiVersion;

    public String getProdPkgName() {
        return prodPkgName;
    }

    public void setProdPkgName(String prodPkgName) {
        this.prodPkgName = prodPkgName;
    }

    public Up getUp() {
        return up;
    }

    public void setUp(Up up) {
        this.up = up;
    }

    public List<IntentReq> getIntentList() {
        return intentList;
    }

    public void setIntentList(List<IntentReq> intentList) {
        this.intentList = intentList;
    }

    public DebugOption getDebugOption() {
        return debugOption;
    }

    public void setDebugOption(DebugOption debugOption) {
        this.debugOption = debugOption;
    }

    public long getMinPlatformVer() {
        return minPlatformVer;
    }

    public void setMinPlatformVer(long minPlatformVer) {
        this.minPlatformVer = minPlatformVer;
    }

    public int getMinApiVersion() {
        return minApiVersion;
    }

    public void setMinApiVersion(int minApiVersion) {
        this.minApiVersion = minApiVersion;
    }

    @Override
    public String toString() {
        // Mixes this class's fields with the inherited ones (prodVer, language, phoneType, net,
        // sysVer, ts) read straight from BaseReq, so renaming those there breaks this method;
        // strings are quoted and nested objects print through their own toString.
        return "AbilitiesReq{" + "prodPkgName='" + prodPkgName + '\'' + ", prodVer='" + prodVer + '\'' + ", up=" + up +
                ", intentList=" + intentList + ", language='" + language + '\'' + ", debugOption=" + debugOption +
                ", phoneType='" + phoneType + '\'' + ", minPlatformVer=" + minPlatformVer + ", minApiVersion=" +
                minApiVersion + ", net='" + net + '\'' + ", sysVer='" + sysVer + '\'' + ", ts='" + ts + '\'' + '}';
    }
}
