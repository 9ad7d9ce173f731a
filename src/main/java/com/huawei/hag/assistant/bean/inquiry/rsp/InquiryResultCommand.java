/*
 * Pairs a head with a body as one command; InquiryAbilityReply and RelateAbility each hold lists
 * of these.
 */
package com.huawei.hag.assistant.bean.inquiry.rsp;

/**
 * 单个指令
 *
 */
public class InquiryResultCommand {
    public InquiryResultBody body;
    public InquiryResultHead head;

    public InquiryResultBody getBody() {
        return body;
    }

    public InquiryResultHead getHead() {
        return head;
    }

    public void setBody(InquiryResultBody body) {
        this.body = body;
    }

    public void setHead(InquiryResultHead head) {
        this.head = head;
    }
}
