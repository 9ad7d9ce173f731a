/*
 * Holds the current session: a flag for whether it is new, a session id, and its attributes kept
 * as one string rather than a map.
 */
package com.huawei.hag.assistant.bean.inquiry.req;

/**
 * 当前会话。
 *
 */
public class InquirySession
{
    /**
     * 是否是新会话
     */
    public boolean isNew;
    
    // 唯一的临时Session ID
    public String sessionId;
    
    // 会话的属性
    public String attributes;
    
    public String getAttributes()
    {
        return attributes;
    }
    
    /**
     * Named getIsNew for the boolean field isNew; returns false when the flag was never set.
     */
    public boolean getIsNew()
    {
        return isNew;
    }
    
    public String getSessionId()
    {
        return sessionId;
    }
    
    public void setAttributes(String attributes)
    {
        this.attributes = attributes;
    }
    
    public void setIsNew(boolean isNew)
    {
        this.isNew = isNew;
    }
    
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }
}
