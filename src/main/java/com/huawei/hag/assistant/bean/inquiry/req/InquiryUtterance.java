/*
 * Holds the user's utterance: the original query text and a type string.
 */
package com.huawei.hag.assistant.bean.inquiry.req;

/**
 * 用户的语句
 *
 */
public class InquiryUtterance
{
    /**
     * Starts as "text" on construction, so the type is set even when setType is never called;
     * setType(null) clears it.
     */
    public String type = "text";
    
    // 用户原始查询
    public String original;
    
    public String getOriginal()
    {
        return original;
    }
    
    public String getType()
    {
        return type;
    }
    
    public void setOriginal(String original)
    {
        this.original = original;
    }
    
    public void setType(String type)
    {
        this.type = type;
    }
}
