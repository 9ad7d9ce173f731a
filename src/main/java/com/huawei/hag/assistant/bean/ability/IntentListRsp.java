/*
 * Response bean that holds a list of QueryIntentRsp entries under the JSON key intentList, on top
 * of what RspBean carries.
 */
package com.huawei.hag.assistant.bean.ability;

import com.google.gson.annotations.SerializedName;
import com.huawei.hag.assistant.bean.rsp.RspBean;

import java.util.ArrayList;
import java.util.List;

public class IntentListRsp extends RspBean {
    /**
     * Starts as an empty list, so the getter is not null right after construction; Gson overwrites
     * it when the key is present, and the setter can still store null.
     */
    @SerializedName("intentList")
    private List<QueryIntentRsp> intentList = new ArrayList<>(4);

    public List<QueryIntentRsp> getIntentList() {
        return intentList;
    }

    public void setIntentList(List<QueryIntentRsp> intentList) {
        this.intentList = intentList;
    }

    @Override
    public String toString() {
        return "IntentListRsp{" +
                "intentList=" + intentList +
                '}';
    }
}
