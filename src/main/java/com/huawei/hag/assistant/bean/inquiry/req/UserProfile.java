package com.huawei.hag.assistant.bean.inquiry.req;

/**
 * The user profile of an IntentRequest. No caller sets its fields.
 */
public class UserProfile {
}
