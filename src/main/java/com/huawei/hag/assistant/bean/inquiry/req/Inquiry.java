/*
 * Holds the inquiry part of a request: an inquiry id, a selection mode string, the list of chosen
 * intents and the user's utterance. All fields are public, and the getters and setters read and
 * write them directly with no checks or copying, so a list passed to setIntents stays shared with
 * the caller.
 */
package com.huawei.hag.assistant.bean.inquiry.req;

import java.util.List;

/**
 * 该字段包含了询问Use的关键要素
 *
 */
public class Inquiry
{
    /**
     * Identifier of this inquiry; null until set.
     */
    public String inquireId;
    
    /**
     * 表示从出参inquiry的意图集中选择其中的一个或多个意图
     */
    public String selectMode;
    
    public List<InquiryIntentReq> intents;
    public InquiryUtterance utterance;
    
    public String getInquireId()
    {
        return inquireId;
    }
    
    public List<InquiryIntentReq> getIntents()
    {
        return intents;
    }
    
    public String getSelectMode()
    {
        return selectMode;
    }
    
    public InquiryUtterance getUtterance()
    {
        return utterance;
    }
    
    public void setInquireId(String inquireId)
    {
        this.inquireId = inquireId;
    }
    
    public void setIntents(List<InquiryIntentReq> intents)
    {
        this.intents = intents;
    }
    
    public void setSelectMode(String selectMode)
    {
        this.selectMode = selectMode;
    }
    
    public void setUtterance(InquiryUtterance utterance)
    {
        this.utterance = utterance;
    }
    
    @Override
    public String toString()
    {
        // Puts selectMode before inquireId, and prints intents and utterance by string
        // concatenation, so a null field shows as null.
        return "Inquiry{" + "selectMode='" + selectMode + '\'' + ", inquireId='" + inquireId + '\'' + ", intents=" + intents + ", utterance=" + utterance + '}';
    }
}
