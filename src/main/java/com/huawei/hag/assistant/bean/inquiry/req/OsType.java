/*
 * Lists operating system types, each holding a public name string; HAP, the only constant, carries
 * "Hap".
 */
package com.huawei.hag.assistant.bean.inquiry.req;

/**
 * Operating system types
 */
public enum OsType {
    HAP("Hap");

    /**
     * Type name
     */
    public String name;

    OsType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
