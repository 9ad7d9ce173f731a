package com.huawei.hag.assistant.bean.req;

/**
 * The user part of the old abilities-inquiry request (AbilitiesReq.up). No caller fills it, so it
 * is sent empty or left out.
 */
public class Up {
}
