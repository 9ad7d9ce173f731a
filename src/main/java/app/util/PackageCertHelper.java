package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

/**
 * Helper class to retrieve and compute the certificate fingerprint
 * of a given application package.
 *
 * <p>Typical usage:
 * <pre>{@code
 * PackageCertHelper helper = new PackageCertHelper(context);
 * String fingerprint = helper.getCertFingerprint("com.example.app");
 * }</pre>
 */
public class PackageCertHelper
{
    /** Android Package Manager instance used to query package info */
    public final PackageManager packageManager;

    /**
     * Creates a new instance of PackageCertHelper.
     *
     * @param context Context used to obtain PackageManager
     */
    public PackageCertHelper(Context context)
    {
        this.packageManager = context.getPackageManager();
    }

    /**
     * Gets the certificate fingerprint of a target package.
     *
     * @param pkgName The package name of the target app
     * @return hex string, or empty string if not found
     */
    public String getCertFingerprint(String pkgName)
    {
        byte[] certBytes = getCertificateBytes(pkgName);
        // An empty string, never null, is returned when no certificate bytes are found.
        if (certBytes == null || certBytes.length == 0)
        {
            return "";
        }
        // The fingerprint is the SHA-256 of the DER certificate, a 32-byte digest that HexUtil
        // renders as text.
        return HexUtil.toHexString(Sha256Util.sha256(certBytes), true);
    }

    /**
     * Retrieves the raw certificate bytes from a package's first signing certificate.
     *
     * <p>Returns an empty byte array if the package is not found or certificate
     * could not be extracted.</p>
     *
     * @param pkgName The package name
     * @return The DER-encoded certificate bytes
     */
    public final byte[] getCertificateBytes(String pkgName)
    {
        InputStream input = null;
        try
        {
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(pkgName,
                            PackageManager.GET_SIGNATURES);
            if (packageInfo == null)
            {
                return new byte[0];
            }
            // Only the first signing certificate is used. Any others are ignored.
            if (packageInfo.signatures.length > 0)
            {
                input = StreamUtil
                        .toInputStream(packageInfo.signatures[0].toByteArray());
                // The signature bytes are parsed as X.509 and re-encoded. Bytes that are not a
                // certificate end in CertificateException and an empty result.
                CertificateFactory cf =
                        CertificateFactory.getInstance("X.509");
                Certificate cert = cf.generateCertificate(input);
                return cert.getEncoded();
            }
            else
            {
                return new byte[0];
            }
        }
        catch (PackageManager.NameNotFoundException | CertificateException e)
        {
            HagLogger.logError("PackageManagerHelper",
                    "Failed to get application signature certificate fingerprint.");
        }
        finally
        {
            // Runs on every return path, including the early ones where input is still null.
            StreamUtil.closeQuietly(input);
        }
        return new byte[0];
    }
}
