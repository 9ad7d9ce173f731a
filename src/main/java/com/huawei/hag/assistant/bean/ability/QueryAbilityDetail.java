/*
 * One ability entry in an intent query result: the ability itself, its related app, a card list,
 * an implementation type, card content and app links. Only cardList starts non-null, and the other
 * fields stay null unless JSON or a setter fills them.
 */
package com.huawei.hag.assistant.bean.ability;

import java.util.ArrayList;
import java.util.List;

public class QueryAbilityDetail {
    private QueryAbility ability;

    private QueryRelateApp relateApp;

    /**
     * The capacity of 4 only sizes the backing array; the list starts empty, and setCardList can
     * replace it with null.
     */
    private List<QueryCard> cardList = new ArrayList<>(4);

    /**
     * Stored as a String rather than the ImpType enum, so any mapping to that enum is left to
     * callers.
     */
    private String impType;

    /**
     * Despite the name, this is one String, not a collection.
     */
    private String cardContentList;

    private List<QueryAppLink> appLinkList;

    public QueryAbility getAbility() {
        return ability;
    }

    public void setAbility(QueryAbility ability) {
        this.ability = ability;
    }

    public QueryRelateApp getRelateApp() {
        return relateApp;
    }

    public void setRelateApp(QueryRelateApp relateApp) {
        this.relateApp = relateApp;
    }

    public List<QueryCard> getCardList() {
        return cardList;
    }

    public void setCardList(List<QueryCard> cardList) {
        this.cardList = cardList;
    }

    public String getImpType() {
        return impType;
    }

    public void setImpType(String impType) {
        this.impType = impType;
    }

    public String getCardContentList() {
        return cardContentList;
    }

    public void setCardContentList(String cardContentList) {
        this.cardContentList = cardContentList;
    }

    public List<QueryAppLink> getAppLinkList() {
        return appLinkList;
    }

    public void setAppLinkList(List<QueryAppLink> appLinkList) {
        this.appLinkList = appLinkList;
    }

    @Override
    public String toString() {
        // Lists print through List.toString, so an unset appLinkList shows as null while an
        // untouched cardList shows as [].
        return "QueryAbilityDetail{" +
                "ability=" + ability +
                ", relateApp=" + relateApp +
                ", cardList=" + cardList +
                ", impType='" + impType + '\'' +
                ", cardContentList='" + cardContentList + '\'' +
                ", appLinkList=" + appLinkList +
                '}';
    }
}
