/*
 * Builds documentation page addresses by appending a fixed path to the host from HostAddress, so
 * each address follows whatever host AgreementConfig returns.
 */
package app.ability.config;

/**
 * 文档地址封装
 */
public class DocUrls {

    /**
     * 获取文档地址
     *
     * @return 文档地址
     */
    public static String getPublishDocUrl() {
        // The host is read on every call rather than cached, so a changed setting takes effect on
        // the next call.
        return HostAddress.getHost() + "/consumer/cn/doc/distribution/service/5060601";
    }

    /**
     * 获取文档地址
     *
     * @return 文档地址
     */
    public static String getReviewDocUrl() {
        return HostAddress.getHost() + "/consumer/cn/doc/distribution/service/5060442";
    }

    /**
     * 获取文档地址
     *
     * @return 文档地址
     */
    public static String getSubmitDocUrl() {
        return HostAddress.getHost() + "/consumer/cn/doc/distribution/service/5060433";
    }

    /**
     * 获取文档地址
     *
     * @return 文档地址
     */
    public static String getDeployDocUrl() {
        return HostAddress.getHost() + "/consumer/cn/doc/distribution/service/5060401";
    }
}
