/*
 * Holds the body of one command: an optional query card, a list of app-link items, a free-form
 * template content object with its type, and the reason the command was triggered.
 */
package com.huawei.hag.assistant.bean.inquiry.rsp;

import com.alibaba.fastjson.annotation.JSONField;
import com.huawei.hag.assistant.bean.ability.QueryCard;

import java.util.List;

/**
 * 单个指令的Body
 *
 */
public class InquiryResultBody {
    public QueryCard card;

    /**
     * The JSON key is interaction while the field is interactionList; the getter and setter also
     * use the name interaction, matching the key.
     */
    @JSONField(name = "interaction")
    public List<ApplinkInteractionItem> interactionList;

    /**
     * Typed as Object, so callers must check and cast it themselves before use.
     */
    public Object templateContent;

    public String templateType;

    public String triggerReason;

    public QueryCard getCard() {
        return card;
    }

    public List<ApplinkInteractionItem> getInteraction() {
        return interactionList;
    }

    public Object getTemplateContent() {
        return templateContent;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getTriggerReason() {
        return triggerReason;
    }

    public void setCard(QueryCard card) {
        this.card = card;
    }

    public void setInteraction(List<ApplinkInteractionItem> interactionList) {
        this.interactionList = interactionList;
    }

    public void setTemplateContent(Object templateContent) {
        this.templateContent = templateContent;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setTriggerReason(String triggerReason) {
        this.triggerReason = triggerReason;
    }
}
