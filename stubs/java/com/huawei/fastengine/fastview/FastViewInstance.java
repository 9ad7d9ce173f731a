/*
 * Stand-in for the quick-app card engine's FastViewInstance (com.huawei.fastengine.fastview): one
 * card to render, with its loader, its listeners and its width, built by FastViewInstanceBuilder.
 * Once destroyed it takes no more results and its view leaves the
 * FastView it was shown in.
 */
package com.huawei.fastengine.fastview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class FastViewInstance {
    final Context context;

    final JSBundleLoader loader;

    final RenderListener renderListener;

    final ICardMessage cardMessage;

    final int viewWidth;

    View view;

    boolean rendered;

    private boolean destroyed;

    private FastViewInstance(FastViewInstanceBuilder builder) {
        context = builder.context;
        loader = builder.loader;
        renderListener = builder.renderListener;
        cardMessage = builder.cardMessage;
        viewWidth = builder.viewWidth;
    }

    public static FastViewInstanceBuilder builder() {
        return new FastViewInstanceBuilder();
    }

    /**
     * The stand-in runs no card script, so pausing, resuming and stopping have nothing to hold.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        destroyed = true;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public static class FastViewInstanceBuilder {
        private Context context;

        private JSBundleLoader loader;

        private RenderListener renderListener;

        private ICardMessage cardMessage;

        private int viewWidth;

        public FastViewInstanceBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public FastViewInstanceBuilder setJSBundleLoader(JSBundleLoader loader) {
            this.loader = loader;
            return this;
        }

        public FastViewInstanceBuilder setRenderListener(RenderListener renderListener) {
            this.renderListener = renderListener;
            return this;
        }

        public FastViewInstanceBuilder registerCardMessage(ICardMessage cardMessage) {
            this.cardMessage = cardMessage;
            return this;
        }

        public FastViewInstanceBuilder setViewWidth(int viewWidth) {
            this.viewWidth = viewWidth;
            return this;
        }

        public FastViewInstance build() {
            return new FastViewInstance(this);
        }
    }
}
