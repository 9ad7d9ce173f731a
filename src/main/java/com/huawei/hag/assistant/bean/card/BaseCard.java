package com.huawei.hag.assistant.bean.card;

/**
 * 卡片基础类<br>
 *
 */
public abstract class BaseCard {
    /**
     * getCardUrl<br>
     *
     * @return cardUrl
     */
    public abstract String getCardUrl();

    /**
     * getCardJsName<br>
     *
     * @return cardJsName
     */
    public abstract String getCardJsName();

    /**
     * setCardUrl<br>
     *
     * @param cardUrl cardUrl
     */
    public abstract void setCardUrl(String cardUrl);

    /**
     * setCardJsName<br>
     *
     * @param cardJsName cardJsName
     */
    public abstract void setCardJsName(String cardJsName);

    /**
     * getShowCardName<br>
     *
     * @return cardName
     */
    public abstract String getShowCardName();
}
