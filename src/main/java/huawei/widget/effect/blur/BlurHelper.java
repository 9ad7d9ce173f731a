package huawei.widget.effect.blur;

import android.graphics.Canvas;
import android.view.View;

import huawei.android.widget.effect.engine.HwBlurEngine;
import huawei.android.widget.effect.engine.HwBlurEngine.BlurType;

/**
 * blur engine helper
 */
public class BlurHelper {
    private static BlurHelper instance = new BlurHelper();

    /**
     * Static and refreshed by every getInstance call. It stays null when the platform lacks the
     * engine method, and then every operation here does nothing.
     */
    private static HwBlurEngine engine;

    /**
     * get blur type
     *
     * @param blurType blur type value
     * @return blur type
     */
    public BlurType getBlurType(int blurType) {
        // Fallback used when fromTypeValue does not exist on the running platform.
        BlurType type = BlurType.LightBlurWithGray;
        try {
            type = BlurType.fromTypeValue(blurType);
        } catch (NoSuchMethodError error) {
            // do nothing
        }

        return type;
    }

    /**
     * get instance
     *
     * @return BlurHelper instance
     */
    public static BlurHelper getInstance() {
        try {
            // NoSuchMethodError is caught because the engine API may be missing on the device. In
            // that case the previous engine value is kept.
            engine = HwBlurEngine.getInstance();
        } catch (NoSuchMethodError error) {
            // do nothing
        }

        return instance;
    }

    /**
     * draw
     *
     * @param canvas Canvas to be drawn
     * @param view View to be drawn
     */
    public void draw(Canvas canvas, View view) {
        // Does nothing until getInstance has obtained an engine.
        if (engine != null) {
            engine.draw(canvas, view);
        }
    }

    /**
     * add HwBlur into target view
     *
     * @param targetView target view
     * @param blurType Blur type
     */
    public void addBlurTargetView(View targetView, BlurType blurType) {
        if (engine != null) {
            try {
                // A missing engine method is ignored, so the call has no effect on such platforms.
                engine.addBlurTargetView(targetView, blurType);
            } catch (NoSuchMethodError error) {
                // do nothing
            }
        }
    }

    /**
     * remove target view from HwBlurEngine
     *
     * @param targetView target view
     */
    public void removeBlurTargetView(View targetView) {
        if (engine != null) {
            try {
                engine.removeBlurTargetView(targetView);
            } catch (NoSuchMethodError error) {
                // do nothing
            }
        }
    }

    /**
     * enable or disable HwBlur on target view
     *
     * @param targetView target view
     * @param blurEnable blur enable
     */
    public void setTargetViewBlurEnable(View targetView, boolean blurEnable) {
        if (engine != null) {
            try {
                engine.setTargetViewBlurEnable(targetView, blurEnable);
            } catch (NoSuchMethodError error) {
                // do nothing
            }
        }
    }

    /**
     * set HwBlur overlay color
     * @param target target view
     * @param color overlay color
     */
    public void setTargetViewOverlayColor(View target, int color) {
        if (engine != null) {
            try {
                engine.setTargetViewOverlayColor(target, color);
            } catch (NoSuchMethodError error) {
                // do nothing
            }
        }
    }

    /**
     * get view is show blur
     *
     * @param targetView target view
     * @return If the target view can show HwBlur
     */
    public boolean isShowHwBlur(View targetView) {
        // Reports false when there is no engine or the engine method is missing.
        boolean isShowHwBlur = false;
        if (engine != null) {
            try {
                isShowHwBlur = engine.isShowHwBlur(targetView);
            } catch (NoSuchMethodError error) {
                // do nothing
            }
        }

        return isShowHwBlur;
    }
}
