/*
 * Base layout for fast-engine cards that acts as both the render listener and the card-message
 * receiver. Subclasses register themselves with each FastViewInstance builder. Lifecycle callbacks
 * only log, while render exceptions and card messages are shown to the user in a message dialog on
 * the constructor's context.
 */
package com.huawei.hag.assistant.widget.ability;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.util.DialogUtil;
import app.util.HagLogger;

import com.huawei.fastengine.fastview.FastViewInstance;
import com.huawei.fastengine.fastview.ICardMessage;
import com.huawei.fastengine.fastview.RenderListener;

/**
 * fast card base class
 */
public class BaseCardView extends LinearLayout implements RenderListener, ICardMessage {
    /**
     * The tag uses the runtime class name, so a CardView instance logs under "CardView".
     */
    public String tag = getClass().getSimpleName();
    public Context context;

    public BaseCardView(Context context) {
        super(context);
        this.context = context;
    }

    public BaseCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onViewCreated(FastViewInstance fastViewInstance, View view) {
        HagLogger.logInfo(tag, "onViewCreated");
    }

    @Override
    public void onRenderSuccess(FastViewInstance fastViewInstance) {
        HagLogger.logInfo(tag, "onRenderSuccess");
    }

    @Override
    public void onRefreshSuccess(FastViewInstance fastViewInstance) {
        HagLogger.logInfo(tag, "onRefreshSuccess");
    }

    @Override
    public void onException(FastViewInstance fastViewInstance, String errorCode, String msg) {
        // A dialog is skipped only when both values are empty. If only one is empty, it still
        // appears; for example, errorCode "E1" with a null msg shows "E1,null".
        if (TextUtils.isEmpty(errorCode) && TextUtils.isEmpty(msg)) {
            HagLogger.logInfo(tag, "onException:exception message is null");
            return;
        }
        String error = errorCode + "," + msg;
        HagLogger.logInfo(tag, "onException:card exception message:"
                + errorCode);
        DialogUtil.showMessageDialog(context, error);
    }

    @Override
    public void onCardMessage(FastViewInstance fastViewInstance, String msg) {
        HagLogger.logInfo(tag, "onCardMessage:" + msg);
        // Every card message opens a dialog, including an empty one.
        DialogUtil.showMessageDialog(context, msg);
    }

    @Override
    public void onRoute(FastViewInstance fastViewInstance, String url) {
        // Route requests are only logged; the url is not acted on.
        HagLogger.logInfo(tag, "onRoute:");
    }
}
