/*
 * Builds the WidgetInfo for a queried card. The widget name comes from the QueryCard, and the id
 * and app details come from an optional related app. Script reading and task execution are
 * inherited from BaseWidgetLoader.
 */
package app.fastview.loader;

import android.content.Context;

import app.util.HagLogger;

import com.huawei.fastengine.fastview.FastAppInfo;
import com.huawei.fastengine.fastview.WidgetInfo;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;

/**
 * アセットの読み込み
 *
 */
public class QueryWidgetLoader extends BaseWidgetLoader {
    private QueryCard queryCard;

    /**
     * May be null, and loadWidget handles that case; queryCard has no such check and must be
     * non-null.
     */
    private QueryRelateApp relatedApp;

    /**
     * コンストラクタ、ファイルミラーの場所を指定
     *
     * @param path オリジナルパス
     * @param queryCard 卡片对象
     * @param relatedApp 卡片关联的应用对象
     * @param context アプリケーションコンテキスト
     */
    public QueryWidgetLoader(String path, QueryCard queryCard, QueryRelateApp relatedApp, Context context) {
        super(path, context);
        this.queryCard = queryCard;
        this.relatedApp = relatedApp;
    }

    @Override
    public WidgetInfo loadWidget() {
        HagLogger.logDebug("QueryAssertLoader", "load widget");
        WidgetInfo widgetInfo = new WidgetInfo();
        widgetInfo.setName(queryCard.getName());

        FastAppInfo fastAppInfo = new FastAppInfo();
        // Without a related app, the widget keeps no id and gets an empty FastAppInfo. That
        // FastAppInfo is still attached rather than left unset.
        if (relatedApp != null) {
            widgetInfo.setId(relatedApp.getAppId());
            fastAppInfo.setIcon(relatedApp.getIconUrl());
            // The int casts narrow whatever numeric type these getters return to the int the
            // setters take.
            fastAppInfo.setMinPlatformVersion((int) relatedApp.getMinPlatformVer());
            fastAppInfo.setName(relatedApp.getName());
            fastAppInfo.setVersionCode((int) relatedApp.getVersionCode());
            fastAppInfo.setVersionName(relatedApp.getVersionName());
            // Unlike CardWidgetLoader, this path sets the package name and no certificate.
            fastAppInfo.setPackageName(relatedApp.getPkgName());
        }
        widgetInfo.setFastAppInfo(fastAppInfo);
        return widgetInfo;
    }
}
