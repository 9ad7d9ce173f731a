package com.huawei.hag.assistant.bean.inquiry.req;

/**
 * NFC information
 */
public class NfcInfo {
    /**
     * model id
     */
    public String modelId;

    /**
     * nfc version
     */
    public String nfcVersion;

    /**
     * service id
     */
    public String serviceId;

    /**
     * service information
     */
    public String serviceInfo;

    /**
     * sub id
     */
    public String subId;

    /**
     * target id
     */
    public String targetId;

    /**
     * getModelId
     *
     * @return String
     */
    public String getModelId() {
        // All six fields are plain public strings with no checks. Each getter returns null until
        // its setter or a direct field write sets it, and each setter keeps null or empty text
        // unchanged.
        return modelId;
    }

    /**
     * getNfcVersion
     *
     * @return String
     */
    public String getNfcVersion() {
        return nfcVersion;
    }

    /**
     * getServiceId
     *
     * @return String
     */
    public String getServiceId() {
        return serviceId;
    }

    /**
     * getServiceInfo
     *
     * @return String
     */
    public String getServiceInfo() {
        return serviceInfo;
    }

    /**
     * getSubId
     *
     * @return String
     */
    public String getSubId() {
        return subId;
    }

    /**
     * getTargetId
     *
     * @return String
     */
    public String getTargetId() {
        return targetId;
    }

    /**
     * setModelId
     *
     * @param modelId modelId information
     */
    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * setNfcVersion
     *
     * @param nfcVersion nfcVersion information
     */
    public void setNfcVersion(String nfcVersion) {
        // The version is stored as text, so comparing two values as strings does not follow
        // numeric order: "10" sorts before "9".
        this.nfcVersion = nfcVersion;
    }

    /**
     * setServiceId
     *
     * @param serviceId serviceId information
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    /**
     * setServiceInfo
     *
     * @param serviceInfo serviceInfo information
     */
    public void setServiceInfo(String serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /**
     * setSubId
     *
     * @param subId subId information
     */
    public void setSubId(String subId) {
        this.subId = subId;
    }

    /**
     * setTargetId
     *
     * @param targetId targetId information
     */
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
