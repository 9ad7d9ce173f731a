/*
 * A key/value pair of two strings for Gson; keyAlias is written to and read from JSON under the
 * name "key" because of its annotation, while value keeps its own name.
 */
package com.huawei.hag.assistant.bean.req;

import com.google.gson.annotations.SerializedName;

public class Condition {
    @SerializedName("key")
    public String keyAlias;

    public String value;

    public Condition() {
    }

    public Condition(String keyAlias, String value) {
        this.keyAlias = keyAlias;
        this.value = value;
    }

    public String getKeyAlias() {
        return keyAlias;
    }

    public String getValue() {
        return value;
    }

    public void setKeyAlias(String keyAlias) {
        this.keyAlias = keyAlias;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
