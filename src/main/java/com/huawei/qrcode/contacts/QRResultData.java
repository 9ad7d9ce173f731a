package com.huawei.qrcode.contacts;

import android.text.SpannableStringBuilder;

/**
 * One row of the contact page: a tag ("Name", "Phone 1"...) and its content. Type 0 is plain
 * text, 1 a raw scan, 2 a phone number (shown with its span), 3 an email.
 */
public class QRResultData {
    private final String content;

    private final String tag;

    private int type;

    private SpannableStringBuilder phoneSpannableString;

    public QRResultData(String content, String tag) {
        this.content = content;
        this.tag = tag;
    }

    public String getContent() {
        return content;
    }

    public String getTag() {
        return tag;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public SpannableStringBuilder getPhoneSpannableString() {
        return phoneSpannableString;
    }

    public void setPhoneSpannableString(SpannableStringBuilder phoneSpannableString) {
        this.phoneSpannableString = phoneSpannableString;
    }
}
