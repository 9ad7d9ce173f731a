package com.huawei.hag.assistant.bean.inquiry.req;

/**
 * 用户授权的用户信息 (InquiryAuth.user). No caller sets its fields.
 */
public class InquiryUser {
}
