package com.huawei.dnsbackup.system.context;

/**
 * DOMAIN_NAME is the system property dnsbackup.host (this machine by default); URL_DNS is the
 * system property dnsbackup.url, or else joins scheme, domain and path in that order. SEVEN_DAYS is in milliseconds: 604,800,000,
 * which still fits the int product before it widens to long.
 */
public final class Contants {
    /**
     * 域名
     */
    public static final String DOMAIN_NAME = System.getProperty("dnsbackup.host", "localhost");

    /**
     * 协议
     */
    public static final String PRE_HTTPS = "https://";

    /**
     * 后缀
     */
    public static final String SUFFIX_NAME = "/dnsbackup/queryHost";

    /**
     * 服务器地址
     */
    public static final String URL_DNS = System.getProperty("dnsbackup.url", PRE_HTTPS + DOMAIN_NAME + SUFFIX_NAME);

    /**
     * 默认请求参数UNKNOWN
     */
    public static final String DEFAULT_REQUEST_PARAMETER = "UNKNOWN";

    /**
     * 默认的最大请求时长MAX_TIMEOUT
     */
    public static final int MAX_TIMEOUT = 10000;

    /**
     * 默认的最小请求时长
     */
    public static final int MIN_TIMEOUT = 10;

    /**
     * 最大字节
     */
    public static final int MAX_BYTE = 4096;

    /**
     * 七天
     */
    public static final long SEVEN_DAYS = 7 * 24 * 60 * 60 * 1000;

    /**
     * The result codes are longs; SUCCESS_REQUEST alone is an int, matching the HTTP 200 status.
     */
    public final static class ResultCode {
        /**
         * 请求结果:成功
         */
        public static final long RETURNCODE_SUCCESS = 0;

        /**
         * 请求结果:未知域名
         */
        public static final long ERRORCODE_UNKNOWN_DOMAIN_NAME = 1;

        /**
         * 请求参数非法错误
         */
        public static final long ERRORCODE_INVALID_PARAMETER = -1;

        /**
         * 请求本身失败
         */
        public static final long FAILURE_REQUEST = -2;

        /**
         * 请求的默认错误值
         */
        public static final long DEFAULT_ERROR = -3;

        /**
         * 未知错误
         */
        public static final long UNKNOWN_ERROR = 9;

        /**
         * 请求成功
         */
        public static final int SUCCESS_REQUEST = 200;
    }
}
