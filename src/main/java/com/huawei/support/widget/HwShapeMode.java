/*
 * Enumerates two shape modes, BUBBLE and LINEAR, with no fields or behaviour.
 */
package com.huawei.support.widget;

public enum HwShapeMode {
    BUBBLE,
    LINEAR
}
