package com.huawei.hag.assistant.module.content;

import inquiry.service.InquiryPresenter;
import inquiry.service.InquiryView;

/**
 * 用户意图
 *
 */
public interface ContentInquiryContract {

    /**
     * Stores the current content request as a query history entry through saveAbilityHistory.
     */
    interface Presenter extends InquiryPresenter {
    }

    /**
     * 显示意图识别实现：showResult 收到查询结果
     */
    interface View extends InquiryView {
    }
}
