/*
 * Stand-in for the quick-app card engine's FastView (com.huawei.fastengine.fastview): the view a
 * card is rendered in. The stand-in runs no script: rendering asks the instance's JSBundleLoader,
 * on the loader's executor, for the card and its script, then on the main thread reports to the
 * instance's RenderListener. A card with a script (and data that is empty or a JSON object) is
 * shown as plain text, its name above one "key: value" line for each pair of the render data,
 * and reported as created and rendered (refreshed when the instance was rendered before); a card
 * without a script, or with data that is not JSON, is reported as an exception with one of the
 * ERROR_* codes.
 */
package com.huawei.fastengine.fastview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class FastView extends FrameLayout {
    /**
     * The loader gave no script.
     */
    public static final String ERROR_NO_SCRIPT = "1001";

    /**
     * The render data is not a JSON object.
     */
    public static final String ERROR_BAD_DATA = "1002";

    /**
     * The instance has no loader, or the loader failed.
     */
    public static final String ERROR_LOADER = "1003";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FastView(Context context) {
        super(context);
    }

    public FastView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void render(FastViewInstance instance) {
        render(instance, null);
    }

    public void render(final FastViewInstance instance, final String data) {
        if (instance == null) {
            return;
        }
        final JSBundleLoader loader = instance.loader;
        if (loader == null) {
            mainHandler.post(() -> fail(instance, ERROR_LOADER, "no JSBundleLoader"));
            return;
        }
        loader.execute(() -> {
            WidgetInfo widgetInfo = null;
            String script = null;
            String loadError = null;
            try {
                widgetInfo = loader.loadWidget();
                script = loader.getScript(widgetInfo);
            } catch (RuntimeException e) {
                loadError = String.valueOf(e.getMessage());
            }
            final WidgetInfo card = widgetInfo;
            final String cardScript = script;
            final String error = loadError;
            mainHandler.post(() -> show(instance, card, cardScript, data, error));
        });
    }

    private void show(FastViewInstance instance, WidgetInfo card, String script, String data, String loadError) {
        if (instance.isDestroyed()) {
            return;
        }
        if (loadError != null) {
            fail(instance, ERROR_LOADER, loadError);
            return;
        }
        if (TextUtils.isEmpty(script)) {
            fail(instance, ERROR_NO_SCRIPT, "no script for the card");
            return;
        }
        JSONObject values = new JSONObject();
        if (!TextUtils.isEmpty(data)) {
            try {
                values = new JSONObject(data);
            } catch (JSONException e) {
                fail(instance, ERROR_BAD_DATA, "card data is not a JSON object");
                return;
            }
        }
        if (instance.view != null) {
            removeView(instance.view);
        }
        StringBuilder shown = new StringBuilder();
        for (Iterator<String> keys = values.keys(); keys.hasNext();) {
            String key = keys.next();
            shown.append(shown.length() > 0 ? "\n" : "").append(key).append(": ").append(values.opt(key));
        }
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.addView(line(cardName(card), instance.viewWidth));
        view.addView(line(shown, instance.viewWidth));
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        instance.view = view;
        boolean refresh = instance.rendered;
        instance.rendered = true;
        RenderListener listener = instance.renderListener;
        if (listener != null) {
            listener.onViewCreated(instance, view);
            if (refresh) {
                listener.onRefreshSuccess(instance);
            } else {
                listener.onRenderSuccess(instance);
            }
        }
    }

    private TextView line(CharSequence shown, int maxWidth) {
        TextView line = new TextView(getContext());
        line.setGravity(Gravity.CENTER);
        line.setText(shown);
        if (maxWidth > 0) {
            line.setMaxWidth(maxWidth);
        }
        return line;
    }

    private static String cardName(WidgetInfo card) {
        if (card == null) {
            return "";
        }
        if (!TextUtils.isEmpty(card.getName())) {
            return card.getName();
        }
        FastAppInfo app = card.getFastAppInfo();
        return app == null || app.getName() == null ? "" : app.getName();
    }

    private void fail(FastViewInstance instance, String errorCode, String msg) {
        if (!instance.isDestroyed() && instance.renderListener != null) {
            instance.renderListener.onException(instance, errorCode, msg);
        }
    }
}
