/*
 * Draws a row of dot indicators for a ViewPager with at least three pages and can advance the
 * pager on a timer. setViewPager wires everything up: it stores the pager, sets the dot count,
 * swaps in a FixedDurationScroller through reflection, observes the adapter, registers itself as
 * the page-change listener and installs a touch listener. Page callbacks move the highlighted dot
 * and are forwarded to an optional outer listener. Drag, touch and attach events stop or restart
 * the auto-play runnable on a shared Handler. updatePositions recomputes dot positions from the
 * measured size whenever measurement, size or page count changes, and onDraw paints them.
 */
package com.huawei.uxwidget.hwdotspageindicator;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.uxwidget.NotProguard;
import com.huawei.uxwidget.res.R;

import java.lang.reflect.Field;

public class HwTopBannerIndicator extends View implements ViewPager.OnPageChangeListener {

    private Context mContext;
    public boolean mRecycle = true;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mPageChangeListener;
    private PagerAdapter mObservedAdapter;
    /**
     * When the adapter reports a change, layout runs again with the unchanged stored count,
     * because only setViewPager ever sets the count.
     */
    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            setPageCount(mPageCount);
        }
    };
    /**
     * Number of dots, taken from setViewPager's count argument rather than from the adapter.
     */
    private int mPageCount;
    /**
     * Index of the highlighted dot, kept as the pager's current item modulo mPageCount.
     */
    private int mCurrentPage;
    private boolean mNeedChangeScrollDuration = false;
    private boolean mTouchEnabled = false;
    /**
     * Set only by replaceScroller, and setScrollDuration does nothing while it is null.
     */
    private FixedDurationScroller mScroller;
    private Paint mStrokePaint;
    private Paint mTextPaint;
    private Paint mUnselectedPaint;
    private Paint mSelectedPaint;
    private float mUnselectedDiameter;
    private float mSelectedDiameter;
    private float mSelectedCenterX;
    private float mCenterY;
    private int mTopMargin;
    private int mBottomMargin;
    /**
     * X centre of each dot, rebuilt by updatePositions with one slot per page.
     */
    private float[] mDotCenterX;
    private float mSelectedRadius;
    private int mUnselectedColor;
    private int mSelectedColor;
    private float mUnselectedRadius;
    private float mCircleSpacing;
    private int mAlign;
    private int mStrokeColor;
    private float mStrokeWidth;
    private boolean mLargeScreen = false;
    private boolean mAttached;
    private boolean mMultiBanner;
    private int mNumberTextColor;
    private float mNumberTextSize;

    /**
     * Auto-play delay in milliseconds, read from the carouselInterval attribute; every check
     * treats zero or less as auto-play being off.
     */
    private float mCarouselInterval;
    private boolean mAutoPlaying;
    /**
     * Checked only by startAutoPlay, so when false, start requests are ignored while stopping
     * still works.
     */
    private boolean mCanAutoMove = true;
    private Handler mHandler;
    /**
     * Advances the pager one item with smooth scrolling and posts itself again while auto-play
     * stays on and the interval is positive. With no adapter, or with fewer than three pages, it
     * does nothing and does not repost, which ends the chain.
     */
    private Runnable mAutoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (mViewPager != null && mViewPager.getAdapter() != null && 3 <= mPageCount) {
                int current = mViewPager.getCurrentItem();
                mViewPager.setCurrentItem(++current, true);
                if (mAutoPlaying) {
                    // The next run is posted with no delay when the new index is 0, and after the
                    // interval otherwise.
                    if (current == 0) {
                        if (mCarouselInterval > 0.0F) {
                            mHandler.post(mAutoPlayRunnable);
                        } else {
                            stopAutoPlay();
                        }
                    } else if (mCarouselInterval > 0.0F) {
                        mHandler.postDelayed(mAutoPlayRunnable, (int) mCarouselInterval);
                    } else {
                        stopAutoPlay();
                    }
                } else {
                    stopAutoPlay();
                }
            }

        }
    };

    public HwTopBannerIndicator(Context context) {
        this(context, (AttributeSet) null);
    }

    public HwTopBannerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the PointIndicator attributes, falling back to library resources for colours and
     * sizes, and turns auto-play on only when the interval is positive.
     */
    public HwTopBannerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PointIndicator, defStyleAttr, 0);
        mCarouselInterval = a.getFloat(R.styleable.PointIndicator_carouselInterval, 0.0F);
        if (mCarouselInterval > 0.0F) {
            mAutoPlaying = true;
        } else {
            mAutoPlaying = false;
        }

        mUnselectedColor = a.getColor(R.styleable.PointIndicator_unSelectedColor, getResources().getColor(R.color.indicator_unselected_color));
        mSelectedColor = a.getColor(R.styleable.PointIndicator_selectedColor, getResources().getColor(R.color.indicator_selected_color));
        mUnselectedRadius = a.getDimension(R.styleable.PointIndicator_unSelectedRadius, (float) getResources().getDimensionPixelSize(R.dimen.indicator_default_unselected_dot_size));
        mSelectedRadius = a.getDimension(R.styleable.PointIndicator_selectedRadius, (float) getResources().getDimensionPixelSize(R.dimen.indicator_default_selected_dot_size));
        mCircleSpacing = a.getDimension(R.styleable.PointIndicator_circleSpacing, (float) getResources().getDimensionPixelSize(R.dimen.indicator_default_gap));
        mAlign = a.getInt(R.styleable.PointIndicator_PointIndicatorAlign, 0);
        mStrokeColor = a.getColor(R.styleable.PointIndicator_topBannerIndicatorStrokeColor, getResources().getColor(R.color.indicator_stroke_color));
        mStrokeWidth = a.getDimension(R.styleable.PointIndicator_strokeWidth, (float) getResources().getDimensionPixelSize(R.dimen.indicator_default_strokewidth));
        mMultiBanner = a.getBoolean(R.styleable.PointIndicator_isMultiBanner, false);
        mNumberTextColor = a.getColor(R.styleable.PointIndicator_numberTextColor, getResources().getColor(R.color.number_indicator_textcolor));
        mNumberTextSize = a.getDimension(R.styleable.PointIndicator_numberTextSize, (float) getResources().getDimensionPixelSize(R.dimen.number_indicator_textsize));
        a.recycle();
        // init builds its paints from the colours and sizes read above, so it must run after them.
        init();
    }

    private void init() {
        Resources res = getResources();
        // Multi-banner mode forces the large-screen flag; otherwise the flag comes from the
        // configuration's screen size.
        mLargeScreen = mMultiBanner ? true : isLargeScreen(mContext);
        mTopMargin = res.getDimensionPixelSize(R.dimen.indicator_default_top_margin);
        mBottomMargin = res.getDimensionPixelSize(R.dimen.indicator_default_bottom_margin);
        mUnselectedDiameter = mUnselectedRadius * 2.0F;
        mSelectedDiameter = mSelectedRadius * 2.0F;
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, which every paint here uses.
        mUnselectedPaint = new Paint(1);
        mUnselectedPaint.setColor(mUnselectedColor);
        mSelectedPaint = new Paint(1);
        mSelectedPaint.setColor(mSelectedColor);
        mStrokePaint = new Paint(1);
        mStrokePaint.setColor(mStrokeColor);
        mStrokePaint.setStrokeWidth(mStrokeWidth);
        // The stroke paint outlines every dot, selected or not, in the stroke colour.
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mTextPaint = new Paint(1);
        mTextPaint.setColor(mNumberTextColor);
        mTextPaint.setTextSize(mNumberTextSize);
        // The Handler is created here only when auto-play starts on; otherwise startAutoPlay
        // creates one on demand.
        if (mAutoPlaying) {
            initHandler();
        }

        // Auto-play follows window attachment, starting on attach and stopping on detach, but
        // attach events change nothing until a pager with an adapter has been set.
        this.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (mViewPager != null && mViewPager.getAdapter() != null) {
                    // mAttached decides whether onPageSelected moves the dot through
                    // setSelectedPage or only recomputes it.
                    mAttached = true;
                    if (mCarouselInterval > 0.0F) {
                        startAutoPlay();
                    } else {
                        stopAutoPlay();
                    }
                }

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (mViewPager != null && mViewPager.getAdapter() != null) {
                    int current = mViewPager.getCurrentItem();
                    mViewPager.setCurrentItem(current);
                    mAttached = false;
                    if (mCarouselInterval > 0.0F) {
                        stopAutoPlay();
                    }
                } else {
                    Log.d("TAG", "viewpager is null !");
                }

            }
        });
    }

    /**
     * Creates the Handler lazily; stopAutoPlay sets it to null, so this runs again after each
     * stop.
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
    }

    @NotProguard
    public boolean isAutoPlaying() {
        return mAutoPlaying;
    }

    @NotProguard
    public void startAutoPlay() {
        if (mCanAutoMove) {
            mAutoPlaying = true;
            initHandler();
            // Removing pending runs first keeps at most one runnable scheduled, so repeated starts
            // from touch and scroll-state events do not stack.
            mHandler.removeCallbacks(mAutoPlayRunnable);
            mHandler.postDelayed(mAutoPlayRunnable, (int) mCarouselInterval);
        }
    }

    @NotProguard
    public void stopAutoPlay() {
        mAutoPlaying = false;
        if (mHandler != null) {
            mHandler.removeCallbacks(mAutoPlayRunnable);
        }
        // The handler is dropped along with its callbacks, and any later start builds a new one
        // through initHandler.
        mHandler = null;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListener = listener;
    }

    /**
     * Pagers without an adapter are ignored with a warning. With a count below three the pager is
     * stored, but no scroller, observer or listener is installed.
     */
    @NotProguard
    public void setViewPager(ViewPager viewpager, int count) {
        if (viewpager != null && viewpager.getAdapter() != null) {
            mViewPager = viewpager;
            if (3 <= count) {
                setPageCount(count);

                // Swap the ViewPager's private scroller for one with a fixed duration.
                try {
                    Field e = ViewPager.class.getDeclaredField("mScroller");
                    e.setAccessible(true);
                    // A failure here is only printed, and the pager keeps its own scroller.
                    e.set(mViewPager, new FixedDurationScroller(viewpager.getContext(), new FastOutSlowInInterpolator()));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Unregistering from the previous adapter first keeps a single observer registered
                // when setViewPager is called again.
                if (mObservedAdapter != null) {
                    mObservedAdapter.unregisterDataSetObserver(mDataSetObserver);
                }
                mObservedAdapter = viewpager.getAdapter();
                mObservedAdapter.registerDataSetObserver(mDataSetObserver);
                // This replaces any listener already set through this setter on the pager; outer
                // code still receives callbacks through mPageChangeListener, which this view
                // forwards to.
                viewpager.setOnPageChangeListener(this);
                updateSelectedPosition();
                // When the flag was set before this call, the interpolated scroller installed
                // above is replaced by a FixedDurationScroller with the default interpolator, held
                // in mScroller so that setScrollDuration can change it.
                if (mNeedChangeScrollDuration) {
                    replaceScroller();
                }

                mViewPager.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Action codes 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL: a
                        // finger down pauses auto-play, and lifting or cancelling restarts it when
                        // an interval is set.
                        switch (event.getAction()) {
                            case 0:
                                if (mCarouselInterval > 0.0F) {
                                    stopAutoPlay();
                                }
                                break;
                            case 1:
                                if (mCarouselInterval > 0.0F) {
                                    startAutoPlay();
                                }
                                break;
                            case 2:
                            default:
                                break;
                            case 3:
                                if (mCarouselInterval > 0.0F) {
                                    startAutoPlay();
                                }
                        }

                        // Returning true consumes the touch so the pager never receives it, which
                        // blocks swiping; the default false lets the pager handle it.
                        return getBoolean();
                    }
                });
            }
        } else {
            Log.w("HwTopBannerIndicator", "setViewPage, viewPager = " + viewpager);
        }

    }

    /**
     * Sets the touch listener's return value, so passing true turns off swiping on the pager.
     */
    public void setBoolean(boolean enabled) {
        mTouchEnabled = enabled;
    }

    private boolean getBoolean() {
        return mTouchEnabled;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {
        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrolled(i, v, i1);
        }

    }

    @Override
    public void onPageSelected(int i) {
        if (mAttached) {
            // setSelectedPage records the position, but updateSelectedPosition then recomputes the
            // dot from the pager's current item.
            setSelectedPage(i);
        } else {
            // While detached, the dot position is recomputed without invalidating the view.
            updateSelectedPosition();
        }

        if (mPageChangeListener != null) {
            mPageChangeListener.onPageSelected(i);
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {
        // States 0, 1 and 2 are idle, dragging and settling: dragging always stops auto-play, and
        // idle or settling restarts it when an interval is set.
        switch (i) {
            case 0:
                if (mCarouselInterval > 0.0F) {
                    startAutoPlay();
                }
                break;
            case 1:
                stopAutoPlay();
                break;
            case 2:
                if (mCarouselInterval > 0.0F) {
                    startAutoPlay();
                }
        }

        if (mPageChangeListener != null) {
            mPageChangeListener.onPageScrollStateChanged(i);
        }

    }

    /**
     * Called by setViewPager and by the adapter observer; layout and redraw follow because the row
     * width depends on the count.
     */
    private void setPageCount(int count) {
        mPageCount = count;
        updatePositions();
        this.requestLayout();
        this.invalidate();
    }

    /**
     * Centres the row in the padded width. For example, a 200 px view without padding, three
     * pages, diameters 6 and 8 and spacing 4 gives a row 28 px wide, left at 86, and centres at
     * 90, 100 and 110.
     */
    private void updatePositions() {
        int paddingLeft = this.getPaddingLeft();
        int paddingTop = this.getPaddingTop();
        float dotsWidth = (float) (this.getMeasuredWidth() - this.getPaddingRight() - paddingLeft);
        float contentWidth = this.getDesiredWidth();
        float left = paddingLeft + (dotsWidth - contentWidth) / 2.0F;
        float offset = left + mSelectedDiameter / 2.0F;
        // A new array is allocated each time so that it matches the current count; with zero pages
        // it is empty and the loop does not run.
        mDotCenterX = new float[mPageCount];

        for (int i = 0; i < mPageCount; ++i) {
            mDotCenterX[i] = (float) i * (mUnselectedDiameter + mCircleSpacing) + offset;
        }

        // Integer division halves the height, so a 17 px tall view puts the dots at y 8.
        mCenterY = (float) (this.getMeasuredHeight() / 2);
        updateSelectedPosition();
    }

    private void updateSelectedPosition() {
        // Skipped when there are no pages, which also avoids a modulo by zero.
        if (mPageCount != 0) {
            // Wraps the pager index onto the dots, so item 7 with 3 pages selects dot 1; without a
            // pager the first dot is selected.
            mCurrentPage = mViewPager != null ? mViewPager.getCurrentItem() % (this.mPageCount) : 0;
            // The bounds check guards against a centre array built for an older, smaller count.
            if (mPageCount > 0 && null != mDotCenterX && mDotCenterX.length > mCurrentPage) {
                mSelectedCenterX = mDotCenterX[mCurrentPage];
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredHeight = this.getDesiredHeight();
        // AT_MOST (Integer.MIN_VALUE) caps the desired height at the limit, EXACTLY (1073741824)
        // takes the given size, and UNSPECIFIED keeps the desired height.
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case Integer.MIN_VALUE:
                desiredHeight = Math.min(desiredHeight, MeasureSpec.getSize(heightMeasureSpec));
                break;
            case 1073741824:
                desiredHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
            default:
                break;
        }

        this.setMeasuredDimension(widthMeasureSpec, desiredHeight);
        // Positions are recomputed after every measure because they depend on the measured width
        // and height.
        this.updatePositions();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Stores the new size so that updatePositions reads it.
        this.setMeasuredDimension(w, h);
        this.updatePositions();
    }

    /**
     * Top and bottom margins, plus the selected diameter, plus vertical padding: margins of 4 and
     * 4 with an 8 px dot and no padding give 16.
     */
    private int getDesiredHeight() {
        return (int) ((float) this.mTopMargin + (float) this.mBottomMargin + this.mSelectedDiameter)
                + this.getPaddingTop() + this.getPaddingBottom();
    }

    /**
     * Counts every dot at the unselected diameter, adds the extra width of the larger selected
     * dot, and adds one gap per neighbour pair: 3 pages, diameters 6 and 8 and gap 4 give 18 + 2 +
     * 8 = 28.
     */
    private float getDesiredWidth() {
        return this.mPageCount * this.mUnselectedDiameter + (this.mSelectedDiameter - this.mUnselectedDiameter)
                + (this.mPageCount - 1) * this.mCircleSpacing;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn below three pages. Unselected dots are drawn first, so the selected dot
        // is painted over its slot.
        if (this.mPageCount >= 3) {
            this.drawUnselected(canvas);
            this.drawSelected(canvas);
        }
    }

    public void setIsRecycle(boolean isRecycle) {
        mRecycle = isRecycle;
    }

    private void drawUnselected(Canvas canvas) {
        if (canvas == null) {
            Log.w("HwTopBannerIndicator", "drawUnselected, the canvas is null.");
        } else {
            for (int i = 0; i < this.mPageCount; ++i) {
                // Each dot is filled and then outlined with the stroke paint.
                canvas.drawCircle(mDotCenterX[i], mCenterY, mUnselectedRadius, mUnselectedPaint);
                canvas.drawCircle(this.mDotCenterX[i], mCenterY, mUnselectedRadius, mStrokePaint);
            }

        }
    }

    private void drawSelected(Canvas canvas) {
        if (canvas == null) {
            Log.w("HwTopBannerIndicator", "drawSelected, the canvas is null.");
        } else {
            // The selected dot is drawn at the current slot's centre with a radius of half the
            // selected diameter.
            canvas.drawCircle(mSelectedCenterX, mCenterY, mSelectedDiameter / 2.0F, mSelectedPaint);
            canvas.drawCircle(mSelectedCenterX, mCenterY, mSelectedDiameter / 2.0F, mStrokePaint);
        }

    }

    private void setSelectedPage(int position) {
        // Repeated positions and an empty row are ignored, with the values logged.
        if (position == mCurrentPage || mPageCount == 0) {
            Log.w("HwTopBannerIndicator", "setSelectedPage : mCurrentPage = " + mCurrentPage + ", now = " + position + ", mPageCount = " + mPageCount);
            return;
        }

        mCurrentPage = position;
        updateSelectedPosition();
        this.invalidate();
    }

    private void replaceScroller() {
        try {
            Field e = ViewPager.class.getDeclaredField("mScroller");
            e.setAccessible(true);
            this.mScroller = new FixedDurationScroller(this.mViewPager.getContext());
            e.set(this.mViewPager, this.mScroller);
        } catch (NoSuchFieldException ex) {
            ex.printStackTrace();
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Has an effect only after replaceScroller has run. With a 3000 ms interval, a request of 2500
     * is lowered to 2000; the interval is truncated to int before the integer arithmetic, and with
     * no interval any positive request becomes 0.
     */
    public void setScrollDuration(int scrollDuration) {
        if (this.mScroller != null) {
            // The scroll may take at most two thirds of the carousel interval.
            if (mCarouselInterval * 2.0F / 3.0F < scrollDuration) {
                scrollDuration = (int) mCarouselInterval * 2 / 3;
            }
            this.mScroller.setDuration(scrollDuration);
        }
    }

    /**
     * Must be set before setViewPager, which is the only caller of replaceScroller.
     */
    public void setIsNeedChangeViewPagerScrollDuration(boolean flag) {
        this.mNeedChangeScrollDuration = flag;
    }

    /**
     * Checked only by startAutoPlay.
     */
    public void setCanAutoMove(boolean canAutoMove) {
        mCanAutoMove = canAutoMove;
    }

    /**
     * Returns the pager's raw item, not the wrapped dot index.
     */
    public int getCurrentPage() {
        return mViewPager == null ? 0 : mViewPager.getCurrentItem();
    }

    /**
     * True when the configuration's screen size is large or extra large, and false for a null
     * context.
     */
    private boolean isLargeScreen(Context context) {
        return context != null ? ((context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                : false;
    }


}
