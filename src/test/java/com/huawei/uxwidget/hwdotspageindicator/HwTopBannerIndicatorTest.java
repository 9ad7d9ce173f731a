/*
 * Checks the indicator's timed auto-play against a real ViewPager. A four-page adapter and a 1000
 * ms carouselInterval from a built attribute set are wired together, and the views are attached in
 * an activity. play then advances simulated time in 16 ms frames. A touch-down on the pager must
 * stop auto-play and hold the page, and a touch-up must restart it so the next turn comes one
 * interval later.
 */
package com.huawei.uxwidget.hwdotspageindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.huawei.hag.assistant.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The dots indicator with a carousel interval: once attached it turns the pager a page after each
 * interval, a finger on the pager pauses it and lifting the finger resumes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwTopBannerIndicatorTest {

    @Test
    public void autoPlayTurnsPagesAndPausesWhileTouched() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Four pages, matching the count passed to setViewPager.
                return 4;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Pages are their own keys: instantiateItem returns the very view it adds.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new FrameLayout(container.getContext());
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The interval reaches the indicator only through the attribute set its constructor reads,
        // as 1000 ms.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.carouselInterval, "1000").build();
        HwTopBannerIndicator indicator = new HwTopBannerIndicator(activity, attrs);
        indicator.setViewPager(pager, 4);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        root.addView(indicator);
        activity.setContentView(root);
        // Idling runs the posted attach and layout work, and auto-play is checked only after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(indicator.isAutoPlaying());
        assertEquals(0, pager.getCurrentItem());

        // The first turn comes after the interval; its 600 ms scroll has settled by 1700 ms.
        play(root, 1700);
        assertEquals(1, pager.getCurrentItem());

        long now = SystemClock.uptimeMillis();
        // Down and up events use the same time for down and event time, at 10,10 inside the
        // 300-pixel-high pager.
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertFalse(indicator.isAutoPlaying());
        // 3000 ms spans three intervals, yet the page stays at 1 while the finger is down.
        play(root, 3000);
        assertEquals("paused while touched", 1, pager.getCurrentItem());

        now = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
        // 1100 ms covers one 1000 ms interval but not a second, so exactly one more turn, to page
        // 2, is expected.
        play(root, 1100);
        assertEquals("resumed after the finger is lifted", 2, pager.getCurrentItem());
    }

    /**
     * Lets time pass frame by frame, drawing the views as the screen would, so scrolls settle.
     */
    private static void play(View root, long millis) {
        // root must already be laid out: its size sizes the bitmap, and createBitmap throws on a
        // zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Each step idles the looper 16 ms and then draws, since ViewPager advances its scroll in
        // computeScroll during draw. The step count rounds up, so 1700 ms runs 107 frames, or 1712
        // ms.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(canvas);
        }
    }
}
