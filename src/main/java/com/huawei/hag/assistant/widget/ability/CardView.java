/*
 * Renders one Card's template in an inflated FastView. Callers set the data with setCard and then
 * call renderCard. If there is no card or template url, renderCard removes this view from its
 * parent. Otherwise it builds a FastViewInstance with a CardWidgetLoader, this view as listener
 * and a fixed width of 1080, and appends it to the caller's list. It then renders with the card's
 * parameters when they are present.
 */
package com.huawei.hag.assistant.widget.ability;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import app.fastview.loader.CardWidgetLoader;
import app.util.HagLogger;

import com.huawei.fastengine.fastview.FastView;
import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.distribution.Card;

import java.util.List;

/**
 * card view
 */
public class CardView extends BaseCardView {
    /**
     * This field is separate from BaseCardView's context; both are given the constructor's
     * context.
     */
    public Context context;
    public FastView fastView;
    public Card card;
    public List<FastViewInstance> instances;

    public CardView(Context context) {
        super(context);
        initView(context);
    }

    public CardView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        LayoutInflater.from(this.context).inflate(R.layout.hag_card_layout, this, true);
        // fastView is null if the layout lacks the fastview id, and renderCard then does nothing
        // after its card check.
        fastView = findViewById(R.id.fastview);
    }

    /**
     * Presets the card to be rendered later.
     */
    public void setCard(Card card, List<FastViewInstance> instances) {
        this.card = card;
        // The caller's list is kept by reference, so instances that renderCard adds are visible to
        // the caller for later lifecycle handling.
        this.instances = instances;
    }

    /**
     * render the card
     */
    public void renderCard() {
        // A card without a template url cannot render, so the empty view takes itself out of the
        // layout instead of staying blank.
        if (card == null || TextUtils.isEmpty(card.getCardTemplateUrl())) {
            HagLogger.logWarn("CardView", "rend card with null path");
            removeFromParent();
            return;
        }
        if (fastView != null) {
            FastViewInstance.FastViewInstanceBuilder builder = FastViewInstance.builder().setContext(context)
                    .setJSBundleLoader(new CardWidgetLoader(card.getCardTemplateUrl(), card, context))
                    .setRenderListener(this).registerCardMessage(this);
            // The width is fixed at 1080 rather than taken from the view's measured size.
            builder.setViewWidth(1080);
            HagLogger.logDebug("CardView", "set view width :1080");
            FastViewInstance instance = builder.build();
            // Each call appends a new instance, so rendering the same view twice adds two entries.
            // A null list means the instance is not tracked.
            if (instances != null) {
                instances.add(instance);
            }
            String param = card.getParameters();
            // With empty parameters, the template renders with no data argument.
            if (TextUtils.isEmpty(param)) {
                HagLogger.logInfo("CardView", "the param is null");
                fastView.render(instance);
            } else {
                HagLogger.logInfo("CardView", "the param is not null");
                fastView.render(instance, param);
            }
            HagLogger.logInfo("CardView", "render card:" + card.getCardTemplateUrl());
        }
    }


    /**
     * remove the card from its parent
     */
    public final void removeFromParent() {
        // When the view is not attached to a ViewGroup, this does nothing.
        ViewParent parent = this.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
    }
}
