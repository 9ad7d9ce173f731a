/*
 * Top-level reply to an inquiry: extends BaseRsp and adds a version string and the list of result
 * intents, each holding its matched abilities.
 */
package com.huawei.hag.assistant.bean.inquiry.rsp;

import com.huawei.hag.assistant.bean.rsp.BaseRsp;

import java.util.List;

/**
 * 查询指令的响应信息
 *
 */
public class InquiryRsp extends BaseRsp {
    /**
     * 版本
     */
    public String version;

    /**
     * 意图列表
     */
    public List<InquiryResultIntent> resultIntents;

    public List<InquiryResultIntent> getResultIntents() {
        return resultIntents;
    }

    public String getVersion() {
        return version;
    }

    public void setResultIntents(List<InquiryResultIntent> resultIntents) {
        this.resultIntents = resultIntents;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Prints code and desc from BaseRsp next to the fields declared here, so the dump shows
        // the status with the data.
        return "InquiryRsp{" +
                "version='" + version + '\'' +
                ", resultIntents=" + resultIntents +
                ", code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
