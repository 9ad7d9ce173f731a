/*
 * Builds the quick app IDE setup page address from the current host, logging the host before
 * appending the fixed path.
 */
package app.ability.config;

import app.util.HagLogger;

/**
 * 快应用相关URL
 */
public class FastAppUrls {

    /**
     * 获取快应用IDE环境配置文档地址
     *
     * @return 地址
     */
    public static String getFastAppLoaderUrl() {
        String preUrl = HostAddress.getHost();
        HagLogger.logDebug("FastAppAddress", "[getFastAppLoaderUrl] host: " + preUrl);
        // The host must be non-null here, since concat is called on it.
        return preUrl.concat("/consumer/cn/doc/development/Tools-Guides/quickapp-obtain-ide");
    }
}
