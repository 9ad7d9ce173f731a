/*
 * Holds key names used with SqrcodePreferences, here the camera permission flag.
 */
package com.huawei.qrcode.storage.sp;

public class QrcodePreferencesKeys {

    /**
     * 相机权限标记
     */
    public static final String SQRCODE_CAMERA_PERMISSION_KEY = "qrcode_camear_permission";
}
