/*
 * Recognises contact-card scan text by its leading marker: MECARD text starts with "MECARD:" and
 * vCard text with "BEGIN:VCARD".
 */
package com.huawei.qrcode.util;

import android.text.TextUtils;

public class QrcodeContactsUtil {
    private static final String CONTACTS_VCARD = "BEGIN:VCARD";
    private static final String CONTACTS_MECARD = "MECARD:";

    /**
     * * <扫码结果是否是 mecard 名片>
     * 
     * @param rawText
     *            String类型
     * @return boolean类型
     */
    public static boolean isMECard(String rawText) {
        boolean isMeCardText = false;
        // Null or empty text is logged and reported as false rather than throwing.
        if (TextUtils.isEmpty(rawText)) {
            LogX.d("QrcodeContactsUtil isMECard rawText is null.", false);
        }
        else if (rawText.startsWith(CONTACTS_MECARD)) {
            isMeCardText = true;
        }
        return isMeCardText;
    }
    /**
     * * <扫码结果是否是 Vcard 名片>
     * 
     * @param rawText
     *            String类型
     * @return boolean类型
     */
    public static boolean isVCard(String rawText) {
        boolean isVCardText = false;
        if (TextUtils.isEmpty(rawText)) {
            LogX.d("QrcodeContactsUtil isVCard rawText is null.", false);
        }
        else if (rawText.startsWith(CONTACTS_VCARD)) {
            isVCardText = true;
        }
        return isVCardText;
    }
}
