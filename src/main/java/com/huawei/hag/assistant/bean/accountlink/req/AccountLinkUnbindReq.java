/*
 * Request to unbind an account link, identified by ability id plus debug options; neither field is
 * checked, and toString prints both.
 */
package com.huawei.hag.assistant.bean.accountlink.req;

import com.huawei.hag.assistant.bean.req.DebugOption;

public class AccountLinkUnbindReq {
    private String abilityId;

    private DebugOption debugOption;

    public String getAbilityId() {
        return abilityId;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public DebugOption getDebugOption() {
        return debugOption;
    }

    public void setDebugOption(DebugOption debugOption) {
        this.debugOption = debugOption;
    }

    @Override
    public String toString() {
        return "AccountLinkUnbindReq{" +
                "abilityId='" + abilityId + '\'' +
                ", debugOption=" + debugOption +
                '}';
    }
}
