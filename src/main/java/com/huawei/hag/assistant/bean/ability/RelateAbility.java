/*
 * Group of related abilities for an intent: display data, an intent category id, the abilities, an
 * implementation type and app links. No field has an initial value, so both lists are null until
 * JSON or a setter fills them.
 */
package com.huawei.hag.assistant.bean.ability;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RelateAbility {
    private Display display;

    private String intentCatId;

    /**
     * The JSON key is ability while the field is abilities; this annotation is the only link
     * between the plural field and the singular key, and the accessors follow the key's name.
     */
    @SerializedName("ability")
    private List<QueryAbility> abilities;

    private String impType;

    private List<QueryAppLink> appLinkList;

    public String getIntentCatId() {
        return intentCatId;
    }

    public void setIntentCatId(String intentCatId) {
        this.intentCatId = intentCatId;
    }

    public Display getDisplay() {
        return display;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public List<QueryAbility> getAbility() {
        return abilities;
    }

    public void setAbility(List<QueryAbility> abilities) {
        this.abilities = abilities;
    }

    public String getImpType() {
        return impType;
    }

    public void setImpType(String impType) {
        this.impType = impType;
    }

    public List<QueryAppLink> getAppLinkList() {
        return appLinkList;
    }

    public void setAppLinkList(List<QueryAppLink> appLinkList) {
        this.appLinkList = appLinkList;
    }

    @Override
    public String toString() {
        // Prints the list under the field name abilities, not under its JSON key ability.
        return "RelateAbility{" +
                "intentCatId='" + intentCatId + '\'' +
                ", display=" + display +
                ", abilities=" + abilities +
                ", impType='" + impType + '\'' +
                ", appLinkList=" + appLinkList +
                '}';
    }
}
