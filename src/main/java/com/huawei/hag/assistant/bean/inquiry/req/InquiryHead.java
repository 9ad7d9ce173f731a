/*
 * Request header holding a type string and debug options of type DebugOption from another package;
 * both are public and pass through the accessors unchanged.
 */
package com.huawei.hag.assistant.bean.inquiry.req;

import com.huawei.hag.assistant.bean.req.DebugOption;

/**
 * 请求头
 *
 */
public class InquiryHead
{
    // 标示请求头的类型
    public String type;
    
    /**
     * Null unless set, and toString then prints it as null.
     */
    public DebugOption debugOption;
    
    public DebugOption getDebugOption()
    {
        return debugOption;
    }
    
    public String getType()
    {
        return type;
    }
    
    public void setDebugOption(DebugOption debugOption)
    {
        this.debugOption = debugOption;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
    
    @Override
    public String toString()
    {
        return "InquiryHead{" + "type='" + type + '\'' + ", debugOption=" + debugOption + '}';
    }
}
