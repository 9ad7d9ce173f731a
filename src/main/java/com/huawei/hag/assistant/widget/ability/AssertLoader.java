/*
 * Describes a card widget for the fast engine by copying a Card's ability name, package name and
 * app details into a WidgetInfo; script reading and threading come from BaseJsBundleLoader.
 */
package com.huawei.hag.assistant.widget.ability;

import android.content.Context;

import com.huawei.fastengine.fastview.FastAppInfo;
import com.huawei.fastengine.fastview.WidgetInfo;
import com.huawei.hag.assistant.bean.distribution.Card;

/**
 * 卡片组件加载器
 *
 */
class AssertLoader extends BaseJsBundleLoader {
    private Card mCard;

    /**
     * 卡片加载器
     *
     * @param path    卡片路径
     * @param card    卡片数据
     * @param context 上下文
     */
    AssertLoader(String path, Card card, Context context) {
        super(path, context);
        this.mCard = card;
    }

    @Override
    public WidgetInfo loadWidget() {
        WidgetInfo widgetInfo = new WidgetInfo();
        // The widget's name is the card's ability name and its id is the app package name. mCard
        // must be non-null, or this call throws.
        widgetInfo.setName(mCard.getAbilityName());
        widgetInfo.setId(mCard.getAppPkgName());

        FastAppInfo fastAppInfo = new FastAppInfo();
        fastAppInfo.setCertificate(mCard.getAppCertificate());
        fastAppInfo.setIcon(mCard.getAppIconUrl());
        fastAppInfo.setMinPlatformVersion(mCard.getAppMinPlatformVer());
        fastAppInfo.setName(mCard.getAppName());
        fastAppInfo.setVersionCode(mCard.getAppVersionCode());
        fastAppInfo.setVersionName(mCard.getAppVersionName());
        widgetInfo.setFastAppInfo(fastAppInfo);
        return widgetInfo;
    }
}
