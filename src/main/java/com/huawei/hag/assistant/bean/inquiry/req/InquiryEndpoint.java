/*
 * Groups what a request carries about where it comes from: the device, the user authorization, app
 * and system locales, home and roaming country codes, and related package info. Nested objects are
 * held by reference, so changes made to a device or auth after setDevice or setAuth show through
 * this endpoint. Fields are public and the accessors add no checks.
 */
package com.huawei.hag.assistant.bean.inquiry.req;

/**
 * 包含了与获取询问有关的最基本的信息
 *
 */
public class InquiryEndpoint
{
    // 包含了请求携带的设备信息
    public InquiryDevice device;
    
    // 用户授权
    public InquiryAuth auth;
    
    // 应用语言
    public String locale;
    
    // 系统语言
    public String sysLocale;
    
    // 国家码
    public String countryCode;
    
    // 漫游状态下的国家码
    public String roamingCountryCode;
    
    // 互联应用和设备的包信息
    public PkgInfo relatedPkgInfo;
    
    /**
     * Returns the held auth object itself, not a copy, so callers may change it in place.
     */
    public InquiryAuth getAuth()
    {
        return auth;
    }
    
    public String getCountryCode()
    {
        return countryCode;
    }
    
    public InquiryDevice getDevice()
    {
        return device;
    }
    
    public String getLocale()
    {
        return locale;
    }
    
    public PkgInfo getRelatedPkgInfo()
    {
        return relatedPkgInfo;
    }
    
    public String getRoamingCountryCode()
    {
        return roamingCountryCode;
    }
    
    public String getSysLocale()
    {
        return sysLocale;
    }
    
    public void setAuth(InquiryAuth auth)
    {
        this.auth = auth;
    }
    
    public void setCountryCode(String countryCode)
    {
        this.countryCode = countryCode;
    }
    
    public void setDevice(InquiryDevice device)
    {
        this.device = device;
    }
    
    public void setLocale(String locale)
    {
        this.locale = locale;
    }
    
    public void setRelatedPkgInfo(PkgInfo relatedPkgInfo)
    {
        this.relatedPkgInfo = relatedPkgInfo;
    }
    
    public void setRoamingCountryCode(String roamingCountryCode)
    {
        this.roamingCountryCode = roamingCountryCode;
    }
    
    public void setSysLocale(String sysLocale)
    {
        this.sysLocale = sysLocale;
    }
    
    @Override
    public String toString()
    {
        // Device, auth and package info are printed through their own toString; the locale and
        // country code strings are quoted, so null shows as 'null'.
        return "InquiryEndpoint{" + "device=" + device + ", auth=" + auth + ", locale='" + locale + '\'' + ", countryCode='" + countryCode + '\'' + ", roamingCountryCode='" + roamingCountryCode + '\'' + ", relatedPkgInfo=" + relatedPkgInfo + '}';
    }
}
