/*
 * Holds the namespace that names the kind of a directive in an inquiry reply; the public field and
 * its accessors share one value.
 */
package com.huawei.hag.assistant.bean.inquiry.rsp;

/**
 * 指令头：namespace 指明指令的种类，"Render" 的指令体带卡片
 *
 */
public class InquiryResultHead {
    /**
     * 指令的命名空间
     */
    public String namespace;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    @Override
    public String toString() {
        return "InquiryResultHead{" + "namespace='" + namespace + '\'' + '}';
    }
}
