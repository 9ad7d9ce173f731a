/*
 * Holds one ability returned for an intent: its id and detail object, the speech to play, the
 * commands to run, account-link data, error info and whether the session ends. InquiryResultIntent
 * keeps a list of these, and each command pairs a head with a body. All fields are public and the
 * accessors only read or write them, with no checks.
 */
package com.huawei.hag.assistant.bean.inquiry.rsp;

import java.util.List;

/**
 * 单次查询返回的能力的数据bean
 *
 */
public class InquiryAbilityReply {
    public InquiryAbilityDetailObj ability;
    public String abilityId;
    public AccountBindInfo accountLinkAuthUrl;
    public AccountLinkStatusInfo accountLinkInfo;
    /**
     * The account-link flags are strings, not booleans, so whatever text the reply carries is kept
     * as is.
     */
    public String bidirectAccountLink;
    public List<InquiryResultCommand> commands;
    public InquiryResultErrorInfo errorInfo;
    public String forceAccountLink;
    /**
     * The accessors for this flag are isEndSession and setEndSession, and it stays false until
     * something sets it.
     */
    public boolean isEndSession;
    public InquirySpeech speech;

    public InquiryAbilityDetailObj getAbility() {
        return ability;
    }

    public String getAbilityId() {
        return abilityId;
    }

    public AccountBindInfo getAccountLinkAuthUrl() {
        return accountLinkAuthUrl;
    }

    public AccountLinkStatusInfo getAccountLinkInfo() {
        return accountLinkInfo;
    }

    public String getBidirectAccountLink() {
        return bidirectAccountLink;
    }

    /**
     * Returns the stored list itself, so changes made through the result change this reply; it is
     * null until set.
     */
    public List<InquiryResultCommand> getCommands() {
        return commands;
    }

    public InquiryResultErrorInfo getErrorInfo() {
        return errorInfo;
    }

    public String getForceAccountLink() {
        return forceAccountLink;
    }

    public InquirySpeech getSpeech() {
        return speech;
    }

    public boolean isEndSession() {
        return isEndSession;
    }

    public void setAbility(InquiryAbilityDetailObj ability) {
        this.ability = ability;
    }

    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    public void setAccountLinkAuthUrl(AccountBindInfo accountLinkAuthUrl) {
        this.accountLinkAuthUrl = accountLinkAuthUrl;
    }

    public void setAccountLinkInfo(AccountLinkStatusInfo accountLinkInfo) {
        this.accountLinkInfo = accountLinkInfo;
    }

    public void setBidirectAccountLink(String bidirectAccountLink) {
        this.bidirectAccountLink = bidirectAccountLink;
    }

    public void setCommands(List<InquiryResultCommand> commands) {
        this.commands = commands;
    }

    public void setEndSession(boolean endSession) {
        isEndSession = endSession;
    }

    public void setErrorInfo(InquiryResultErrorInfo errorInfo) {
        this.errorInfo = errorInfo;
    }

    public void setForceAccountLink(String forceAccountLink) {
        this.forceAccountLink = forceAccountLink;
    }

    public void setSpeech(InquirySpeech speech) {
        this.speech = speech;
    }

    @Override
    public String toString() {
        // Builds a one-line dump that calls toString on each nested object, so the detail shown
        // depends on those classes; null fields print as null.
        return "InquiryAbilityReply{"
                + "abilityId='" + abilityId + '\''
                + ", ability=" + ability
                + ", speech=" + speech
                + ", isEndSession=" + isEndSession
                + ", commands=" + commands
                + ", forceAccountLink='" + forceAccountLink + '\''
                + ", bidirectAccountLink='" + bidirectAccountLink + '\''
                + ", accountLinkInfo=" + accountLinkInfo
                + ", accountLinkAuthUrl=" + accountLinkAuthUrl
                + ", errorInfo=" + errorInfo
                + '}';
    }
}
