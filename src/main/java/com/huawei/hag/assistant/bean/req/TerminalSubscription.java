/*
 * Holds the ability ids a terminal subscribes to, in a list that callers either grow one id at a
 * time or replace as a whole.
 */
package com.huawei.hag.assistant.bean.req;

import java.util.ArrayList;
import java.util.List;

public class TerminalSubscription {
    /**
     * ability id list of terminal's subscription
     */
    private List<String> abilityIdList = new ArrayList<>(4);

    /**
     * Appends without checking for duplicates or null, so adding the same id twice keeps both
     * copies.
     */
    public void addAbilityId(String abilityId) {
        abilityIdList.add(abilityId);
    }

    public List<String> getAbilityIdList() {
        return abilityIdList;
    }

    public void setAbilityIdList(List<String> abilityIdList) {
        this.abilityIdList = abilityIdList;
    }
}
