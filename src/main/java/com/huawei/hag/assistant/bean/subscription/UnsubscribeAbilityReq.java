/*
 * Carries the request body for unsubscribing one ability: the terminal info, a product package
 * name and an ability id. Each value is set through its own setter, and any field left unset stays
 * null.
 */
package com.huawei.hag.assistant.bean.subscription;

import com.huawei.hag.assistant.bean.req.TerminalInfo;

/**
 * the request entity of unsubscribe ability.
 *
 */
public class UnsubscribeAbilityReq {
    /**
     * terminal info
     */
    private TerminalInfo terminalInfo;

    /**
     * product package name
     */
    private String prdPkgName;

    /**
     * ability id
     */
    private String abilityId;

    public TerminalInfo getTerminalInfo() {
        return terminalInfo;
    }

    public void setTerminalInfo(TerminalInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public String getPrdPkgName() {
        return prdPkgName;
    }

    public void setPrdPkgName(String prdPkgName) {
        this.prdPkgName = prdPkgName;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    @Override
    public String toString() {
        // Only the two string fields are wrapped in single quotes; terminalInfo prints through its
        // own toString, and a null field prints as null.
        return "UnsubscribeAbilityReq{" +
                "terminalInfo=" + terminalInfo +
                ", prdPkgName='" + prdPkgName + '\'' +
                ", abilityId='" + abilityId + '\'' +
                '}';
    }
}
