/*
 * Wraps an AlertDialog.Builder behind HwDialogInterface. Setters store buttons, title, list items
 * and content in the builder, and show() builds the real AlertDialog once, applying the stored
 * cancel flags and show/dismiss listeners to it. The outer object is itself an AlertDialog, but on
 * API 16 and above it only delegates to the inner dialog. Below API 16, show, dismiss, cancel and
 * onSearchRequested also act on the outer dialog through super. After dismiss() both the builder
 * and the inner dialog are dropped, so builder-backed setters do nothing and a later show()
 * returns at once.
 */
package com.huawei.qrcode.widget.hw.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;

import com.huawei.qrcode.util.LogX;
import com.huawei.qrcode.widget.WidgetBuilder;
import com.huawei.qrcode.widgetinterface.dialog.HwDialogInterface;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class RawAndroidDlg extends AlertDialog implements HwDialogInterface {
    
    private static final String TAG              = "RawDlg";
    
    private Context mContext;
    /**
     * Holds all configuration until show() creates the dialog. dismiss() sets it to null, after
     * which every setter that checks it is a silent no-op.
     */
    private Builder mBuilder;
    /**
     * Created lazily by the first show() and reused by later show() calls until dismiss() clears
     * it.
     */
    private AlertDialog mDialog;
    /**
     * Stored rather than applied at once because the inner dialog does not exist before show(). A
     * listener set after the first show() is never attached.
     */
    private OnShowListener mShowListener;
    private OnDismissListener mDismissListener;
    /**
     * Like the listeners, these flags reach the inner dialog only when show() creates it.
     */
    private boolean isCancelable = true;
    private boolean isCanceledOnTouchOutside = true;
    /**
     * Becomes true the first time setSearchRequestedReturn is called and never resets. From then
     * on onSearchRequested returns isSearchRequestedReturn instead of delegating.
     */
    private boolean isSearchRequestedModify = false;
    private boolean isSearchRequestedReturn = false;
    
    private static final int DefaultPaddingForEMUI305 = 16;
    /**
     * -1 means not yet computed. The constructor replaces it with 16 dp converted to pixels.
     */
    private int mPaddingForEMUI305 = -1;

    public RawAndroidDlg(Context context) {
        super(context);
        mContext = context;
        mBuilder = new Builder(context);
        if (mPaddingForEMUI305 < 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The cast truncates the scaled value, for example density 3.0 gives 48 px and density
            // 2.625 gives 42 px.
            mPaddingForEMUI305 = (int) ((DefaultPaddingForEMUI305) * dm.density);
        }
    }
    
    @Override
    public HwDialogInterface setPositiveButton(CharSequence text, OnClickListener listener) {
        // Null text becomes an empty label, so the button is still added, only without visible
        // text.
        if (text == null) {
            text = "";
        }
        if (mBuilder != null) {
            mBuilder.setPositiveButton(text, listener);
        }
        return this;
    }

    @Override
    public HwDialogInterface setPositiveButton(int textId, OnClickListener listener) {
        // Resolves the string through the context's resources. An unknown id throws
        // Resources.NotFoundException before anything reaches the builder.
        String text = mContext.getResources().getString(textId);
        return setPositiveButton(text, listener);
    }

    @Override
    public HwDialogInterface setNegativeButton(CharSequence text, OnClickListener listener) {
        if (text == null) {
            text = "";
        }
        if (mBuilder != null) {
            mBuilder.setNegativeButton(text, listener);
        }
        return this;
    }

    @Override
    public HwDialogInterface setNegativeButton(int textId, OnClickListener listener) {
        String text = mContext.getResources().getString(textId);
        return setNegativeButton(text, listener);
    }

    @Override
    public HwDialogInterface setNeutralButton(CharSequence text, OnClickListener listener) {
        if (text == null) {
            text = "";
        }
        if (mBuilder != null) {
            mBuilder.setNeutralButton(text, listener);
        }
        return this;
    }

    @Override
    public HwDialogInterface setNeutralButton(int textId, OnClickListener listener) {
        String text = mContext.getResources().getString(textId);
        return setNeutralButton(text, listener);
    }
    
    /**
     * When WidgetBuilder.isEmui305() is true, the view is first set through the padded reflective
     * call. If that fails, plain setView is the fallback, so the view still appears, only without
     * the side padding.
     */
    private HwDialogInterface initContentView(View view) {
        if (mBuilder != null) {
            if (WidgetBuilder.isEmui305()) {
                if (!isReflexCallSuccess(view)) {
                    LogX.e("RawAndroidDlg reflexCall fail.", false);
                    mBuilder.setView(view);
                } else {
                    LogX.i("RawAndroidDlg reflexCall success.", false);
                }
            } else {
                mBuilder.setView(view);
            }
        }
        return this;
    }

    @Override
    public HwDialogInterface setCustomContentView(View view) {
        return initContentView(view);
    }

    public void setCustomContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With a null parent, the layout's root layout parameters are not applied when inflating.
        View v = inflater.inflate(layoutResID, null);
        initContentView(v);
    }

    @Override
    public HwDialogInterface setTitle(String text) {
        if (mBuilder != null) {
            mBuilder.setTitle(text);
        }
        return this;
    }

    /**
     * Unlike the String overload, this returns nothing. Like it, it only updates the builder, so a
     * title set after show() does not reach the visible dialog.
     */
    @Override
    public void setTitle(int textId) {
        String text = mContext.getResources().getString(textId);
        if (mBuilder != null) {
            mBuilder.setTitle(text);
        }
    }

    @Override
    public HwDialogInterface setMessage(String text) {
        // Once shown, the message goes straight to the live dialog. Before that it goes to the
        // builder. This is the only setter that can change a dialog that is already created.
        if (mDialog != null) {
            mDialog.setMessage(text);
        } else {
            if (mBuilder != null) {
                mBuilder.setMessage(text);
            }
        }
        return this;
    }

    @Override
    public HwDialogInterface setMessage(int textId) {
        String text = mContext.getResources().getString(textId);
        return setMessage(text);
    }

    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        if (mBuilder != null) {
            mBuilder.setOnKeyListener(listener);
        }
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void setOnShowListener(OnShowListener listener) {
        mShowListener = listener;
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        if (mBuilder != null) {
            mBuilder.setOnCancelListener(listener);
        }
    }

    @Override
    public void setCancelable(boolean flag) {
        isCancelable = flag;
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        isCanceledOnTouchOutside = cancel;
    }

    @Override
    public HwDialogInterface setItems(CharSequence[] items, OnClickListener listener) {
        if (mBuilder != null) {
            mBuilder.setItems(items, listener);
        }
        return this;
    }

    @Override
    public HwDialogInterface setSingleChoiceItems(CharSequence[] items, int checkedItem,
            OnClickListener listener) {
        if (mBuilder != null) {
            mBuilder.setSingleChoiceItems(items, checkedItem, listener);
        }
        return this;
    }

    @Override
    public HwDialogInterface setAdapter(ListAdapter adapter, OnClickListener listener) {
        if (mBuilder != null) {
            mBuilder.setAdapter(adapter, listener);
        }
        return this;
    }

    @Override
    public void show() {
        if (mBuilder == null) {
            return;
        }
        // Only the first show() builds the dialog. Builder changes made after that are not
        // reflected in later show() calls.
        if (mDialog == null) {
            mDialog = mBuilder.create();
            mDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            mDialog.setCancelable(isCancelable);
            if (mShowListener != null) {
                mDialog.setOnShowListener(mShowListener);
            }
            if (mDismissListener != null) {
                mDialog.setOnDismissListener(mDismissListener);
            }
        }
        try {
            mDialog.show();
            // Below API 16 the outer dialog is shown as well. Any exception from either show is
            // logged and swallowed, so the caller gets no failure signal.
            if (canCallSuper()) {
                super.show();
            }
        } catch (Exception e) {
            Log.e(TAG, "showDialog failed.", e);
        }
    }

    @Override
    public void hide() {
        try {
            // Keeps mDialog, so the next show() redisplays the same instance with its current
            // state.
            if (mDialog != null) {
                mDialog.hide();
            }
        } catch (Exception e) {
            Log.e(TAG, "dimiss failed.", e);
        }
    }

    @Override
    public void dismiss() {
        try {
            if (mDialog != null) {
                mDialog.dismiss();
                // Clearing both means this object cannot be shown again. A caller needs a new
                // instance.
                mDialog = null;
                mBuilder = null;
            } else {
                // With no inner dialog yet, only the outer dialog is dismissed, and only below API
                // 16.
                if (canCallSuper()) {
                    super.dismiss();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "dimiss failed.", e);
        }
    }

    @Override
    public void cancel() {
        try {
            if (mDialog != null) {
                // Unlike dismiss(), this leaves mDialog and mBuilder set, so a later show() reuses
                // the cancelled inner dialog.
                mDialog.cancel();
            } else {
                if (canCallSuper()) {
                    super.cancel();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "dimiss failed.", e);
        }
    }

    @Override
    public final void setShowingOnClick(boolean bLogicShowing) {
        // A no-op until show() has created the inner dialog. mShowing is looked up on the
        // superclass of the inner dialog's runtime class, and the negation of bLogicShowing is
        // written. For example, passing true stores false.
        if (mDialog != null) {
            try {
                Field field = mDialog.getClass().getSuperclass()
                        .getDeclaredField("mShowing");
                // Makes the private field writable before field.set runs. The listed reflection
                // failures are logged and leave the flag unchanged.
                AccessController.doPrivileged(
                        new RawAndroidDlg.HwPrivilegedAction(field));
                field.set(mDialog, !bLogicShowing);
            } catch (NoSuchFieldException e) {
                Log.e(TAG, "showingDialog", e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "showingDialog", e);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "showingDialog", e);
            }
        }
    }

    @Override
    public void setSearchRequestedReturn(boolean value) {
        isSearchRequestedModify = true;
        isSearchRequestedReturn = value;
    }

    @Override
    public boolean onSearchRequested() {
        // The order of checks is: the pinned value if set, otherwise the outer dialog below API
        // 16, otherwise the inner dialog.
        return isSearchRequestedModify ? isSearchRequestedReturn : canCallSuper() ? 
                super.onSearchRequested() : mDialog.onSearchRequested();
    }
    
    @Override
    public Button getButton(int whichButton) {
        // Null before the first show() and after dismiss(), for every button id.
        return mDialog == null ? null : mDialog.getButton(whichButton);
    }
    
    @Override
    public boolean isShowing() {
        // Reports only the inner dialog. It is false before show() and after dismiss(), even below
        // API 16 where the outer dialog is also shown.
        return mDialog == null ? false : mDialog.isShowing();
    }
    
    public static boolean canCallSuper() {
        // JELLY_BEAN is API 16, so this is true only on older platforms.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN;
    }
    
    private boolean isReflexCallSuccess(View view) {
        boolean isReflexCallSuccess = true;
        try {
            // getMethod finds only public methods, so a builder without a public five-argument
            // setView fails here with NoSuchMethodException.
            Method method = Builder.class.getMethod("setView",
                    new Class[]{View.class, int.class, int.class, int.class,
                            int.class});
            // Passes the computed padding as the first and third int arguments and 0 as the second
            // and fourth.
            method.invoke(mBuilder, new Object[]{view, mPaddingForEMUI305, 0, mPaddingForEMUI305, 0});
        } catch (NoSuchMethodException e) {
            // Every failure path returns false, so initContentView falls back to the plain
            // setView.
            isReflexCallSuccess = false;
            LogX.e("RawAndroidDlg isReflexCallSuccess clazz.getMethod: ", e, false);
        } catch (IllegalAccessException e) {
            isReflexCallSuccess = false;
            LogX.e("RawAndroidDlg isReflexCallSuccess invoke: ", e, false);
        } catch (IllegalArgumentException e) {
            isReflexCallSuccess = false;
            LogX.e("RawAndroidDlg isReflexCallSuccess invoke: ", e, false);
        } catch (InvocationTargetException e) {
            isReflexCallSuccess = false;
            LogX.e("RawAndroidDlg isReflexCallSuccess invoke: ", e, false);
        }
        return isReflexCallSuccess;
    }
    
    /**
     * Implemented as a PrivilegedAction for use with AccessController methods.
     */
    private static class HwPrivilegedAction implements PrivilegedAction<Object> {
        Field field = null;

        public HwPrivilegedAction(Field field) {
            this.field = field;
        }

        @Override
        public Object run() {
            field.setAccessible(true);
            return null;
        }
    }
}
