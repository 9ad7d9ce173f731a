package com.huawei.hag.assistant.bean.inquiry.rsp;

/**
 * How a related ability is shown (RelateAbility.display). No caller reads its fields.
 */
public class RelateAbilityDisplay {
}
