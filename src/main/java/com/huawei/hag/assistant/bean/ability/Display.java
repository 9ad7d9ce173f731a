package com.huawei.hag.assistant.bean.ability;

/**
 * How a related ability is shown in the old abilities-inquiry reply (RelateAbility.display). No
 * caller reads its fields.
 */
public class Display {
}
