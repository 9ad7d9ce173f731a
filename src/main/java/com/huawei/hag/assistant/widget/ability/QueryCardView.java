/*
 * Renders a QueryCard, together with its related app, in an inflated FastView through a
 * QueryWidgetLoader. Unlike CardView, renderCard keeps one instance per slot index in the instance
 * list. The old instance in that slot is destroyed before it is replaced, and the list is padded
 * with nulls up to the index. Data goes to the template either as the card's parameters or, when
 * an image url is given, as a JSON object carrying that url.
 */
package com.huawei.hag.assistant.widget.ability;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import app.fastview.loader.QueryWidgetLoader;
import app.util.HagLogger;

import com.huawei.fastengine.fastview.FastView;
import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QueryCardView
 */
public class QueryCardView extends BaseCardView {
    public Context context;
    public FastView fastView;
    public QueryCard card;
    public QueryRelateApp relateApp;
    public List<FastViewInstance> instances;

    public QueryCardView(Context context) {
        super(context);
        initView(context);
    }

    public QueryCardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(this.context).inflate(R.layout.hag_card_layout, this, true);
        fastView = findViewById(R.id.fastview);
    }

    /**
     * Store the parameters required for rendering.
     */
    public void setCardData(QueryCard card, QueryRelateApp relateApp, List<FastViewInstance> instances) {
        this.card = card;
        this.relateApp = relateApp;
        this.instances = instances;
        // The stored list is the caller's own, so renderCard's slot updates show up in it.
        HagLogger.logDebug("QueryCardView", "mCard:" + this.card + ",mApp:" + this.relateApp);
    }

    /**
     * render the card.
     */
    public void renderCard(int index, String imageUrl) {
        HagLogger.logInfo("QueryCardView", "render" + index);
        // Unlike CardView, a missing fastView also removes the card from its parent.
        if (card == null || TextUtils.isEmpty(card.getUrl()) || fastView == null) {
            HagLogger.logWarn("QueryCardView", "rend card with null path");
            removeFromParent();
            return;
        }
        FastViewInstance.FastViewInstanceBuilder builder = FastViewInstance.builder().setContext(context)
                .setJSBundleLoader(new QueryWidgetLoader(card.getUrl(), card, relateApp, context))
                .setRenderListener(this).registerCardMessage(this);
        builder.setViewWidth(1080);
        HagLogger.logDebug("QueryCardView", "set view width :1080");
        // Without a supplied list, the view creates its own. The index only sets its initial
        // capacity; the size starts at 0, so the padding loop below still runs.
        if (instances == null) {
            instances = new ArrayList<>(index);
        }
        // An existing instance is paused, stopped and destroyed in that order before being
        // replaced. Example: with size 2 and index 4, nulls are added at slots 2, 3 and 4 to reach
        // size 5, then slot 4 gets the new instance.
        if (index < instances.size()) {
            FastViewInstance instance = instances.get(index);
            if (instance != null) {
                instance.onPause();
                instance.onStop();
                instance.onDestroy();
            }
        } else {
            while (instances.size() <= index) {
                instances.add(null);
            }
        }
        FastViewInstance instance = builder.build();
        instances.set(index, instance);
        // A non-empty image url takes precedence, and the card's own parameters are then not
        // passed.
        if (TextUtils.isEmpty(imageUrl)) {
            renderWithParams(instance);
        } else {
            renderWithImage(instance, imageUrl);
        }
        HagLogger.logInfo("QueryCardView", "render card:" + card.getUrl());
    }

    /**
     * render with params
     */
    public final void renderWithParams(FastViewInstance instance) {
        // This follows the same rule as CardView: empty parameters render with no data argument.
        String param = card.getParameters();
        HagLogger.logDebug("QueryCardView", "card parameter:" + param);
        if (TextUtils.isEmpty(param)) {
            fastView.render(instance);
        } else {
            fastView.render(instance, param);
        }
    }

    /**
     * render with param image
     */
    public final void renderWithImage(FastViewInstance instance, String imageUrl) {
        try {
            JSONObject jsonObject = new JSONObject();
            // The url is sent as the only field, "imgData". If building the JSON fails, the card
            // renders with no data rather than not at all.
            jsonObject.put("imgData", imageUrl);
            fastView.render(instance, jsonObject.toString());
        } catch (JSONException e) {
            HagLogger.logError("QueryCardView", "parse image fail");
            fastView.render(instance);
        }
    }

    /**
     * remove the card from parent
     */
    public final void removeFromParent() {
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }
}
