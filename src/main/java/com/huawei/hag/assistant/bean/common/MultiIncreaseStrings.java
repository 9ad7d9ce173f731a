/*
 * Holds three descriptions: a full-version string, a first lightweight-version string and an array
 * of upgrade strings.
 */
package com.huawei.hag.assistant.bean.common;

/**
 * 多个功能入口字符串（满血版、轻量版、升级满血版）<br>
 *
 */
public class MultiIncreaseStrings {

    /**
     * 满血版套餐包描述
     */
    public String fullStr;

    /**
     * 第一个轻量版描述
     */
    public String shortStrOne;

    /**
     * 升级满血版描述
     */
    public String[] colorStrs;

    /**
     * 通过此方法获取数据
     *
     * @param fullStr  满血版描述
     * @param shortStr 轻量版描述
     * @param strs     升级满血版描述
     */
    public MultiIncreaseStrings(String fullStr, String shortStr, String[] strs) {
        this.fullStr = fullStr;
        this.shortStrOne = shortStr;
        // Cloning the array keeps later changes to the caller's array out of this object. A null
        // strs throws NullPointerException at this point.
        this.colorStrs = strs.clone();
    }

    public String[] getColorStrs() {
        // Returns a copy, so changing the returned array leaves the stored one untouched.
        return this.colorStrs.clone();
    }

    public String getFullStr() {
        return this.fullStr;
    }

    public String getShortStrOne() {
        return this.shortStrOne;
    }

    public void setColorStrs(String[] colorStrs) {
        // Makes the same copy as the constructor, and passing null throws NullPointerException.
        this.colorStrs = colorStrs.clone();
    }
}
