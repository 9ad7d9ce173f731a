/*
 * Wraps the user that a request is authorized as; the user field is public and set or read with no
 * checks.
 */
package com.huawei.hag.assistant.bean.inquiry.req;

/**
 * 用户授权。授权方式以用户信息为主体
 *
 */
public class InquiryAuth
{
    // 用户
    public InquiryUser user;
    
    public InquiryUser getUser()
    {
        return user;
    }
    
    public void setUser(InquiryUser user)
    {
        this.user = user;
    }
    
    @Override
    public String toString()
    {
        return "InquiryAuth{" + "user=" + user + '}';
    }
}
