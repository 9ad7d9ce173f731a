/*
 * Maps an input fraction to an output by linear interpolation between equally spaced samples in
 * values, with inputs at or above 1 giving 1 and at or below 0 giving 0.
 */
package huawei.widget;

import android.view.animation.Interpolator;

abstract class LookupInterpolator implements Interpolator {
    private final float[] values;

    private final float step;

    /**
     * constructor
     *
     * @param values values
     */
    public LookupInterpolator(float[] values) {
        this.values = values;
        step = 1f / (this.values.length - 1);
    }

    @Override
    public float getInterpolation(float arg) {
        if (arg >= 1f) {
            return 1f;
        }

        if (arg <= 0f) {
            return 0f;
        }

        // Example with 5 values: step is 0.25, and an input of 0.6 gives position 2, quantized 0.5
        // and weight 0.4, so the result is values[2] + 0.4 × (values[3] − values[2]). Capping at
        // length − 2 keeps position + 1 inside the array.
        int position = Math.min((int) (arg * (values.length - 1)), values.length - 2);
        float quantized = position * step;
        float difference = arg - quantized;
        float weight = difference / step;
        return values[position] + weight * (values[position + 1] - values[position]);
    }
}
