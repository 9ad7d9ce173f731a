/*
 * Closes the activity when a dialog's button is pressed or the dialog is cancelled. Both routes go
 * through run, which calls the notify listener, if there is one, and then finishes the activity.
 */
package com.huawei.qrcode.decode;

import android.app.Activity;
import android.content.DialogInterface;

import com.huawei.qrcode.logic.INotifyListener;

/**
 * Closes the scan screen from a dialog (its button or its cancel), telling the listener first.
 */
public final class FinishListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
    private final Activity activityToFinish;

    private final INotifyListener notifyListener;

    public FinishListener(Activity activityToFinish, INotifyListener notifyListener) {
        this.activityToFinish = activityToFinish;
        this.notifyListener = notifyListener;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        run();
    }

    private void run() {
        // A null listener is allowed, and the activity still finishes.
        if (notifyListener != null) {
            notifyListener.onNotifyCallBack();
        }
        activityToFinish.finish();
    }
}
