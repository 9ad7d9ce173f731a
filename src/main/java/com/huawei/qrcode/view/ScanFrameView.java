/*
 * Draws the scan frame in a view whose height is kept equal to the framing rect's. updateSize
 * stores the rect's size and resizes the layout to match. onDraw centres the rect horizontally and
 * draws eight short strokes for its corners, plus a full-width line at the sweep position while an
 * animator exists. startQrcodeAnimation and stopQrcodeAnimation create and drop that animator,
 * whose updates set sweep and trigger a redraw.
 */
package com.huawei.qrcode.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

/**
 * The scan frame: corner marks around the framing rect (centred across the view, which is as tall
 * as the rect) and a line that sweeps down it while scanning.
 */
public class ScanFrameView extends View {
    private static final long SWEEP_DURATION_MS = 2000L;

    private static final float CORNER_DP = 20f;

    private static final float STROKE_DP = 3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Pixels per dp, used to scale the corner length and the stroke width.
     */
    private final float density;

    private int frameWidth;

    private int frameHeight;

    private float sweep;

    private ValueAnimator animator;

    public ScanFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(STROKE_DP * density);
    }

    /**
     * @param width width of the framing rect
     * @param height height of the framing rect
     */
    public void updateSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Only a changed height calls setLayoutParams, which requests a new layout. When there are
        // no layout params yet, the size is still stored for onDraw.
        if (params != null && params.height != height) {
            params.height = height;
            setLayoutParams(params);
        }
        invalidate();
    }

    public void startQrcodeAnimation() {
        // A running animator is kept, so repeated starts do not stack animations.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_DURATION_MS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // sweep rises linearly from 0 to 1 over two seconds and then repeats without end.
                sweep = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopQrcodeAnimation() {
        if (animator != null) {
            animator.cancel();
            // Setting the animator to null is what makes onDraw stop drawing the sweep line.
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until updateSize has given a positive width and height.
        if (frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        // For example, a 1080 px view with a 720 px frame gives left 180 and right 900; at density
        // 3 each corner stroke is 60 px long.
        float left = (getWidth() - frameWidth) / 2f;
        float right = left + frameWidth;
        float bottom = frameHeight;
        float corner = CORNER_DP * density;
        canvas.drawLine(left, 0, left + corner, 0, paint);
        canvas.drawLine(left, 0, left, corner, paint);
        canvas.drawLine(right - corner, 0, right, 0, paint);
        canvas.drawLine(right, 0, right, corner, paint);
        canvas.drawLine(left, bottom, left + corner, bottom, paint);
        canvas.drawLine(left, bottom - corner, left, bottom, paint);
        canvas.drawLine(right - corner, bottom, right, bottom, paint);
        canvas.drawLine(right, bottom - corner, right, bottom, paint);
        if (animator != null) {
            // With sweep at 0.5 on a 720 px frame, the line is drawn at y 360.
            float y = sweep * frameHeight;
            canvas.drawLine(left, y, right, y, paint);
        }
    }
}
