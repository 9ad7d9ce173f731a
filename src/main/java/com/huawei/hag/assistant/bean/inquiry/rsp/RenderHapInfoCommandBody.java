/*
 * Wraps a list of HapInfoItem entries; the list reference is stored and returned as is, and may be
 * null.
 */
package com.huawei.hag.assistant.bean.inquiry.rsp;

import java.util.List;

/**
 * hap style model
 */
public class RenderHapInfoCommandBody {
    /**
     * List of hap details
     */
    public List<HapInfoItem> abilityInfos;

    public List<HapInfoItem> getAbilityInfos() {
        return abilityInfos;
    }

    public void setAbilityInfos(List<HapInfoItem> abilityInfos) {
        this.abilityInfos = abilityInfos;
    }
}
