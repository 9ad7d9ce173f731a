package com.huawei.hag.assistant.bean.qr;

/**
 * A slot as the old content screens send and store it: name and value (a Gson list).
 */
public class SlotReq {
    private String name;

    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "SlotReq{" +
                "name='" + name + '\'' +
                ", value='" + value + '\'' +
                '}';
    }
}
