package com.huawei.qrcode;

/**
 * 自动构建配置文件
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.huawei.qrcode";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "product";
    public static final int VERSION_CODE = 10003308;
    public static final String VERSION_NAME = "1.0.3.308";
}
