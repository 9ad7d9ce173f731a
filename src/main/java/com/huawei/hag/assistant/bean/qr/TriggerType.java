package com.huawei.hag.assistant.bean.qr;

/**
 * Raw trigger types of an intent, as listed in the QR code's "triggerType" array.
 * AbilityUtils.mapTriggerType groups them: the four input kinds are user queries (1), EVENT is 2
 * and PERMANENT is 3.
 */
public enum TriggerType {
    KEYWORDS(1),
    VOICE(2),
    IMAGE(3),
    BARCODE(4),
    EVENT(5),
    PERMANENT(6);

    private final int value;

    TriggerType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
