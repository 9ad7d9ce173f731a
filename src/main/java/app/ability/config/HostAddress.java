/*
 * Supplies the platform host by reading the alliance URL from the AgreementConfig singleton on
 * each call.
 */
package app.ability.config;

import app.util.AgreementConfig;

/**
 * 能力中心IDE平台地址
 */
public class HostAddress {

    /**
     * 能力中心IDE平台地址
     *
     * @return 服务终端
     */
    public static String getHost() {
        return AgreementConfig.getInstance().getAllianceUrl();
    }
}
