/*
 * Stand-in for the vendor UI kit's HwShadowEngine (huawei.android.widget.effect.engine): draws a
 * plain soft shadow under its view, sized by the shadow type, in the colour and corner radius of the
 * kit's ShadowConfig, while enabled.
 */
package huawei.android.widget.effect.engine;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import huawei.widget.ShadowConfig;

public class HwShadowEngine {
    private final View view;

    private final ShadowType type;

    private final ShadowConfig config = new ShadowConfig();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF rect = new RectF();

    public HwShadowEngine(View view, ShadowType type) {
        this.view = view;
        this.type = type;
    }

    public boolean isEnable() {
        return config.enabled;
    }

    public void setEnable(boolean enable) {
        if (config.enabled != enable) {
            config.enabled = enable;
            view.invalidate();
        }
    }

    public void renderShadow(Canvas canvas) {
        if (!config.enabled || view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        float density = view.getResources().getDisplayMetrics().density;
        float offset = type.elevationDp * density;
        int layers = 3;
        for (int i = 1; i <= layers; i++) {
            float spread = offset * i / layers;
            paint.setColor(Color.argb((int) (Color.alpha(config.color) * config.minScale * 2 / i),
                Color.red(config.color), Color.green(config.color), Color.blue(config.color)));
            rect.set(-spread / 2, spread / 2, view.getWidth() + spread / 2, view.getHeight() + spread);
            canvas.drawRoundRect(rect, config.radius * density, config.radius * density, paint);
        }
    }

    public enum ShadowType {
        Small(2),
        Medium(4),
        Large(8);

        private final int elevationDp;

        ShadowType(int elevationDp) {
            this.elevationDp = elevationDp;
        }
    }
}
