package app.util;

import android.text.TextUtils;

public class AgreementConfig {
    public String baseUrl;

    public String privacyBaseUrl;

    public String hagUrl;

    public String allianceUrl;

    public static AgreementConfig instance;

    public String getAllianceUrl() {
        return allianceUrl;
    }

    public String getHagUrl() {
        return hagUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * The consumer site address (GRS "consumer"): the base of the privacy statement page.
     *
     * @param consumerUrl String
     */
    public void setConsumerUrl(String consumerUrl) {
        this.privacyBaseUrl = consumerUrl;
    }

    /**
     * single instance
     *
     * @return a single instance
     */
    public static synchronized AgreementConfig getInstance() {
        // Lazily created once; the method lock makes concurrent first calls share one instance.
        if (instance == null) {
            instance = new AgreementConfig();
        }
        return instance;
    }

    public String getUserServiceUrl() {
        // Plain concatenation with no separator handling, so baseUrl should not end in a slash or
        // the path gets a double slash.
        return baseUrl + "/agreementservice/user";

    }

    /**
     * The developer alliance site address (GRS "alliance"): the host of the document pages that
     * HostAddress gives DocUrls and FastAppUrls.
     *
     * @param allianceUrl String
     */
    public void setAllianceUrl(String allianceUrl) {
        this.allianceUrl = allianceUrl;
    }

    /**
     * The ability service address (GRS "hag"): the base of the inquiry API's Retrofit clients.
     *
     * @param hagUrl String
     */
    public void setHagUrl(String hagUrl) {
        this.hagUrl = hagUrl;
    }

    /**
     * get privacy statement url
     *
     * @param version privacyVersion
     * @return String
     */
    public String getPrivacyStatementUrl(long version) {
        HagLogger.logDebug("UrlUtils", "version" + version);
        StringBuilder builder = new StringBuilder(200);
        // With no privacy base set, the result is an empty string rather than a relative path.
        if (!TextUtils.isEmpty(privacyBaseUrl)) {
            builder.append(privacyBaseUrl);
            String sysLanguage = DeviceUtil.getLanguage();
            HagLogger.logDebug("UrlUtils", "sysLanguage" + sysLanguage);
            // Only a language ending in "zh" gets the Chinese page; every other language gets
            // en_us, and country stays CN either way.
            if (sysLanguage.endsWith("zh")) {
                builder.append("/minisite/cloudservice/exampletool/privacy-statement.htm" +
                    "?country=CN&language=zh_CN");
            } else {
                builder.append("/minisite/cloudservice/exampletool/privacy-statement.htm" +
                    "?country=CN&language=en_us");
            }
            // Example: version 7 appends "&version=7&branchid=1".
            builder.append("&version=");
            builder.append(version);
            builder.append("&branchid=");
            builder.append(1);
        }
        return builder.toString();
    }

    /**
     * setPrivacyBaseUrl
     *
     * @param privacyBaseUrl String
     */
    public void setPrivacyBaseUrl(String privacyBaseUrl) {
        this.privacyBaseUrl = privacyBaseUrl;
    }
}
