/*
 * Holds four request values as a mutable bean: terminal details, a product package name, a
 * subscription and a list of conditions, each read and replaced through plain getters and setters
 * with no checks.
 */
package com.huawei.hag.assistant.bean.distribution;

import com.huawei.hag.assistant.bean.req.Condition;
import com.huawei.hag.assistant.bean.req.TerminalInfo;
import com.huawei.hag.assistant.bean.req.TerminalSubscription;

import java.util.ArrayList;
import java.util.List;

public class DistAbilitiesCardQueryReq {
    private TerminalInfo terminalInfo;

    private String prdPkgName;

    private TerminalSubscription terminalSubscription;

    /**
     * Starts as an empty list so callers can add conditions through getConditionList without a
     * null check; 4 is only the initial capacity and the list grows as needed.
     */
    private List<Condition> conditionList = new ArrayList<>(4);

    public TerminalInfo getTerminalInfo() {
        return terminalInfo;
    }

    public void setTerminalInfo(TerminalInfo terminalInfo) {
        this.terminalInfo = terminalInfo;
    }

    public String getPrdPkgName() {
        return prdPkgName;
    }

    public void setPrdPkgName(String prdPkgName) {
        this.prdPkgName = prdPkgName;
    }

    public TerminalSubscription getTerminalSubscription() {
        return terminalSubscription;
    }

    public void setTerminalSubscription(TerminalSubscription terminalSubscription) {
        this.terminalSubscription = terminalSubscription;
    }

    /**
     * Returns the stored list itself, so additions through it change this request.
     */
    public List<Condition> getConditionList() {
        return conditionList;
    }

    /**
     * Stores the given reference as is; passing null makes getConditionList return null
     * afterwards.
     */
    public void setConditionList(List<Condition> conditionList) {
        this.conditionList = conditionList;
    }
}
