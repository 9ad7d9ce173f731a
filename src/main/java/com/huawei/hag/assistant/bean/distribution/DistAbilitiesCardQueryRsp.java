/*
 * Response body of the dist-abilities cards query: the inherited RspBean fields plus a card list
 * that stays null until setCardList runs.
 */
package com.huawei.hag.assistant.bean.distribution;

import com.huawei.hag.assistant.bean.rsp.RspBean;

import java.util.List;

/**
 * Reply of the dist-abilities cards query: the cards to show.
 */
public class DistAbilitiesCardQueryRsp extends RspBean {
    private List<Card> cardList;

    public List<Card> getCardList() {
        return cardList;
    }

    public void setCardList(List<Card> cardList) {
        this.cardList = cardList;
    }

    @Override
    public String toString() {
        // Prints only the card list, without the inherited RspBean fields.
        return "DistAbilitiesCardQueryRsp{" + "cardList=" + cardList + '}';
    }
}
