/*
 * Holds one card parameter value of any type, stored and returned as given with no checks, so null
 * is kept.
 */
package com.huawei.hag.assistant.bean.inquiry;

/**
 * description CardParams
 */
public class CardParams {
    private Object cardParams;

    public Object getCardParams() {
        return this.cardParams;
    }

    public void setCardParams(Object cardParams) {
        this.cardParams = cardParams;
    }
}
