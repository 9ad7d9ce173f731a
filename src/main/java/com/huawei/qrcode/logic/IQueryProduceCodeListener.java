package com.huawei.qrcode.logic;

/**
 * Answer of the produce-code query, on the main thread.
 */
public interface IQueryProduceCodeListener {
    /**
     * @param json body of the reply
     */
    void onQuerySuccessCallBack(String json);

    /**
     * @param errorCode HttpConnTask code (-1 no network, -2 request failed, -3 bad url)
     */
    void onQueryFailCallBack(int errorCode);
}
