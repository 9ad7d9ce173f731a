/*
 * Stand-in for the vendor UI kit's HwSearchView (com.huawei.support.widget): an ordinary
 * (AppCompat) SearchView, so it takes the androidx query-text listener its callers give it.
 */
package com.huawei.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import androidx.appcompat.widget.SearchView;

public class HwSearchView extends SearchView {
    public HwSearchView(Context context) {
        super(context);
    }

    public HwSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HwSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
