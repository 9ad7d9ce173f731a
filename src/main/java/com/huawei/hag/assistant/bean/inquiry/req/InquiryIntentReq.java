/*
 * Describes one parsed intent within an inquiry: keyword and its type, a serial number, channel,
 * category id and the abilities the intent needs. Each InquiryIntentAbility in turn holds a map of
 * InquirySlot entries, each with a list of InquirySlotValue, so this class is the top of the
 * intent-to-slot-value tree. Fields are public and accessors pass values through.
 */
package com.huawei.hag.assistant.bean.inquiry.req;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 解析成功的意图
 *
 */
public class InquiryIntentReq
{
    // 关键词
    public String keyword;
    
    // 关键词类型
    public String keywordType;
    
    // 意图的编号，序列化为intentSN
    @SerializedName("intentSN")
    public String intentSn;
    
    // 发布到的渠道
    public String channel;
    
    // 意图所属的大类的id/编号
    public String intentCategoryId;
    
    // 意图需要的能力列表
    public List<InquiryIntentAbility> intentAbilities;
    
    public String getChannel()
    {
        return channel;
    }
    
    public List<InquiryIntentAbility> getIntentAbilities()
    {
        return intentAbilities;
    }
    
    public String getIntentCategoryId()
    {
        return intentCategoryId;
    }
    
    /**
     * Returns the serial number that Gson maps from the JSON key intentSN; the Java field can be
     * renamed without changing that key.
     */
    public String getIntentSn()
    {
        return intentSn;
    }
    
    public String getKeyword()
    {
        return keyword;
    }
    
    public String getKeywordType()
    {
        return keywordType;
    }
    
    public void setChannel(String channel)
    {
        this.channel = channel;
    }
    
    public void setIntentAbilities(List<InquiryIntentAbility> intentAbilities)
    {
        this.intentAbilities = intentAbilities;
    }
    
    public void setIntentCategoryId(String intentCategoryId)
    {
        this.intentCategoryId = intentCategoryId;
    }
    
    public void setIntentSn(String intentSn)
    {
        this.intentSn = intentSn;
    }
    
    public void setKeyword(String keyword)
    {
        this.keyword = keyword;
    }
    
    public void setKeywordType(String keywordType)
    {
        this.keywordType = keywordType;
    }
    
    @Override
    public String toString()
    {
        // Labels the serial number intentSN to match the JSON key, and prints the ability list
        // through each InquiryIntentAbility toString.
        return "InquiryIntentReq{" + "intentSN='" + intentSn + '\'' + ", keyword='" + keyword + '\'' + ", keywordType='" + keywordType + '\'' + ", channel='" + channel + '\'' + ", intentCategoryId='" + intentCategoryId + '\'' + ", intentAbilities=" + intentAbilities + '}';
    }
}
