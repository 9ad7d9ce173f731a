/*
 * Stand-in for the vendor UI kit's HwMenuItemInterpolator (huawei.widget): the easing of menu item
 * animations, a fast-out slow-in curve (cubic Bezier through (0.4, 0) and (0.2, 1)) sampled into
 * the kit's LookupInterpolator.
 */
package huawei.widget;

public class HwMenuItemInterpolator extends LookupInterpolator {
    private static final int SAMPLES = 201;

    public HwMenuItemInterpolator() {
        super(sample());
    }

    private static float[] sample() {
        float[] values = new float[SAMPLES];
        for (int i = 0; i < SAMPLES; i++) {
            values[i] = bezierY(solveT((float) i / (SAMPLES - 1)));
        }
        return values;
    }

    private static float bezier(float t, float p1, float p2) {
        float u = 1 - t;
        return 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t;
    }

    private static float bezierY(float t) {
        return bezier(t, 0f, 1f);
    }

    /**
     * The curve parameter whose x is the given value, found by bisection (x grows with t).
     */
    private static float solveT(float x) {
        float low = 0f;
        float high = 1f;
        for (int i = 0; i < 30; i++) {
            float mid = (low + high) / 2;
            if (bezier(mid, 0.4f, 0.2f) < x) {
                low = mid;
            } else {
                high = mid;
            }
        }
        return (low + high) / 2;
    }
}
