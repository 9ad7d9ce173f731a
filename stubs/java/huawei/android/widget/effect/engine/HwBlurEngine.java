/*
 * Stand-in for the vendor UI kit's HwBlurEngine (huawei.android.widget.effect.engine): keeps the
 * views that want a blurred background, each with its blur type, on/off switch and overlay colour.
 * There is no blur on this host: drawing a shown target paints its overlay colour (or, without one,
 * the translucent tint of its blur type) behind the view's content.
 */
package huawei.android.widget.effect.engine;

import android.graphics.Canvas;
import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class HwBlurEngine {
    private static final HwBlurEngine INSTANCE = new HwBlurEngine();

    private final Map<View, Target> targets = new WeakHashMap<>();

    public static HwBlurEngine getInstance() {
        return INSTANCE;
    }

    public synchronized void addBlurTargetView(View view, BlurType blurType) {
        Target target = targets.get(view);
        if (target == null) {
            target = new Target();
            targets.put(view, target);
        }
        target.type = blurType == null ? BlurType.LightBlurWithGray : blurType;
        view.invalidate();
    }

    public synchronized void removeBlurTargetView(View view) {
        if (targets.remove(view) != null) {
            view.invalidate();
        }
    }

    public synchronized void setTargetViewBlurEnable(View view, boolean enable) {
        Target target = targets.get(view);
        if (target != null && target.enabled != enable) {
            target.enabled = enable;
            view.invalidate();
        }
    }

    public synchronized void setTargetViewOverlayColor(View view, int color) {
        Target target = targets.get(view);
        if (target != null) {
            target.overlayColor = color;
            view.invalidate();
        }
    }

    public synchronized boolean isShowHwBlur(View view) {
        Target target = targets.get(view);
        return target != null && target.enabled;
    }

    public void draw(Canvas canvas, View view) {
        int color;
        synchronized (this) {
            Target target = targets.get(view);
            if (target == null || !target.enabled) {
                return;
            }
            color = target.overlayColor != 0 ? target.overlayColor : target.type.tint;
        }
        canvas.drawColor(color);
    }

    private static final class Target {
        BlurType type = BlurType.LightBlurWithGray;

        boolean enabled;

        int overlayColor;
    }

    /**
     * Blur types by their value in resources and attributes; each has the tint drawn in its place.
     */
    public enum BlurType {
        LightBlur(0, 0xCCFFFFFF),
        LightBlurWithGray(1, 0xCCF1F3F5),
        DarkBlur(2, 0xCC000000);

        private final int value;

        private final int tint;

        BlurType(int value, int tint) {
            this.value = value;
            this.tint = tint;
        }

        /**
         * The type of the given value; LightBlurWithGray for a value that names none.
         */
        public static BlurType fromTypeValue(int value) {
            for (BlurType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return LightBlurWithGray;
        }
    }
}
