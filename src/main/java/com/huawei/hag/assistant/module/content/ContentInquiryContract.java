package com.huawei.hag.assistant.module.content;

import com.huawei.hag.assistant.module.base.BasePresenter;
import com.huawei.hag.assistant.module.base.BaseView;

import okhttp3.ResponseBody;

/**
 * 用户意图
 *
 */
public interface ContentInquiryContract {

    interface Presenter extends BasePresenter {
        /**
         * Stores the current content request as a query history entry under the given open ID and
         * app name.
         */
        void saveInquiryAbility(String openId, String appName);
    }

    interface View extends BaseView<Presenter> {
        /**
         * 显示意图识别实现
         *
         * @param response : 查询结果
         */
        void showInquiryResult(ResponseBody response);
    }
}
