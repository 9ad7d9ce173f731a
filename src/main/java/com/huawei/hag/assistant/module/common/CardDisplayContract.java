/*
 * Presenter and view pair for the card screen; the presenter adds nothing beyond BasePresenter,
 * and the view shows a card from a File.
 */
package com.huawei.hag.assistant.module.common;

import app.assistant.queryresult.BasePresenter;
import app.assistant.queryresult.BaseView;

import java.io.File;

/**
 * 卡片展示
 *
 */
public interface CardDisplayContract {
    interface Presenter extends BasePresenter {
    }

    interface View extends BaseView<Presenter> {
        void showCard(File file);
    }
}
