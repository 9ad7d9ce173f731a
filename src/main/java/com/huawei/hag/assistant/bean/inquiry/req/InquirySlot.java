/*
 * Maps one slot: its name, how it is completed, its type and a list of values, since one slot may
 * resolve to several values. Instances sit as the values of the slots map in InquiryIntentAbility,
 * and the list passed to setValues is kept by reference.
 */
package com.huawei.hag.assistant.bean.inquiry.req;

import java.util.List;

/**
 * 槽位映射
 *
 */
public class InquirySlot
{
    // 槽位名称
    public String name;
    
    // 补全方式
    public String complementMethod;
    
    // 槽位类型
    public String slotType;
    
    // 一个槽位可映射为复数值
    public List<InquirySlotValue> values;
    
    public String getComplementMethod()
    {
        return complementMethod;
    }
    
    public String getName()
    {
        return name;
    }
    
    public String getSlotType()
    {
        return slotType;
    }
    
    public List<InquirySlotValue> getValues()
    {
        return values;
    }
    
    public void setComplementMethod(String complementMethod)
    {
        this.complementMethod = complementMethod;
    }
    
    public void setName(String name)
    {
        this.name = name;
    }
    
    public void setSlotType(String slotType)
    {
        this.slotType = slotType;
    }
    
    public void setValues(List<InquirySlotValue> values)
    {
        this.values = values;
    }
    
    @Override
    public String toString()
    {
        // Values are printed through InquirySlotValue toString, and a null list prints as null.
        return "InquirySlot{" + "complementMethod='" + complementMethod + '\'' + ", name='" + name + '\'' + ", slotType='" + slotType + '\'' + ", values=" + values + '}';
    }
}
