/*
 * Extends RspBean with a total count, a list of CandidateAbilityDetail entries, a query time
 * string and a product badge.
 */
package com.huawei.hag.assistant.bean.query;

import com.huawei.hag.assistant.bean.rsp.RspBean;

import java.util.ArrayList;
import java.util.List;

public class QueryProductAbilitiesRsp extends RspBean {

    /**
     * 符合条件的候选能力总数。
     */
    private int total;

    /**
     * 候选能力信息列表。
     */
    private List<CandidateAbilityDetail> candidateAbilityDetailList = new ArrayList<>(4);

    private String queryTime;

    private String productBadge;

    public int getTotal() {
        return total;
    }

    /**
     * total is set on its own and is not derived from the list size, so the two can differ.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Returns the list, which starts empty with initial capacity 4, so it is non-null unless
     * setCandidateAbilityDetailList was given null.
     */
    public List<CandidateAbilityDetail> getCandidateAbilityDetailList() {
        return candidateAbilityDetailList;
    }

    public void setCandidateAbilityDetailList(List<CandidateAbilityDetail> candidateAbilityDetailList) {
        this.candidateAbilityDetailList = candidateAbilityDetailList;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public void setQueryTime(String queryTime) {
        this.queryTime = queryTime;
    }

    public String getProductBadge() {
        return productBadge;
    }

    public void setProductBadge(String productBadge) {
        this.productBadge = productBadge;
    }
}
