/*
 * Holds the body of a paged products query for candidate abilities; callers fill it through the
 * setters before it is serialized. It nests the TerminalInfo, DebugOption and Condition beans and
 * adds no defaults or checks, so offset and limit start at 0 and every object field starts as
 * null.
 */
package com.huawei.hag.assistant.bean.query;

import com.huawei.hag.assistant.bean.req.Condition;
import com.huawei.hag.assistant.bean.req.DebugOption;
import com.huawei.hag.assistant.bean.req.TerminalInfo;

import java.util.List;

/**
 * Body of the candidate-abilities products query: terminal, product package, the page (offset,
 * limit), the QR token in debugOption, and optional conditions.
 */
public class QueryProductAbilitiesReq {
    private TerminalInfo terminalInfo;

    private String prdPkgName;

    /**
     * offset and limit together pick one page; nothing here keeps them non-negative.
     */
    private int offset;

    private int limit;

    private DebugOption debugOption;

    /**
     * Optional; left null when the query has no conditions.
     */
    private List<Condition> conditionList;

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

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public DebugOption getDebugOption() {
        return debugOption;
    }

    public void setDebugOption(DebugOption debugOption) {
        this.debugOption = debugOption;
    }

    public List<Condition> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<Condition> conditionList) {
        this.conditionList = conditionList;
    }
}
