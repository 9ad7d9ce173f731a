/*
 * Carries device details sent with a request: identifier, model, maker, network type, system
 * version, screen orientation and three integer values. Every field is public, and the getters and
 * setters pass values through unchanged. The int fields deltaPlatformVer, minApiLevel and
 * deviceType read as 0 until set, while the string fields read as null.
 */
package com.huawei.hag.assistant.bean.inquiry.req;

public class InquiryDevice
{
    /**
     * Stored and returned as given, with no format check.
     */
    public String deviceId;
    
    // 手机型号
    public String prdVer;
    
    // （手机）制造商
    public String phoneType;
    
    // 上网方式
    public String net;
    
    // 系统版本
    public String sysVer;
    
    // 平台增量
    public int deltaPlatformVer;
    
    /**
     * Defaults to 0 when never set, which cannot be told apart from an explicit 0.
     */
    public int minApiLevel;
    
    // 设备类型
    public int deviceType;
    
    /**
     * Kept as a free string; nothing here limits it to particular values.
     */
    public String screenOrientation;
    
    public int getDeltaPlatformVer()
    {
        return deltaPlatformVer;
    }
    
    public String getDeviceId()
    {
        return deviceId;
    }
    
    public int getDeviceType()
    {
        return deviceType;
    }
    
    public int getMinApiLevel()
    {
        return minApiLevel;
    }
    
    public String getNet()
    {
        return net;
    }
    
    public String getPhoneType()
    {
        return phoneType;
    }
    
    public String getPrdVer()
    {
        return prdVer;
    }
    
    public String getScreenOrientation()
    {
        return screenOrientation;
    }
    
    public String getSysVer()
    {
        return sysVer;
    }
    
    public void setDeltaPlatformVer(int deltaPlatformVer)
    {
        this.deltaPlatformVer = deltaPlatformVer;
    }
    
    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }
    
    public void setDeviceType(int deviceType)
    {
        this.deviceType = deviceType;
    }
    
    public void setMinApiLevel(int minApiLevel)
    {
        this.minApiLevel = minApiLevel;
    }
    
    public void setNet(String net)
    {
        this.net = net;
    }
    
    public void setPhoneType(String phoneType)
    {
        this.phoneType = phoneType;
    }
    
    public void setPrdVer(String prdVer)
    {
        this.prdVer = prdVer;
    }
    
    public void setScreenOrientation(String screenOrientation)
    {
        this.screenOrientation = screenOrientation;
    }
    
    public void setSysVer(String sysVer)
    {
        this.sysVer = sysVer;
    }
    
    @Override
    public String toString()
    {
        // Lists every field in declaration order, quoting the strings but not the ints, so a null
        // string prints as 'null' inside quotes.
        return "InquiryDevice{" + "deviceId='" + deviceId + '\'' + ", prdVer='" + prdVer + '\'' + ", phoneType='" + phoneType + '\'' + ", net='" + net + '\'' + ", sysVer='" + sysVer + '\'' + ", deltaPlatformVer=" + deltaPlatformVer + ", minApiLevel=" + minApiLevel + ", deviceType=" + deviceType + ", screenOrientation='" + screenOrientation + '\'' + '}';
    }
}
