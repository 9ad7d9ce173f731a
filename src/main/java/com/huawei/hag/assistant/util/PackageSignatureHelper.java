/*
 * Computes a signing fingerprint of an installed package. The package's first signature is parsed
 * as an X.509 certificate, re-encoded, hashed with SHA-256 and written as hex. An unknown package,
 * a package with no signatures or a certificate that won't parse gives an empty string instead of
 * an exception.
 */
package com.huawei.hag.assistant.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.util.HexUtil;
import app.util.Sha256Util;
import app.util.StreamUtil;

import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * 应用包fingerprint工具类
 */

public class PackageSignatureHelper {
    private final PackageManager packageManager;

    /**
     * constructor
     *
     * @param context context
     */
    public PackageSignatureHelper(Context context) {
        packageManager = context.getPackageManager();
    }

    /**
     * 获取应用签名证书的fingerprint
     *
     * @param packageName package
     * @return the signature fingerprint
     */
    public String getSignatureFingerprint(String packageName) {
        byte[] fingerprint = getCertificateEncoded(packageName);
        // An empty encoding is how getCertificateEncoded reports any failure, so it maps to an
        // empty string rather than to the hash of zero bytes.
        if (fingerprint == null || fingerprint.length == 0) {
            return "";
        }
        return HexUtil.toHexString(Sha256Util.sha256(fingerprint), true);
    }

    private byte[] getCertificateEncoded(String packageName) {
        InputStream inputStream = null;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null && packageInfo.signatures.length > 0) {
                // Only the first signature is used; any further signers are ignored.
                inputStream = StreamUtil.toInputStream(packageInfo.signatures[0].toByteArray());
                CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
                // Parsing and then re-encoding yields the certificate's encoded form, which is
                // what gets hashed.
                return certFactory.generateCertificate(inputStream).getEncoded();
            }
        } catch (PackageManager.NameNotFoundException | CertificateException e) {
            Logger.error("PackageManagerHelper", "Failed to get application signature certificate fingerprint.");
        } finally {
            StreamUtil.closeQuietly(inputStream);
        }
        return new byte[0];
    }
}
