package com.huawei.hag.assistant.module.common;

import android.content.Context;
import androidx.appcompat.widget.AppCompatSpinner;
import android.util.AttributeSet;

import com.huawei.hag.assistant.util.Logger;

/**
 * Spinner that also notifies its listener when the already selected item is selected again.
 */
public class ReSpinner extends AppCompatSpinner {
    private static final String TAG = "ReSpinner";

    public ReSpinner(Context context) {
        super(context);
    }

    public ReSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReSpinner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setSelection(int position) {
        // Compared before super.setSelection, since afterwards the positions always match. For
        // example, with item 2 selected, setSelection(2) gives true and the listener is fired
        // below, while setSelection(3) gives false and the normal change path notifies.
        boolean sameSelected = position == getSelectedItemPosition();
        Logger.debug(TAG, "isSameSelected:" + sameSelected);
        super.setSelection(position);
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }

    @Override
    public void setSelection(int position, boolean animate) {
        // Same rule as the one-argument version, without the debug log.
        boolean sameSelected = position == getSelectedItemPosition();
        super.setSelection(position, animate);
        if (sameSelected && getOnItemSelectedListener() != null) {
            getOnItemSelectedListener().onItemSelected(this, getSelectedView(), position, getSelectedItemId());
        }
    }
}
