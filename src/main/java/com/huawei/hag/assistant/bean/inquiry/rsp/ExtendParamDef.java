package com.huawei.hag.assistant.bean.inquiry.rsp;

/**
 * An extended parameter of a HapInfoItem (extendInfo). No caller reads its fields.
 */
public class ExtendParamDef {
}
