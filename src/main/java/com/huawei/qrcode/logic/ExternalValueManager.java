/*
 * Holds one process-wide string that any caller can set and read through the lazily created
 * singleton; it starts null and each set replaces it.
 */
package com.huawei.qrcode.logic;

public class ExternalValueManager {
    private String externalValue;

    private ExternalValueManager() {
    }

    public static ExternalValueManager getInstance() {
        return SingletoneHolder.INSTANCE;
    }

    public String getExternalValue() {
        return externalValue;
    }

    public void setExternalValue(String externalValue) {
        this.externalValue = externalValue;
    }

    private static class SingletoneHolder {
        static final ExternalValueManager INSTANCE = new ExternalValueManager();
    }
}
