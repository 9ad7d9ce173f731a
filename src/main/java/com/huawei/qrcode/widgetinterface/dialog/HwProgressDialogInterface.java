/*
 * Declares the progress dialog that WidgetBuilder.createProgressDialog returns, always a
 * RawProgressDialog. None of its methods return the dialog, so calls cannot be chained.
 */
package com.huawei.qrcode.widgetinterface.dialog;

/**
 * A progress dialog, as the library's screens use it (WidgetBuilder.createProgressDialog).
 */
public interface HwProgressDialogInterface {
    void setProgressStyle(int style);

    void setTitle(String title);

    void setMessage(CharSequence message);

    void setCancelable(boolean flag);

    void setCanceledOnTouchOutside(boolean cancel);

    void show();

    boolean isShowing();

    void dismiss();

    void setShowingOnClick(boolean bLogicShowing);

    void setSearchRequestedReturn(boolean value);
}
