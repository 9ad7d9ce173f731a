/*
 * Stand-in for the quick-app card engine's RenderListener (com.huawei.fastengine.fastview): hears
 * how rendering a card went.
 */
package com.huawei.fastengine.fastview;

import android.view.View;

public interface RenderListener {
    void onViewCreated(FastViewInstance fastViewInstance, View view);

    void onRenderSuccess(FastViewInstance fastViewInstance);

    void onRefreshSuccess(FastViewInstance fastViewInstance);

    void onException(FastViewInstance fastViewInstance, String errorCode, String msg);

    void onRoute(FastViewInstance fastViewInstance, String url);
}
