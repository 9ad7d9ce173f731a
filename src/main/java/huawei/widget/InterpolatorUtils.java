package huawei.widget;

import android.view.animation.Interpolator;

class InterpolatorUtils {
    static final Interpolator interpolator = new HwMenuItemInterpolator();

    /**
     * Linearly interpolates between two values.
     *
     * @param startValue startValue
     * @param endValue endValue
     * @param fraction fraction
     * @return linear result
     */
    static int lerp(int startValue, int endValue, float fraction) {
        // The scaled difference is rounded, e.g. lerp(0, 10, 0.25f) gives 3 because 2.5 rounds up.
        return startValue + Math.round(fraction * (endValue - startValue));
    }
}
