package com.huawei.qrcode.result;

import android.app.Activity;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * This class handles barcode results as plain text.
 */
public final class TextResultHandler extends ResultHandler {

    public TextResultHandler(Activity activity, ParsedResult result, Result rawResult) {
        // Display text and secrecy come from the ResultHandler defaults.
        super(activity, result);
    }
}
