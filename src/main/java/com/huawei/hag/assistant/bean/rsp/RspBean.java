package com.huawei.hag.assistant.bean.rsp;

/**
 * Base of the list replies (abilities inquiry, products query): the same code and desc as
 * BaseRsp.
 */
public class RspBean extends BaseRsp {
}
