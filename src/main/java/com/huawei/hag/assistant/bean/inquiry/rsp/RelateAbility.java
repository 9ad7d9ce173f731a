/*
 * Describes an ability related to the current intent: its id, intent category id and name, a
 * display object and its own list of commands. InquiryResultIntent keeps a list of these next to
 * its matched abilities.
 */
package com.huawei.hag.assistant.bean.inquiry.rsp;

import java.util.List;

/**
 * 与当前意图相关联的能力
 *
 */
public class RelateAbility {
    /**
     * 能力ID
     */
    public String abilityId;

    /**
     * 意图的领域的分类ID
     */
    public String intentCategoryId;

    /**
     * 意图的领域的分类名称
     */
    public String intentCategoryName;

    /**
     * 能力展现
     */
    public RelateAbilityDisplay display;

    /**
     * Uses the same command type as InquiryAbilityReply, so code that reads a command's head and
     * body works for both.
     */
    public List<InquiryResultCommand> commands;

    public String getAbilityId() {
        return abilityId;
    }

    public List<InquiryResultCommand> getCommands() {
        return commands;
    }

    public RelateAbilityDisplay getDisplay() {
        return display;
    }

    public String getIntentCategoryId() {
        return intentCategoryId;
    }

    public String getIntentCategoryName() {
        return intentCategoryName;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setCommands(List<InquiryResultCommand> commands) {
        this.commands = commands;
    }

    public void setDisplay(RelateAbilityDisplay display) {
        this.display = display;
    }

    public void setIntentCategoryId(String intentCategoryId) {
        this.intentCategoryId = intentCategoryId;
    }

    public void setIntentCategoryName(String intentCategoryName) {
        this.intentCategoryName = intentCategoryName;
    }

    @Override
    public String toString() {
        // The nested display and commands print through their own toString, and a null field
        // prints as null.
        return "RelateAbility{" +
                "abilityId='" + abilityId + '\'' +
                ", intentCategoryId='" + intentCategoryId + '\'' +
                ", intentCategoryName='" + intentCategoryName + '\'' +
                ", display=" + display +
                ", commands=" + commands +
                '}';
    }
}
