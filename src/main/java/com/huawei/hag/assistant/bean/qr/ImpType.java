package com.huawei.hag.assistant.bean.qr;

/**
 * How an intent of the QR code shows its result: the "impType" of an intent.
 * The codes follow type.CardType (CARD 0, CONTENT 1, APP 2), the old screens' code for the same
 * three kinds.
 */
public enum ImpType {
    CARD(0),
    CONTENT(1),
    APP(2);

    private final int impType;

    ImpType(int impType) {
        this.impType = impType;
    }

    public int getImpType() {
        return impType;
    }
}
