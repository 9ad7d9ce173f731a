/*
 * Tests whether text is null or empty, optionally counting whitespace-only text as empty too.
 */
package com.huawei.qrcode.logic.down;

import android.text.TextUtils;

public class StringUtil {
    public static boolean isEmpty(CharSequence str, boolean trim) {
        return TextUtils.isEmpty(str) ? true : trim ? TextUtils.isEmpty(str.toString().trim()) : false;
    }
}
