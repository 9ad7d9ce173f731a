/*
 * Top-level inquiry request that bundles a header, the current session, the endpoint and the
 * inquiry body, each a separate bean in this package reached through these four public fields or
 * their accessors. Parts left unset stay null, and nothing here fills them in.
 */
package com.huawei.hag.assistant.bean.inquiry.req;

public class InquiryReq
{
    // 包含了请求头相关属性
    public InquiryHead header;
    
    // 当前会话
    public InquirySession session;
    
    /**
     * Device, auth, locale and country details of the caller; null until set.
     */
    public InquiryEndpoint endpoint;
    
    // 该字段包含了询问Use的关键要素
    public Inquiry inquire;
    
    public InquiryEndpoint getEndpoint()
    {
        return endpoint;
    }
    
    public InquiryHead getHeader()
    {
        return header;
    }
    
    public Inquiry getInquire()
    {
        return inquire;
    }
    
    public InquirySession getSession()
    {
        return session;
    }
    
    public void setEndpoint(InquiryEndpoint endpoint)
    {
        this.endpoint = endpoint;
    }
    
    public void setHeader(InquiryHead header)
    {
        this.header = header;
    }
    
    public void setInquire(Inquiry inquire)
    {
        this.inquire = inquire;
    }
    
    public void setSession(InquirySession session)
    {
        this.session = session;
    }
    
    @Override
    public String toString()
    {
        return "InquiryReq{" + "header=" + header + ", session=" + session + ", endpoint=" + endpoint + ", inquire=" + inquire + '}';
    }
}
