/*
 * Holds one recognised intent from an inquiry reply: its serial number, domain info, category id,
 * the abilities it matched and related abilities. InquiryRsp keeps a list of these, and each
 * ability carries its own commands, so a reader walks from reply to intent to ability to command.
 */
package com.huawei.hag.assistant.bean.inquiry.rsp;

import java.util.List;

/**
 * 单个意图
 *
 */
public class InquiryResultIntent {
    /**
     * 意图的序号
     */
    public String intentSn;

    /**
     * 意图的领域相关信息
     */
    public String domainInfo;

    /**
     * 意图的领域的分类ID
     */
    public String intentCategoryId;

    /**
     * 本意图所命中的能力的信息数组
     */
    public List<InquiryAbilityReply> abilities;

    /**
     * 与当前意图相关联的能力
     */
    public List<RelateAbility> relateAbilities;

    /**
     * Returns the stored list directly, so edits through it change this object; it is null until
     * set.
     */
    public List<InquiryAbilityReply> getAbilities() {
        return abilities;
    }

    public String getDomainInfo() {
        return domainInfo;
    }

    public String getIntentCategoryId() {
        return intentCategoryId;
    }

    public String getIntentSn() {
        return intentSn;
    }

    /**
     * Like the abilities list, the stored list is returned directly and is null until set.
     */
    public List<RelateAbility> getRelateAbilities() {
        return relateAbilities;
    }

    public void setAbilities(List<InquiryAbilityReply> abilities) {
        this.abilities = abilities;
    }

    public void setDomainInfo(String domainInfo) {
        this.domainInfo = domainInfo;
    }

    public void setIntentCategoryId(String intentCategoryId) {
        this.intentCategoryId = intentCategoryId;
    }

    public void setIntentSn(String intentSn) {
        this.intentSn = intentSn;
    }

    public void setRelateAbilities(List<RelateAbility> relateAbilities) {
        this.relateAbilities = relateAbilities;
    }
}
