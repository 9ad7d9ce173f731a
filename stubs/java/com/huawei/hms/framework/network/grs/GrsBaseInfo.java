/*
 * Stand-in for the service-address SDK's GrsBaseInfo (com.huawei.hms.framework.network.grs): who
 * asks for addresses (app name) and from which country.
 */
package com.huawei.hms.framework.network.grs;

public class GrsBaseInfo {
    private String appName;

    private String issueCountry;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }
}
