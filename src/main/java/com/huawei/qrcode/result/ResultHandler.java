/*
 * Holds a ZXing ParsedResult together with the Activity that scanned it, and exposes the result's
 * type and display text; subclasses may override the secrecy flag and the display text.
 */
package com.huawei.qrcode.result;

import android.app.Activity;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

public abstract class ResultHandler {

    private final ParsedResult mResult;
    private final Activity mActivity;

    ResultHandler(Activity activity, ParsedResult result) {
        mResult = result;
        mActivity = activity;
    }

    public final ParsedResult getResult() {
        return mResult;
    }

    final Activity getActivity() {
        return mActivity;
    }

    /**
     * 
     * @return true if the result is meant to be kept secret
     */
    public boolean areContentsSecure() {
        return false;
    }

    public CharSequence getDisplayContents() {
        // Strips carriage returns only, so "a\r\nb" displays as "a\nb".
        return mResult.getDisplayResult().replace("\r", "");
    }

    public final ParsedResultType getType() {
        return mResult.getType();
    }

}
