package com.huawei.hag.assistant.bean.inquiry.req;

import java.util.List;

/**
 * description IntentRequest
 */
public class IntentRequest extends Inquiry {
    /**
     * One concrete Inquiry, which an InquiryReq can carry as its inquire field. Lists are stored
     * and returned as given. The intents and the utterance are the fields of Inquiry, so each is
     * sent once.
     */
    private UserProfile userProfile;

    public List<InquiryIntentReq> getIntents() {
        return intents;
    }

    public void setIntents(List<InquiryIntentReq> intents) {
        this.intents = intents;
    }

    public InquiryUtterance getUtterance() {
        return utterance;
    }

    public void setUtterance(InquiryUtterance utterance) {
        this.utterance = utterance;
    }

    public UserProfile getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(UserProfile userProfile) {
        this.userProfile = userProfile;
    }

    @Override
    public String toString() {
        // Lists and nested parts print through their own toString, and unset ones print as null.
        return "IntentRequest{" + "intents=" + intents + ", utterance=" + utterance + ", userProfile=" + userProfile
                + '}';
    }
}
