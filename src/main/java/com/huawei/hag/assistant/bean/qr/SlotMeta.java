/*
 * Holds the four fields of a slot's meta string once CommonUtil.parseSlotMeta splits it on the
 * pipe. That method leaves every field null when the string is empty or splits into anything but
 * four parts. Size and required stay text, so no number or flag is parsed here.
 */
package com.huawei.hag.assistant.bean.qr;

/**
 * The four fields of a slot's meta string "name|type|size|required".
 */
public class SlotMeta {
    private String name;

    private String type;

    private String size;

    private String required;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getRequired() {
        return required;
    }

    public void setRequired(String required) {
        this.required = required;
    }

    @Override
    public String toString() {
        return "SlotMeta{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", size='" + size + '\'' +
                ", required='" + required + '\'' +
                '}';
    }
}
