package com.huawei.hag.assistant.module.base;

/**
 * 表示器接口，负责具体的业务逻辑实现， 完成Model和View之间的交互
 */
public interface BasePresenter {
    /**
     * 订阅
     */
    void subscribe();

    /**
     * 取消订阅
     */
    void unsubscribe();
}
