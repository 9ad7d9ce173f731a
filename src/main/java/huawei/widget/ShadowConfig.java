/*
 * Mutable holder of shadow settings whose public fields callers read and assign directly.
 */
package huawei.widget;

import android.graphics.Color;

public class ShadowConfig {
    public int color = Color.BLACK;

    public float minScale = 0.05F;

    public float maxScale = 0.9F;

    public float scale = 1.0F;

    public float radius = 12.0F;

    public boolean enabled = true;
}
