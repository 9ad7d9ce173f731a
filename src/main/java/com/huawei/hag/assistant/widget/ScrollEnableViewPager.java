/*
 * A ViewPager whose paging can be switched off at runtime through setIsEnableScroll. When paging
 * is off, it swallows its own touches without moving and never intercepts touches from its
 * children.
 */
package com.huawei.hag.assistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * scroll enable view pager
 *
 */
public class ScrollEnableViewPager extends ViewPager {
    /**
     * Defaults to true, so the pager behaves as a plain ViewPager until scrolling is disabled.
     */
    public boolean scrollEnabled = true;

    public ScrollEnableViewPager(@NonNull Context context) {
        super(context);
    }

    public ScrollEnableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true while disabled consumes the event, so a swipe that lands on the pager
        // itself neither pages nor passes to views underneath.
        return scrollEnabled ? super.onTouchEvent(event) : true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When disabled, the pager never intercepts, so child views keep the gesture.
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    /**
     * ScrollEnable
     *
     * @param scrollEnable boolean
     */
    public void setIsEnableScroll(boolean scrollEnable) {
        this.scrollEnabled = scrollEnable;
    }
}
