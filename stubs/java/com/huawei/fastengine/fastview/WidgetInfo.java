/*
 * Stand-in for the quick-app card engine's WidgetInfo (com.huawei.fastengine.fastview): the card a
 * JSBundleLoader loads: its id, its name and its quick app.
 */
package com.huawei.fastengine.fastview;

public class WidgetInfo {
    private String id;

    private String name;

    private FastAppInfo fastAppInfo;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public FastAppInfo getFastAppInfo() {
        return fastAppInfo;
    }

    public void setFastAppInfo(FastAppInfo fastAppInfo) {
        this.fastAppInfo = fastAppInfo;
    }
}
