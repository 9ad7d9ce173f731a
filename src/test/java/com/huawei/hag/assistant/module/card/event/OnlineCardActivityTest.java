/*
 * Builds the online card screen from a query made the way the app stores one. The QR text is
 * parsed into a QrCode, converted with the intent id into a QueryHistory and then into a
 * ContentReqParam. The keyword is set, and the parameter is placed under content_req_param inside
 * the content bundle. After the cloud and engine are set up and the weather script is placed, the
 * screen is expected to render a Weather card.
 */
package com.huawei.hag.assistant.module.card.event;

import static testsupport.Screens.installEngine;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import app.util.AbilityUtils;

import com.google.gson.Gson;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.module.OldScreens;
import com.huawei.hag.assistant.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

/**
 * OnlineCardActivity, opened by its Intent with a query in its "content" bundle, asks the cloud
 * and shows the cards of the answer, rendered from the card scripts in the test directory.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class OnlineCardActivityTest {
    /**
     * The same weather ability as in the card tests, but without slot data; its intent id
     * it-weather-query is the one passed to toQueryHistory.
     */
    private static final String WEATHER_QR = "{\"token\":\"tk-card-weather-0001\",\"abilityName\":\"Weather Card\","
        + "\"type\":0,\"intents\":[{\"id\":\"it-weather-query\",\"name\":\"QUERY_WEATHER\","
        + "\"label\":\"Weather of a city\",\"impType\":0,\"triggerType\":[1,2]}]}";

    @Test
    public void showsTheCardsOfTheAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        OldScreens.cloud();
        installEngine();
        OldScreens.cardScript("weather.js", "com.example.weathercard");
        // Goes through QueryHistory first, so the request parameter is built by the same
        // conversion that is applied to stored queries.
        QueryHistory history = CommonUtil.toQueryHistory(new Gson().fromJson(WEATHER_QR, QrCode.class),
            "it-weather-query");
        ContentReqParam reqParam = AbilityUtils.toContentReqParam(history);
        // The keyword is set on the parameter after the conversion.
        reqParam.setKeyword("Oslo");
        Bundle bundle = new Bundle();
        // Two levels of keys: the bundle sits under content, and the parameter sits under
        // content_req_param within it.
        bundle.putParcelable("content_req_param", reqParam);

        OnlineCardActivity activity = Robolectric.buildActivity(OnlineCardActivity.class,
            new Intent(app, OnlineCardActivity.class).putExtra("content", bundle)).setup().get();
        OldScreens.cardsShowing(activity, "Weather");
    }
}
