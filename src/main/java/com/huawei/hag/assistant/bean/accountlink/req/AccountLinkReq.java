/*
 * Holds the parts of an account-link request body: a card ability user, an ability id and a debug
 * option. They are public fields that the getters and setters read and write directly with no
 * checks, so null values pass through unchanged.
 */
package com.huawei.hag.assistant.bean.accountlink.req;

import com.huawei.hag.assistant.bean.req.DebugOption;

/**
 * AccountLink req file
 * Use for parse account link request body
 */
public class AccountLinkReq {
    /**
     * CardAbility user
     */
    public CardAbilityUser cardAbilityUser;
    /**
     * CardAbility abilityID
     */
    public String abilityId;

    /**
     * debug option
     */
    public DebugOption debugOption;

    public CardAbilityUser getCardAbilityUser() {
        return cardAbilityUser;
    }

    public void setCardAbilityUser(CardAbilityUser cardAbilityUser) {
        this.cardAbilityUser = cardAbilityUser;
    }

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
}
