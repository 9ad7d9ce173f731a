/*
 * Builds the WidgetInfo the fast engine needs from a distribution Card. The card's ability name
 * and package name identify the widget, and its app fields fill a FastAppInfo attached to it.
 * Script reading and task execution are inherited from BaseWidgetLoader.
 */
package app.fastview.loader;

import android.content.Context;

import com.huawei.fastengine.fastview.FastAppInfo;
import com.huawei.fastengine.fastview.WidgetInfo;
import com.huawei.hag.assistant.bean.distribution.Card;

/**
 * アセットの読み込み
 */
public class CardWidgetLoader extends BaseWidgetLoader {
    private Card card;

    /**
     * コンストラクタ、ファイルミラーの場所を指定
     *
     * @param path    オリジナルパス
     * @param card    對應的卡片对象
     * @param context アプリケーションコンテキスト
     */
    public CardWidgetLoader(String path, Card card, Context context) {
        super(path, context);
        this.card = card;
    }

    @Override
    public WidgetInfo loadWidget() {
        // The card is read on every call, so a null card given to the constructor fails here
        // rather than at construction. Unlike QueryWidgetLoader, this path sets a certificate but
        // no package name.
        WidgetInfo widgetInfo = new WidgetInfo();
        widgetInfo.setName(card.getAbilityName());
        widgetInfo.setId(card.getAppPkgName());

        FastAppInfo fastAppInfo = new FastAppInfo();
        fastAppInfo.setCertificate(card.getAppCertificate());
        fastAppInfo.setIcon(card.getAppIconUrl());
        fastAppInfo.setMinPlatformVersion(card.getAppMinPlatformVer());
        fastAppInfo.setName(card.getAppName());
        fastAppInfo.setVersionCode(card.getAppVersionCode());
        fastAppInfo.setVersionName(card.getAppVersionName());

        widgetInfo.setFastAppInfo(fastAppInfo);
        return widgetInfo;
    }
}
