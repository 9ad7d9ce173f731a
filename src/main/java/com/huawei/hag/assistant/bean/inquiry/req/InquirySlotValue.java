/*
 * One value of a slot, keeping the text as said, the resolved real value and the pronunciation of
 * the original as three independent strings, with no link enforced between them.
 */
package com.huawei.hag.assistant.bean.inquiry.req;

/**
 * 槽位的一个取值
 *
 */
public class InquirySlotValue
{
    // 原值
    public String origin;
    
    // 真实值
    public String real;
    
    // 原值的发音
    public String origPronounce;
    
    public String getOrigPronounce()
    {
        return origPronounce;
    }
    
    public String getOrigin()
    {
        return origin;
    }
    
    public String getReal()
    {
        return real;
    }
    
    public void setOrigPronounce(String origPronounce)
    {
        this.origPronounce = origPronounce;
    }
    
    public void setOrigin(String origin)
    {
        this.origin = origin;
    }
    
    public void setReal(String real)
    {
        this.real = real;
    }
    
    @Override
    public String toString()
    {
        // Each string is quoted, so a missing value prints as 'null'.
        return "InquirySlotValue{" + "origin='" + origin + '\'' + ", real='" + real + '\'' + ", origPronounce='" + origPronounce + '\'' + '}';
    }
}
