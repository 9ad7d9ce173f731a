/*
 * A ProgressDialog that also implements HwProgressDialogInterface. Nearly every method forwards
 * unchanged to the ProgressDialog implementation. Only show and dismiss add behavior: they catch
 * and log any exception instead of letting it propagate. Two more methods go beyond forwarding:
 * setShowingOnClick writes the private mShowing flag by reflection, and onSearchRequested can be
 * pinned to a fixed answer through setSearchRequestedReturn.
 */
package com.huawei.qrcode.widget.hw.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.huawei.qrcode.widgetinterface.dialog.HwProgressDialogInterface;

import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.text.NumberFormat;

public class RawProgressDialog extends ProgressDialog implements HwProgressDialogInterface{
    
    private static final String TAG   = "RawProgressDialog";
    /**
     * Set to true by the first setSearchRequestedReturn call and never reset. It decides whether
     * onSearchRequested delegates.
     */
    private boolean isSearchRequestedModify = false;
    private boolean isSearchRequestedReturn = false;

    public RawProgressDialog(Context context) {
        super(context);
    }
    
    /**
     * This and the following setters and getters forward directly to ProgressDialog. The range and
     * format handling are entirely the base class's.
     */
    @Override
    public void setProgressStyle(int style) {
        super.setProgressStyle(style);
    }
    
    @Override
    public void setIndeterminate(boolean indeterminate) {
        super.setIndeterminate(indeterminate);
    }
    
    @Override
    public void setProgressNumberFormat(String format) {
        super.setProgressNumberFormat(format);
    }
    
    @Override
    public void setProgressPercentFormat(NumberFormat format) {
        super.setProgressPercentFormat(format);
    }
    
    @Override
    public void setProgress(int value) {
        super.setProgress(value);
    }
    
    @Override
    public void setSecondaryProgress(int secondaryProgress) {
        super.setSecondaryProgress(secondaryProgress);
    }
    
    @Override
    public int getProgress() {
        return super.getProgress();
    }
    
    @Override
    public int getSecondaryProgress() {
        return super.getSecondaryProgress();
    }
    
    @Override
    public int getMax() {
        return super.getMax();
    }
    
    @Override
    public void setMax(int max) {
        super.setMax(max);
    }
    
    @Override
    public void incrementProgressBy(int diff) {
        super.incrementProgressBy(diff);
    }
    
    @Override
    public void incrementSecondaryProgressBy(int diff) {
        super.incrementSecondaryProgressBy(diff);
    }
    
    @Override
    public void setProgressDrawable(Drawable d) {
        super.setProgressDrawable(d);
    }
    
    @Override
    public void setIndeterminateDrawable(Drawable d) {
    	super.setIndeterminateDrawable(d);
    }
    
    @Override
    public boolean isIndeterminate() {
    	return super.isIndeterminate();
    }
    
    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }
    
    @Override
    public void setMessage(CharSequence message) {
        super.setMessage(message);
    }
    
    @Override
    public void show() {
        // Exceptions from showing are logged and swallowed, so a failed show is invisible to the
        // caller except through isShowing().
        try {
            super.show();
        } catch (Exception e) {
            Log.e(TAG, "show failed.", e);
        }
    }
    
    @Override
    public void dismiss() {
        try {
            // As with show(), a failure here is only logged, and the dialog may stay on screen.
            super.dismiss();
        } catch (Exception e) {
            Log.e(TAG, "dismiss failed.", e);
        }
    }
    
    @Override
    public void setButton(int whichButton, CharSequence text, OnClickListener listener) {
        super.setButton(whichButton, text, listener);
    }

	@Override
	public void setView(View view) {
		super.setView(view);
	}
	
	@Override
    public final void setShowingOnClick(boolean bLogicShowing) {
        try {
            // Looks up mShowing among the fields declared by the base Dialog class.
            // Unlike RawAndroidDlg, the value is written as given, not negated.
            Field field = Dialog.class.getDeclaredField("mShowing");
            AccessController.doPrivileged(new HwPrivilegedAction(field));
            // Writes the flag on this instance. NoSuchFieldException, IllegalAccessException and
            // IllegalArgumentException are logged and leave the flag as it was.
            field.set(this, bLogicShowing);
        } catch (NoSuchFieldException e) {
            Log.e(TAG, "showingDialog", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "showingDialog", e);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "showingDialog", e);
        }
    }
	
	 @Override
	 public void setSearchRequestedReturn(boolean value) {
	     // Pins the search answer for the rest of this dialog's life. No call restores the default
	     // delegation.
	     isSearchRequestedModify = true;
	     isSearchRequestedReturn = value;
	 }

	 @Override
     public boolean onSearchRequested() {
         // Without a prior setSearchRequestedReturn call, the ProgressDialog default is used.
         return isSearchRequestedModify ?
                 isSearchRequestedReturn : super.onSearchRequested();
     }
	/**
	* Implemented as a PrivilegedAction for use with AccessController methods.  
	*/
	private static class HwPrivilegedAction implements PrivilegedAction<Object> {
		Field field = null;
		
		public HwPrivilegedAction(Field f) {
			this.field = f;
		}
		
		@Override
		public Object run() {
			// Called inside AccessController.doPrivileged, so the field becomes writable before
			// setShowingOnClick calls field.set.
			field.setAccessible(true);
			return null;
		}
	}
}
