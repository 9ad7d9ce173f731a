package com.huawei.hag.assistant.adapter;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that keeps its parent from intercepting touches unless the gesture is a clear vertical swipe
 *
 */
public class DotsViewPager extends ViewPager {
    private static final String TAG = "DotsViewPager";
    /**
     * Divisor for the vertical threshold. With a measured height of 800 px, a move must travel
     * more than 80 px vertically to count.
     */
    private static final int NUMBER_TEN = 10;

    private int rawX = 0;
    private int rawY = 0;

    /**
     * constructor
     *
     * @param context context
     */
    public DotsViewPager(Context context) {
        super(context);
    }

    /**
     * constructor
     *
     * @param context context
     * @param attrs attrs
     */
    public DotsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs a layout pass at the view's current bounds as soon as it is attached.
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        int currentX = 0;
        int currentY = 0;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Get the current gesture of the ViewPager to judge whether to slide horizontally or vertically
                currentX = (int) ev.getRawX();
                currentY = (int) ev.getRawY();
                // Hands the gesture back to the parent only when vertical travel exceeds
                // horizontal travel and the threshold. Any other move keeps the pager in control.
                if ((Math.abs(currentX - rawX) < Math.abs(currentY - rawY) && Math.abs(currentY
                        - rawY) > getMeasuredHeight() / NUMBER_TEN)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // The down position is stored as truncated raw screen coordinates. Later moves are
                // measured against it.
                rawX = (int) ev.getRawX();
                rawY = (int) ev.getRawY();
                // Claims the gesture at once on down, so the parent cannot intercept before the
                // direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * get the last down raw x
     *
     * @return the raw x
     */
    public int getLastDownRawX() {
        return rawX;
    }
}
