package com.huawei.hag.assistant.bean.inquiry.req;

/**
 * device profile information
 */
public class DeviceProfile {
    /**
     * huawei link device type information
     */
    public String hiLinkDevType;

    /**
     * huawei link product id
     */
    public String hiLinkProdId;

    /**
     * NFC information
     */
    public NfcInfo nfcInfo;

    /**
     * getHiLinkDevType
     *
     * @return String
     */
    public String getHiLinkDevType() {
        // Returns null until the setter runs or the public field is written directly.
        return hiLinkDevType;
    }

    /**
     * getHiLinkProdId
     *
     * @return String
     */
    public String getHiLinkProdId() {
        return hiLinkProdId;
    }

    /**
     * NfcInfo
     *
     * @return NfcInfo
     */
    public NfcInfo getNfcInfo() {
        // Returns the stored NfcInfo itself, or null if none was set, so changes made through it
        // show up in this profile.
        return nfcInfo;
    }

    /**
     * setHiLinkDevType
     *
     * @param hiLinkDevType hiLinkDevType information
     */
    public void setHiLinkDevType(String hiLinkDevType) {
        this.hiLinkDevType = hiLinkDevType;
    }

    /**
     * setHiLinkProdId
     *
     * @param hiLinkProdId hiLinkProdId information
     */
    public void setHiLinkProdId(String hiLinkProdId) {
        this.hiLinkProdId = hiLinkProdId;
    }

    /**
     * setNfcInfo
     *
     * @param nfcInfo nfcInfo information
     */
    public void setNfcInfo(NfcInfo nfcInfo) {
        // Keeps the given object, not a copy, so later changes to it are seen here.
        this.nfcInfo = nfcInfo;
    }
}
