/*
 * Declares the alert dialog that WidgetBuilder.createDialog returns: a HwDialogCustom on vendor UI
 * 5.0 and later, otherwise a RawAndroidDlg. The button, setTitle(String), message, item and
 * custom-view setters return the dialog, so a screen can chain them before show. setTitle(int) and
 * the listener, cancel and lifecycle methods return nothing, so a chain has to end before them.
 */
package com.huawei.qrcode.widgetinterface.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;

/**
 * An alert dialog built step by step, as the library's screens use it (WidgetBuilder.createDialog).
 */
public interface HwDialogInterface {
    HwDialogInterface setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener);

    HwDialogInterface setPositiveButton(int textId, DialogInterface.OnClickListener listener);

    HwDialogInterface setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener);

    HwDialogInterface setNegativeButton(int textId, DialogInterface.OnClickListener listener);

    HwDialogInterface setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener);

    HwDialogInterface setNeutralButton(int textId, DialogInterface.OnClickListener listener);

    /**
     * On HwDialogCustom the given view goes inside the padded panel, and any earlier custom view
     * is removed.
     */
    HwDialogInterface setCustomContentView(View view);

    HwDialogInterface setTitle(String text);

    void setTitle(int textId);

    HwDialogInterface setMessage(String text);

    HwDialogInterface setMessage(int textId);

    void setOnKeyListener(DialogInterface.OnKeyListener listener);

    void setOnDismissListener(DialogInterface.OnDismissListener listener);

    void setOnShowListener(DialogInterface.OnShowListener listener);

    void setOnCancelListener(DialogInterface.OnCancelListener listener);

    void setCancelable(boolean flag);

    void setCanceledOnTouchOutside(boolean cancel);

    HwDialogInterface setItems(CharSequence[] items, DialogInterface.OnClickListener listener);

    HwDialogInterface setSingleChoiceItems(CharSequence[] items, int checkedItem,
            DialogInterface.OnClickListener listener);

    HwDialogInterface setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener);

    void show();

    void hide();

    void dismiss();

    void cancel();

    void setShowingOnClick(boolean bLogicShowing);

    void setSearchRequestedReturn(boolean value);

    boolean onSearchRequested();

    Button getButton(int whichButton);

    boolean isShowing();
}
