package com.huawei.hag.assistant.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import huawei.android.widget.effect.engine.HwShadowEngine;

/**
 * customize shadow inherit FrameLayout
 */

public class LargeShadowRelayout extends FrameLayout {
    /**
     * Each layout owns one Large shadow engine bound to itself.
     */
    HwShadowEngine mShadowEngine = new HwShadowEngine(this, HwShadowEngine.ShadowType.Large);

    /**
     * LargeShadowRelayout
     *
     * @param context context
     */
    public LargeShadowRelayout(Context context) {
        super(context);
    }

    /**
     * LargeShadowRelayout
     *
     * @param context context
     * @param attrs attrs
     */
    public LargeShadowRelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * LargeShadowRelayout
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr default style attribute
     */
    public LargeShadowRelayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * LargeShadowRelayout
     *
     * @param context context
     * @param attrs attrs
     * @param defStyleAttr default style attribute
     * @param defStyleRes default style resource
     */
    public LargeShadowRelayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        ViewParent parent = getParent();
        // The shadow is drawn beyond this view's bounds, so the parent must not clip children.
        // Clipping is switched off only while the engine is enabled, and it is never turned back
        // on here.
        if (mShadowEngine.isEnable() && parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).setClipChildren(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shadow is rendered first so the layout's own content draws on top of it.
        mShadowEngine.renderShadow(canvas);
        super.onDraw(canvas);
    }

    /**
     * set ShadowEngine enable
     *
     * @param enable whether the shadow is enabled
     */
    public void setShadowEnable(boolean enable) {
        // The parent's clipping changes only on the next onLayout, not when this is called.
        mShadowEngine.setEnable(enable);
    }
}
