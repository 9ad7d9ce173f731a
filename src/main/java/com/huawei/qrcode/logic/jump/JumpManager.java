/*
 * Hands a scanned QR code string to another app by starting an activity in the given package with
 * a fixed custom action. The code and the value held by ExternalValueManager go along as extras.
 * Access is through a lazily created singleton, and launch failures are logged rather than thrown.
 */
package com.huawei.qrcode.logic.jump;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.qrcode.logic.ExternalValueManager;
import com.huawei.qrcode.util.LogX;

public class JumpManager {
    private JumpManager() {
    }

    /**
     * Holder class idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialization guarantees it is created once across threads.
     */
    private static class SingletoneHolder {
        static final JumpManager INSTANCE = new JumpManager();
    }

    public static JumpManager getInstance() {
        return SingletoneHolder.INSTANCE;
    }

    /**
     * jump to Activity
     *
     * @param context context used to start the activity
     * @param packageName target Package
     * @param qrcodeValue qrcodevalue
     */
    public void jumpToActivity(Context context, String packageName, String qrcodeValue) {
        if (context == null) {
            LogX.e("JumpManager jumpToActivity context is null.", false);
        } else {
            try {
                Intent intent = new Intent("com.huawei.intent.action.QRCODE");
                intent.setPackage(packageName);
                Bundle mBundle = new Bundle();
                mBundle.putString("qrcode_intent_key", qrcodeValue);
                mBundle.putString("intent_external_value",
                        ExternalValueManager.getInstance().getExternalValue());
                intent.putExtras(mBundle);
                // Starting an activity from a non-Activity context, such as an application or
                // service context, needs FLAG_ACTIVITY_NEW_TASK, or Android rejects the start.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                LogX.i("JumpManager jumpToActivity.", false);
            } catch (ActivityNotFoundException anfe) {
                LogX.e("JumpManager ActivityNotFoundException.", anfe, false);
            } catch (SecurityException se) {
                LogX.e("JumpManager SecurityException.", se, false);
            }
        }
    }
}
