/*
 * Builds the WidgetInfo for a query-distribution card. The name comes from the QueryCard, and the
 * id and app details come from an optional QueryRelateApp.
 */
package com.huawei.hag.assistant.widget.ability;

import android.content.Context;

import com.huawei.fastengine.fastview.FastAppInfo;
import com.huawei.fastengine.fastview.WidgetInfo;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;
import com.huawei.hag.assistant.util.Logger;

/**
 * 查询分发组件加载器
 *
 */
class QueryAssertLoader extends BaseJsBundleLoader {
    private static final String TAG = "QueryAssertLoader";
    private QueryCard mCard;
    private QueryRelateApp mApp;

    /**
     * 查询分发卡片JS脚本加载器
     *
     * @param path    卡片路径
     * @param card    卡片数据
     * @param app     关联应用数据
     * @param context 卡片上下文
     */
    QueryAssertLoader(String path, QueryCard card, QueryRelateApp app, Context context) {
        super(path, context);
        this.mCard = card;
        this.mApp = app;
    }

    @Override
    public WidgetInfo loadWidget() {
        Logger.debug(TAG, "load widget");
        WidgetInfo widgetInfo = new WidgetInfo();
        widgetInfo.setName(mCard.getName());

        FastAppInfo fastAppInfo = new FastAppInfo();
        // With no related app, the widget gets no id and an empty FastAppInfo is still attached.
        if (mApp != null) {
            widgetInfo.setId(mApp.getPackageName());
            fastAppInfo.setCertificate(mApp.getCertificate());
            fastAppInfo.setIcon(mApp.getIconUrl());
            // Long values are narrowed to int, so numbers outside int range would wrap.
            fastAppInfo.setMinPlatformVersion((int) mApp.getMinPlatformVer());
            // The app name is set from the package name, not from a display name.
            fastAppInfo.setName(mApp.getPackageName());
            fastAppInfo.setVersionCode((int) mApp.getVersionCode());
            fastAppInfo.setVersionName(mApp.getVersionName());
        }
        widgetInfo.setFastAppInfo(fastAppInfo);
        return widgetInfo;
    }
}
