package com.huawei.hag.assistant.bean.rsp;

/**
 * Status part of a reply of the ability cloud: code "0" means success, desc says why otherwise.
 */
public class BaseRsp {
    protected String code;

    protected String desc;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public String toString() {
        return "BaseRsp{" +
                "code='" + code + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
