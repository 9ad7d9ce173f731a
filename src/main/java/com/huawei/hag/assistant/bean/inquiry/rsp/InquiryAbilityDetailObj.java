/*
 * Pairs one ability's details with its related application data as a single parsed inquiry result.
 * Both parts are public and can be set directly or through the accessors, and neither is checked,
 * so either may be null.
 */
package com.huawei.hag.assistant.bean.inquiry.rsp;

import com.huawei.hag.assistant.bean.ability.QueryRelateApp;

/**
 * Inquiry API parsing object
 */
public class InquiryAbilityDetailObj {
    /**
     * Details of APP ability
     */
    public InquiryAbilityInfoObj ability;

    /**
     * Application-related information
     */
    public QueryRelateApp relateApp;

    public InquiryAbilityInfoObj getAbility() {
        return ability;
    }

    public QueryRelateApp getRelateApp() {
        return relateApp;
    }

    public void setAbility(InquiryAbilityInfoObj ability) {
        this.ability = ability;
    }

    public void setRelateApp(QueryRelateApp relateApp) {
        this.relateApp = relateApp;
    }

    @Override
    public String toString() {
        // Each part prints through its own toString, so the quoted ability fields nest inside
        // these braces, and a null part prints as null.
        return "InquiryAbilityDetailObj{" + "ability=" + ability + ", relateApp=" + relateApp + '}';
    }
}
