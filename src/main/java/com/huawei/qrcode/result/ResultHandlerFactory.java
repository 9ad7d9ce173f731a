/*
 * Turns a raw ZXing Result into a handler: parseResult classifies it with ResultParser, and
 * makeResultHandler logs the parsed type and wraps the result.
 */
package com.huawei.qrcode.result;

import android.util.Log;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.huawei.qrcode.CaptureActivity;

public final class ResultHandlerFactory {

    private ResultHandlerFactory() {
    }

    public static ResultHandler makeResultHandler(CaptureActivity activity, Result rawResult) {
        ParsedResult result = parseResult(rawResult);
        Log.d("ResultHandlerFactory", "result.getType()=" + result.getType());
        // Every parsed type, including contacts or URLs, gets the plain-text handler.
        return new TextResultHandler(activity, result, rawResult);
    }

    public static ParsedResult parseResult(Result rawResult) {
        return ResultParser.parseResult(rawResult);
    }
}
