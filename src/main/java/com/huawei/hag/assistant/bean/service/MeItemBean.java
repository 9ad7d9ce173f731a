/*
 * Pairs a drawable resource id with a string resource id for one list item; the constructor
 * annotations let Android lint flag arguments that are not resources of those kinds.
 */
package com.huawei.hag.assistant.bean.service;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class MeItemBean {
    public int logo;

    public int titleId;

    public MeItemBean(@DrawableRes int logo, @StringRes int titleId) {
        this.logo = logo;
        this.titleId = titleId;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }
}
