/*
 * Groups an ability id, a package name and a TerminalInfo into one mutable request object with
 * plain getters and setters.
 */
package com.huawei.hag.assistant.bean.subscription;

import com.huawei.hag.assistant.bean.req.TerminalInfo;

public class SubscribeAbilityReq {
    public String abilityId;

    /**
     * 包名
     */
    public String prdPkgName;

    /**
     * Holds the TerminalInfo reference passed to the setter, so later changes to that object also
     * show through this request.
     */
    public TerminalInfo terminalInfo;

    public String getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public String getPrdPkgName() {
        return prdPkgName;
    }

    public void setPrdPkgName(String prdPkgName) {
        this.prdPkgName = prdPkgName;
    }

    public TerminalInfo getTerminalInfo() {
        return terminalInfo;
    }

    public void setTerminalInfo(TerminalInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }
}
