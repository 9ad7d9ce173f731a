package com.huawei.hag.assistant.module.base;

/**
 * View interface bound to a presenter
 *
 * @param <T> presenter type
 */
public interface BaseView<T> {
    /**
     * 将view与presenter进行绑定
     *
     * @param presenter BasePresenter
     */
    void setPresenter(T presenter);

    /**
     * 正在加载中
     */
    void onShowLoading();

    /**
     * 未查询到数据
     */
    void onShowNoData();

    /**
     * 异常信息
     *
     * @param isIntentionException 是否是意图异常
     * @param info                 异常信息
     */
    void onShowExceptionInfo(boolean isIntentionException, String info);

    /**
     * 显示网路错误
     */
    void onShowNetError();

    /**
     * 关闭异常信息
     */
    void onHideInfo();
}
