/*
 * Result for one intent inside IntentListRsp: two ids, the category name, a list of
 * QueryAbilityDetail and a list of RelateAbility. The class has no toString, so printing an
 * IntentListRsp shows these entries in the default Object form.
 */
package com.huawei.hag.assistant.bean.ability;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class QueryIntentRsp {
    private String id;

    private String intentCatId;

    /**
     * Both list fields start empty, so reading them after construction gives no null; each
     * SerializedName matches its field name and only fixes the JSON key if the field is renamed.
     */
    @SerializedName("abilityDetailList")
    private List<QueryAbilityDetail> abilityDetailList = new ArrayList<>(4);

    private String intentCatName;

    @SerializedName("relateAbilityList")
    private List<RelateAbility> relateAbilityList = new ArrayList<>(4);

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntentCatId() {
        return intentCatId;
    }

    public void setIntentCatId(String intentCatId) {
        this.intentCatId = intentCatId;
    }

    public List<QueryAbilityDetail> getAbilityDetailList() {
        return abilityDetailList;
    }

    public void setAbilityDetailList(List<QueryAbilityDetail> abilityDetailList) {
        this.abilityDetailList = abilityDetailList;
    }

    public String getIntentCatName() {
        return intentCatName;
    }

    public void setIntentCatName(String intentCatName) {
        this.intentCatName = intentCatName;
    }

    public List<RelateAbility> getRelateAbilityList() {
        return relateAbilityList;
    }

    public void setRelateAbilityList(List<RelateAbility> relateAbilityList) {
        this.relateAbilityList = relateAbilityList;
    }
}
