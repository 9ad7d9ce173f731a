/*
 * Pairs a presenter and a view for an ability query: the presenter can save a chosen result as
 * history, and the view shows the IntentListRsp the query returns.
 */
package com.huawei.hag.assistant.module.common;

import com.huawei.hag.assistant.bean.ability.IntentListRsp;
import app.assistant.queryresult.BasePresenter;
import app.assistant.queryresult.BaseView;

/**
 * Ability inquiry contract
 *
 */
public interface AbilitiesInquiryContract {
    interface Presenter extends BasePresenter {
        void saveAppAbility(String appId, String name);
    }

    interface View extends BaseView<Presenter> {
        void showAbilityResult(IntentListRsp intentListRsp);
    }
}
