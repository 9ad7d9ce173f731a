/*
 * One intent entry sent in AbilitiesReq.intentList: an id, an intent category id, a keyword, a
 * channel, cp parameters and a trigger mode, all held as plain strings with no validation.
 */
package com.huawei.hag.assistant.bean.ability;

public class IntentReq {

    private String id;

    private String intentCatId;

    private String keyWord;

    private String channel;

    /**
     * A single String, so any structured parameters must already be encoded into text by the
     * caller before they are set.
     */
    private String cpParams;

    private String triggerMode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIntentCatId() {
        return intentCatId;
    }

    public void setIntentCatId(String intentCatId) {
        this.intentCatId = intentCatId;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCpParams() {
        return cpParams;
    }

    public void setCpParams(String cpParams) {
        this.cpParams = cpParams;
    }

    public String getTriggerMode() {
        return triggerMode;
    }

    public void setTriggerMode(String triggerMode) {
        this.triggerMode = triggerMode;
    }

    @Override
    public String toString() {
        // Wraps every field in quotes, so a null field prints as 'null' and looks the same as the
        // literal text null.
        return "IntentReq{" +
                "id='" + id + '\'' +
                ", intentCatId='" + intentCatId + '\'' +
                ", keyWord='" + keyWord + '\'' +
                ", channel='" + channel + '\'' +
                ", cpParams='" + cpParams + '\'' +
                ", triggerMode='" + triggerMode + '\'' +
                '}';
    }
}
