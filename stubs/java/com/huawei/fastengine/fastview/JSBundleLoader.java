/*
 * Stand-in for the quick-app card engine's JSBundleLoader (com.huawei.fastengine.fastview): where a
 * card comes from. The engine asks it, on the loader's own executor, for the card's WidgetInfo and
 * then for the card's script.
 */
package com.huawei.fastengine.fastview;

public abstract class JSBundleLoader {
    /**
     * Where the card's script is, as given to the constructor.
     */
    protected String mUri;

    public JSBundleLoader(String uri) {
        mUri = uri;
    }

    public abstract WidgetInfo loadWidget();

    public abstract String getScript(WidgetInfo widgetInfo);

    public abstract void execute(Runnable runnable);
}
