package com.huawei.hag.assistant.bean.accountlink.req;

import com.huawei.hag.assistant.bean.req.DebugOption;

/**
 * Bidirect accountLink status request.
 *
 */
public class BidirectAccountLinkReq {
    private String abilityId;

    private String authCode;

    /**
     * Sent with the request to the cloud gateway; stays null unless set.
     */
    private DebugOption debugOption;


    /**
     * get ability id.
     *
     * @return AbilityId
     */
    public String getAbilityId() {
        return abilityId;
    }

    /**
     * Set ability id
     *
     * @param abilityId String
     */
    public void setAbilityId(String abilityId) {
        this.abilityId = abilityId;
    }

    /**
     * Get auth code
     *
     * @return AuthCode String
     */
    public String getAuthCode() {
        return authCode;
    }

    /**
     * Set auth code.
     *
     * @param authCode String
     */
    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    /**
     * The debug option of cloud gateway.
     *
     * @return DebugOption
     */
    public DebugOption getDebugOption() {
        return debugOption;
    }

    /**
     * Set DebugOption of cloud gateway.
     *
     * @param debugOption {@link DebugOption}
     */
    public void setDebugOption(DebugOption debugOption) {
        this.debugOption = debugOption;
    }

    /**
     * authCode is left out of this string, so logging the request never prints it.
     */
    @Override
    public String toString() {
        return "AccountLinkBindReq{" +
                "abilityId='" + abilityId + '\'' +
                ", debugOption=" + debugOption +
                '}';
    }
}
