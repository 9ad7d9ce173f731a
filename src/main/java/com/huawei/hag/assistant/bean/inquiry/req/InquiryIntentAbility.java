/*
 * Describes one ability an intent needs: its id, the intent name, an apiKey string and a map of
 * slots keyed by string. Fields are public, and no value is checked.
 */
package com.huawei.hag.assistant.bean.inquiry.req;

import java.util.Map;

public class InquiryIntentAbility
{
    // 能力id
    public String abilityId;
    
    // 意图名
    public String intentName;
    
    // 能力提供商提供的鉴权信息
    public String apiKey;
    
    /**
     * The map given to setSlots is kept as the same object, so its ordering and null handling are
     * those of the caller's map.
     */
    public Map<String, InquirySlot> slots;
    
    public String getAbilityId()
    {
        return abilityId;
    }
    
    public String getApiKey()
    {
        return apiKey;
    }
    
    public String getIntentName()
    {
        return intentName;
    }
    
    public Map<String, InquirySlot> getSlots()
    {
        return slots;
    }
    
    public void setAbilityId(String abilityId)
    {
        this.abilityId = abilityId;
    }
    
    public void setApiKey(String apiKey)
    {
        this.apiKey = apiKey;
    }
    
    public void setIntentName(String intentName)
    {
        this.intentName = intentName;
    }
    
    public void setSlots(Map<String, InquirySlot> slots)
    {
        this.slots = slots;
    }
    
    @Override
    public String toString()
    {
        return "InquiryIntentAbility{" + "abilityId='" + abilityId + '\'' + ", intentName='" + intentName + '\'' + ", apiKey='" + apiKey + '\'' + ", slots=" + slots + '}';
    }
}
