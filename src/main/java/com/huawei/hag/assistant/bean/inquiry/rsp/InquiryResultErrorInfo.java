/*
 * Carries the error description of an ability matched by an inquiry; the field is public, so it
 * can be read directly or through the getter.
 */
package com.huawei.hag.assistant.bean.inquiry.rsp;

/**
 * 命中能力的错误信息
 *
 */
public class InquiryResultErrorInfo {
    /**
     * 错误描述
     */
    public String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "InquiryResultErrorInfo{" + "errorMessage='" + errorMessage + '\'' + '}';
    }
}
