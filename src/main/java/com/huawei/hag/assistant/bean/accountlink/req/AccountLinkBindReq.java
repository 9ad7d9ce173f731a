/*
 * Request to bind an account link for one ability. It carries the ability id, debug options and a
 * CardAbilityUser, with no checks on any of them.
 */
package com.huawei.hag.assistant.bean.accountlink.req;

import com.huawei.hag.assistant.bean.req.DebugOption;

/**
 * account link bound info
 */

public class AccountLinkBindReq {
    private String abilityId;

    private DebugOption debugOption;

    /**
     * The only field that AccountLinkUnbindReq lacks: unbinding sends just the ability id and
     * debug options.
     */
    private CardAbilityUser cardAbilityUser;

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

    public CardAbilityUser getCardAbilityUser() {
        return cardAbilityUser;
    }

    public void setCardAbilityUser(CardAbilityUser cardAbilityUser) {
        this.cardAbilityUser = cardAbilityUser;
    }

    @Override
    public String toString() {
        return "AccountLinkBindReq{" +
                "abilityId='" + abilityId + '\'' +
                ", debugOption=" + debugOption +
                ", cardAbilityUser=" + cardAbilityUser +
                '}';
    }
}
