/*
 * Downloads an app package, checks the downloaded archive's signer, installs it and then hands
 * control to the installed app. startDownLoadApp queues a download whose DownloadTaskListener
 * relays progress, size, success and failure to the caller's Handler and calls back into
 * dealWithValidate. installPackage picks silent or system installation; for the system installer
 * it registers AppInstallReceive, which waits for the matching package-added broadcast. The
 * singleton keeps the application context in a static field and the current install's package
 * name, path, operation info and event id in instance fields, so a new installPackage call
 * replaces the previous call's state.
 */
package com.huawei.qrcode.logic.down;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.huawei.qrcode.logic.EventDispatchManager;
import com.huawei.qrcode.logic.install.PackageInstallHelper;
import com.huawei.qrcode.logic.jump.JumpManager;
import com.huawei.qrcode.model.QrcodeAppInfo;
import com.huawei.qrcode.util.LogC;
import com.huawei.qrcode.util.LogX;
import com.huawei.secure.android.common.hash.Sha256;

import java.io.ByteArrayInputStream;
import java.lang.ref.WeakReference;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

public class AppDownManager {

    /**
     * Intent action that opens an app's detail page in the market by id; the id travels in the
     * MARKET_DETAIL_ID extra.
     */
    private static final String MARKET_DETAIL_ACTION = "com.huawei.appmarket.appmarket.intent.action.AppDetail"
            + ".withid";

    private static final String MARKET_APP_DETAIL_ACTION = "com.huawei.appmarket.intent.action.AppDetail";

    /**
     * Set by the first getInstance call that receives a non-null context; contexts passed later
     * are ignored. isMarketPackageInstalled and both signature checks use it without a null check,
     * so getInstance must have received a context before they run.
     */
    private static volatile Context mContext;

    private static final String MARKET_DETAIL_ID = "appId";

    /**
     * Results of installAppStatus; installPackage maps INSTALL_SILENT and INSTALL_NORMAL to
     * handler messages.
     */
    private static final int INSTALL_SILENT = 1;

    private static final int INSTALL_NORMAL = 2;

    private static final int INSTALL_FAILED = 3;

    /**
     * Package name of the install in progress, with spaces removed; AppInstallReceive compares
     * broadcast package names against it.
     */
    private String installPackageName;

    private String apkFilePath;

    /**
     * Operation info that is passed to the installed app, either through JumpManager or inside the
     * QrcodeAppInfo event.
     */
    private String qrcodeOperationInfo;

    /**
     * Id that DownloadManager returned for the latest download; finishDownFile cancels this task,
     * and each startDownLoadApp call overwrites it.
     */
    private String downloadTaskId;

    /**
     * Currently registered install receiver, or null when none is registered.
     */
    private AppInstallReceive appInstallReceive;

    /**
     * Event id to notify once the install finishes; when it is empty, the receiver opens the app
     * directly instead. It is reset to "" after one notification.
     */
    private String mEventId;

    public static final String MARKEY_SIGNAL_KEY_STRING = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3bQiQdzMT3Kbyd7F+jnf5W8ev5N2bz8XvxjgO/eHcnSCf0ZJzCRo7J0MKtt5+bMHlfQwEwMZPP1wxWSi6N6yBZ+YcXw3YB9JaNlumTEoQ47dkwR+s3xxkFdXxNmtSCHO1/Hs/XdAMv/4tm/YFjX40BIhvS0BCcBvBkiBCGwTps0MsJ+U2mxDG2oUMiiem0TtHngVod1qQj1C00oDdBDesHSfuYtc9XXtRPdoD46tUdUiFuTAp704LK/8lkuAIdPoJra64D6+4WtVYqXW+LanHYTxoqGh7LXMmll16FL72pHmaMhUWORyXfHIeAmi2B07liifpzRPWpUSVU2k/OhvJQIDAQAB";

    public static final String MARKET_SIGNAL_SHA256 = "8b3c0d0c32907b7b5ef8c39cefd0a40d154bdec4c4a725a60ba72a7b326"
            + "c70da";

    /**
     * Download messages sent to the caller's Handler: arg1 carries the progress for
     * MSG_DOWNLOAD_PROGRESS, obj carries the size string for MSG_DOWNLOAD_SIZE and an AppBean for
     * MSG_DOWNLOAD_SUCCESS.
     */
    public static final int MSG_DOWNLOAD_FAILED = 1001;

    public static final int MSG_DOWNLOAD_PROGRESS = 1002;

    public static final int MSG_DOWNLOAD_SIZE = 1007;

    public static final int MSG_DOWNLOAD_SUCCESS = 1009;

    /**
     * installPackage sends MSG_INSTALL_SILENCE or MSG_INSTALL_TYPE_SYSTEM to report which install
     * path was taken.
     */
    public static final int MSG_INSTALL_SILENCE = 1005;

    public static final int MSG_INSTALL_TYPE_SYSTEM = 1134;

    public static final int MSG_SYSTEM_INSTALL_SUCCESS = 333;

    private AppDownManager() {

    }

    private static class SingletoneHolder {

        static final AppDownManager INSTANCE = new AppDownManager();
    }

    /**
     * 静态成员内部类，实现单例模式
     */
    public static AppDownManager getInstance(Context context) {
        // Only the first call with a non-null context stores its application context and
        // initializes BaseCommonContext. A null context on that first call leaves mContext null
        // until a later call supplies one.
        if (mContext == null) {
            if (context != null) {
                BaseCommonContext.getInstance().initContext(context);
                mContext = context.getApplicationContext();
            } else {
                LogX.d("AppDownManager getInstance context is null.", false);
            }
        }
        return SingletoneHolder.INSTANCE;
    }

    public boolean isMarketPackageInstalled() {
        // Scans every installed application for the market package name; the result is false when
        // the list is null or the package is absent.
        List<ApplicationInfo> packages = mContext.getPackageManager().getInstalledApplications(0);

        if (packages != null) {
            for (ApplicationInfo applicationInfo : packages) {
                if ("com.huawei.appmarket".equals(applicationInfo.packageName)) {
                    LogC.i("AppDownManager isMarketPackageInstalled market install.", false);
                    return true;
                }
            }
        } else {
            LogC.e("AppDownManager packages is null.", false);
        }
        return false;
    }

    public void openHwMarketDetail(String appDetailId) {
        if (mContext == null) {
            LogC.e("AppDownManager openHwMarketDetail mContext is null.", false);
            return;
        }
        if (TextUtils.isEmpty(appDetailId)) {
            LogC.e("AppDownManager openHwMarketDetail appDetailId is null.", false);
            return;
        }

        try {
            // FLAG_ACTIVITY_NEW_TASK is required because mContext is an application context, not
            // an Activity; CLEAR_TASK together with it starts the detail page in a cleared task.
            Intent intent = new Intent(MARKET_DETAIL_ACTION);
            intent.setPackage("com.huawei.appmarket");
            intent.putExtra(MARKET_DETAIL_ID, appDetailId);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogC.e(" AppDownManager openHwMarketDetail case exception:", false);
        }
    }

    public void startDownLoadApp(final Context context, final Handler handler, final String downUrl, final String packageName,
            final String encrypPkgSignName, final String pkgSignNameKeyString) {
        // Each early exit sends MSG_DOWNLOAD_FAILED (if the handler is non-null), so the caller
        // sees the same message as for a download that failed.
        if (context == null) {
            sendDownMsg(handler, MSG_DOWNLOAD_FAILED, 0, null);
            LogX.e("AppDownManager startDownloadApp context is null.", false);
            return;
        }

        if (TextUtils.isEmpty(downUrl)) {
            sendDownMsg(handler, MSG_DOWNLOAD_FAILED, 0, null);
            LogX.e("AppDownManager startDownloadApp downUrl is null.", false);
            return;
        }
        // The listener holds the package name and both expected signer values until the download
        // framework calls validate.
        DownloadTaskListener downloadTaskListener = new DownloadTaskListener(this, handler, packageName,
                encrypPkgSignName, pkgSignNameKeyString);
        downloadTaskId = DownloadManager.getInstance().download(downUrl, downloadTaskListener);
    }

    /**
     * Holds the manager only through a WeakReference; if the manager is gone, every callback drops
     * its message, and validate returns false, which rejects the file.
     */
    private static class DownloadTaskListener implements IDownloadTaskListener {

        private WeakReference<AppDownManager> mAppDownManagerReference;

        private String mPackageName;

        private String mEncrypPkgSignName;

        private String mPkgSignNameKeyString;

        private Handler mHandler;

        @Override
        public void onDownloadStart(DownloadEntity entity) {
        }

        public DownloadTaskListener(AppDownManager appDownManager, Handler handler, String packageName,
                String encrypPkgSignName, String pkgSignNameKeyString) {
            mAppDownManagerReference = new WeakReference<AppDownManager>(appDownManager);
            mHandler = handler;
            mPackageName = packageName;
            mEncrypPkgSignName = encrypPkgSignName;
            mPkgSignNameKeyString = pkgSignNameKeyString;
        }

        @Override
        public void setProgress(DownloadEntity entity, int progress) {
            LogX.i("AppDownManager startDownloadApp setProgress.", false);
            AppDownManager appDownManager = mAppDownManagerReference.get();
            if (appDownManager != null) {
                appDownManager.sendDownMsg(mHandler, MSG_DOWNLOAD_PROGRESS, progress, null);
            }
        }

        @Override
        public void setDownloadSize(DownloadEntity entity, String size) {
            LogX.i("AppDownManager startDownloadApp setDownloadSize.", false);
            AppDownManager appDownManager = mAppDownManagerReference.get();
            if (appDownManager != null) {
                appDownManager.sendDownMsg(mHandler, MSG_DOWNLOAD_SIZE, 0, size);
            }
        }

        @Override
        public void onDownloadFinish(DownloadEntity entity) {
            LogX.i("AppDownManager startDownloadApp onDownloadFinish.", false);
            AppDownManager appDownManager = mAppDownManagerReference.get();
            // Pairs the downloaded file path with the requested package name; this AppBean becomes
            // the obj of MSG_DOWNLOAD_SUCCESS.
            AppBean appBean = new AppBean();
            appBean.setFilePath(entity.getFilePath());
            appBean.setPackageName(mPackageName);
            if (appDownManager != null) {
                appDownManager.sendDownMsg(mHandler, MSG_DOWNLOAD_SUCCESS, 0, appBean);
            }
        }

        @Override
        public void onDownloadFail(DownloadEntity entity, int failedCode) {
            LogX.i("AppDownManager startDownloadApp onDownloadFail.", false);
            AppDownManager appDownManager = mAppDownManagerReference.get();
            if (appDownManager != null) {
                appDownManager.sendDownMsg(mHandler, MSG_DOWNLOAD_FAILED, 0, null);
            }
        }

        @Override
        public boolean validate(DownloadEntity entity) {
            LogX.i("AppDownManager startDownloadApp validate.", false);
            AppDownManager appDownManager = mAppDownManagerReference.get();
            boolean isValidateOk = false;
            if (appDownManager == null) {
                LogX.e("AppDownManager startDownloadApp appDownManager null");
            } else {
                isValidateOk = appDownManager
                        .dealWithValidate(entity, mPackageName, mEncrypPkgSignName, mPkgSignNameKeyString);
            }
            return isValidateOk;

        }

        @Override
        public void onDownloadPause(DownloadEntity entity) {

        }

        @Override
        public void onDownloadResume(DownloadEntity entity) {

        }
    }

    /**
     * Accepts the file if either check passes. Because || short-circuits, the public-key check
     * runs only when the SHA-256 check fails, and an empty expected value simply fails its own
     * check. A null entity is rejected outright.
     */
    private boolean dealWithValidate(DownloadEntity entity, String packageName, String encrypPkgSignName,
            String pkgSignNameKeyString) {
        if (entity == null) {
            LogC.e("AppDownManager dealWithValidate, but entity is null.", false);
            return false;
        }
        boolean isValidateOk = isValidateSuccess(encrypPkgSignName, packageName, entity.getFilePath())
                || isValidateSuccessForKeyString(pkgSignNameKeyString, packageName, entity.getFilePath());
        LogC.i("AppDownManager dealWithValidate isValidateOk = " + isValidateOk, false);
        return isValidateOk;
    }

    /**
     * Parses the archive at filePath and requires its package name to equal packageName. It then
     * tests the first signer's char-string form against encrypPkgSignName with Sha256.matches. An
     * empty input, an unreadable archive, a name mismatch or a missing signature all yield false.
     */
    private boolean isValidateSuccess(String encrypPkgSignName, String packageName, String filePath) {
        boolean checkResult = false;
        if (TextUtils.isEmpty(encrypPkgSignName) || TextUtils.isEmpty(packageName)) {
            LogC.i("AppDownManager encrypPkgSignName or packageName is null, validate failed.", false);
        } else {
            if (TextUtils.isEmpty(filePath)) {
                LogC.d("AppDownManager filePath is null.", false);
                return checkResult;
            }
            PackageManager packageManager = mContext.getPackageManager();
            // getPackageArchiveInfo returns null for a file it cannot parse as a package, and the
            // next check treats that as failure.
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES
                    | PackageManager.GET_META_DATA);
            if (packageInfo == null || !packageName.equals(packageInfo.packageName)) {
                LogC.e("AppDownManager sinature check: packagename or packageinfo error.", false);
                return checkResult;
            }

            String marketSig = null;
            if (packageInfo.signatures != null && packageInfo.signatures.length > 0) {
                // Only the first signature is examined; any other signers are not compared.
                marketSig = packageInfo.signatures[0].toCharsString();
            }

            if (marketSig != null) {
                if (Sha256.matches(marketSig, encrypPkgSignName)) {
                    checkResult = true;
                    LogC.i("AppDownManager sinature check: success.", false);
                }
            } else {
                LogC.e("AppDownManager sinature check: get signal error.", false);
            }
        }
        return checkResult;
    }

    /**
     * Runs the same input, archive and package-name checks as isValidateSuccess, but then compares
     * pkgSignNameKeyString with the Base64 encoding of the first signing certificate's public key.
     * Any differing character, or a certificate that fails to parse, leaves checkResult false.
     */
    private boolean isValidateSuccessForKeyString(String pkgSignNameKeyString, String packageName, String filePath) {
        boolean checkResult = false;
        if (TextUtils.isEmpty(pkgSignNameKeyString) || TextUtils.isEmpty(packageName)) {
            LogC.i("AppDownManager pkgSignNameKeyString or packageName is null, validate failed.", false);
        } else if (TextUtils.isEmpty(filePath)) {
            LogC.d("AppDownManager filePath is null.", false);
        } else {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageArchiveInfo(filePath, PackageManager.GET_SIGNATURES
                    | PackageManager.GET_META_DATA);
            if (packageInfo == null || !packageName.equals(packageInfo.packageName)) {
                LogC.e("AppDownManager isValidateSuccessForKeyString sinature "
                        + "check: packagename or packageinfo error.", false);
                return checkResult;
            }

            // Compare the Base64 public key of the apk's signing certificate
            String publicKeyStr = null;
            if (packageInfo.signatures == null || packageInfo.signatures.length == 0) {
                LogC.e("AppDownManager isValidateSuccessForKeyString sinature check: get signal error.", false);
                return checkResult;
            }
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                ByteArrayInputStream bIn = new ByteArrayInputStream(packageInfo.signatures[0].toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(bIn);
                // NO_WRAP produces a single line with no newlines, so the result can equal a
                // single-line expected string under plain equals.
                publicKeyStr = Base64.encodeToString(cert.getPublicKey().getEncoded(), Base64.NO_WRAP);
            } catch (CertificateException e) {
                LogC.e("CertificateFactory exception", false);
            }

            // publicKeyStr is still null here if certificate parsing threw, which makes the check
            // fail.
            if (!TextUtils.isEmpty(publicKeyStr) && publicKeyStr.equals(pkgSignNameKeyString)) {
                checkResult = true;
                LogC.i("AppDownManager isValidateSuccessForKeyString sinature check: success.", false);
            } else {
                LogC.e("AppDownManager isValidateSuccessForKeyString sinature check: get signal error.", false);
            }
        }
        return checkResult;
    }

    /**
     * The path, operation info and event id are stored on the singleton before any validation, so
     * even a rejected call overwrites the previous values. mHandler is used without a null check
     * and must be non-null.
     */
    public void installPackage(Context context, Handler mHandler, String installPackageName, final String apkFilePath,
            String qrcodeOperationInfo, String eventId) {
        this.apkFilePath = apkFilePath;
        this.qrcodeOperationInfo = qrcodeOperationInfo;
        this.mEventId = eventId;

        // Ensure all parameters are correct value and then installed apk
        boolean isContextNu = false;
        if (context == null) {
            isContextNu = true;
        }
        boolean isApkFilePathNu = false;
        if (TextUtils.isEmpty(apkFilePath)) {
            isApkFilePathNu = true;
        }

        //The package name has been cleared for possible spaces.
        if (!TextUtils.isEmpty(installPackageName)) {
            // For example, "com.example .app" becomes "com.example.app"; AppInstallReceive later
            // compares broadcasts against this cleaned name.
            this.installPackageName = installPackageName.replaceAll(" ", "");
        } else {
            this.installPackageName = installPackageName;
        }

        boolean isPackageNameNu = false;
        if (TextUtils.isEmpty(this.installPackageName)) {
            isPackageNameNu = true;
        }

        // Installed environment parameters without null values
        if (isContextNu || isApkFilePathNu || isPackageNameNu) {
            LogX.e("AppDownManager installPackage isContextNu=" + isContextNu + "  isApkFilePathNu=" + isApkFilePathNu
                    + " isPackageNameNu=" + isPackageNameNu, false);
            // -2001 tells the handler that the context, file path or package name was missing;
            // nothing is installed.
            mHandler.sendEmptyMessage(-2001);
            return;
        }
        // Business parameters are not empty.
        boolean isQrcodeInfoNu = TextUtils.isEmpty(qrcodeOperationInfo);
        if (isQrcodeInfoNu) {
            LogX.e("AppDownManager installPackage isQrcodeInfoNu=" + isQrcodeInfoNu, false);
            // Missing operation info also sends -2001, but by this point the cleaned package name
            // and the other fields are already stored.
            mHandler.sendEmptyMessage(-2001);
        } else {
            // installAppStatus reads apkFilePath and installPackageName from the fields assigned
            // above, so those assignments must come first.
            int installCode = installAppStatus(context, mHandler);
            LogX.i("AppDownManager installPackage installCode =" + installCode, false);
            if (installCode == INSTALL_SILENT) {
                // Install silently
                LogX.i("AppDownManager installPackage silence.", false);
                mHandler.sendEmptyMessage(MSG_INSTALL_SILENCE);
            } else if (installCode == INSTALL_NORMAL) {
                // Jump to installer
                LogX.i("AppDownManager installPackage normal.", false);
                mHandler.sendEmptyMessage(MSG_INSTALL_TYPE_SYSTEM);
                // Only the system-installer path listens for the package-added broadcast; the
                // silent path registers no receiver here.
                registerInstallReceiver();
            }
        }
    }

    /**
     * Uses the silent installer when isAppHasInstallPermission is true and the system installer
     * otherwise. The helper's boolean result becomes INSTALL_SILENT or INSTALL_NORMAL on success
     * and INSTALL_FAILED on failure.
     */
    private int installAppStatus(Context context, Handler mHandler) {
        PackageInstallHelper packageInstaller = new PackageInstallHelper();
        // Install silently when the app holds the install permission, otherwise use the system installer
        if (packageInstaller.isAppHasInstallPermission(context)) {
            LogX.i("AppDownManager installAppStatus slient.", false);
            if (packageInstaller.installSilent(context, mHandler, apkFilePath, installPackageName)) {
                return INSTALL_SILENT;
            } else {
                return INSTALL_FAILED;
            }
        } else {
            LogX.i("AppDownManager installAppStatus normal.", false);
            if (packageInstaller.installNormal(context, apkFilePath)) {
                return INSTALL_NORMAL;
            } else {
                return INSTALL_FAILED;
            }
        }
    }

    public void finishDownFile() {
        LogX.i("AppDownManager finishDownFile.", false);
        // Cancels only the task from the most recent startDownLoadApp call, because downloadTaskId
        // holds one id.
        DownloadManager.getInstance().cancelDownloadTask(downloadTaskId);
    }

    /**
     * Posts message code num with spotValue in arg1 and object in obj; with a null handler the
     * message is logged and dropped.
     */
    private void sendDownMsg(Handler handler, int num, int spotValue, Object object) {
        if (handler == null) {
            LogX.d("AppDownManager sendDownMsg handler is null.", false);
            return;
        }
        // obtainMessage takes a Message from the shared pool, sets its what to num and targets
        // this handler.
        Message msg = handler.obtainMessage(num);
        msg.arg1 = spotValue;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    /**
     * This is a non-static inner class, so at broadcast time it reads the singleton's current
     * installPackageName, mEventId and qrcodeOperationInfo.
     */
    private class AppInstallReceive extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && !TextUtils.isEmpty(intent.getAction()) && (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()))) {

                // The data string has the form "package:<name>"; for example,
                // "package:com.example.app" yields "com.example.app".
                String intentData = intent.getDataString();
                String pkgName = null;
                if (!TextUtils.isEmpty(intentData)) {
                    LogX.i("intentData is not null", false);
                    // Strip the "package:" scheme prefix
                    pkgName = intentData.substring("package:".length());
                }
                // Broadcasts for other packages are ignored, and the receiver stays registered for
                // the expected one.
                if (!TextUtils.isEmpty(pkgName) && installPackageName.equals(pkgName)) {
                    LogX.i("AppDownManager onReceive install package success.", false);
                    LogX.i("AppDownManager onReceive mEventId " + mEventId, false);
                    // With no event id, the installed app is opened directly. Otherwise listeners
                    // get the package and operation info, all listeners are removed, and mEventId
                    // is cleared, so a later matching broadcast would jump instead of notifying.
                    if (TextUtils.isEmpty(mEventId)) {
                        jumpToApp();
                    } else {
                        QrcodeAppInfo qrcodeAppInfo = new QrcodeAppInfo();
                        qrcodeAppInfo.setQrcodeAppPackage(installPackageName);
                        qrcodeAppInfo.setQrcodeAppOperationInfo(qrcodeOperationInfo);
                        EventDispatchManager.getInstance().notifyListener(mEventId, qrcodeAppInfo);
                        EventDispatchManager.getInstance().removeAllEventListener();
                        mEventId = "";
                    }
                    // Unregistering after the first matching broadcast means each registration
                    // handles exactly one install.
                    unRegisterInstallReceiver();
                }
            }
        }

    }

    private void registerInstallReceiver() {
        LogX.i("AppDownManager registerInstallReceiver.", false);
        if (mContext == null) {
            LogX.d("AppDownManager registerInstallReceiver mContext is null.", false);
            return;
        }
        // Any earlier receiver is removed first, so repeated system installs keep at most one
        // AppInstallReceive registered.
        unRegisterInstallReceiver();
        appInstallReceive = new AppInstallReceive();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // ACTION_PACKAGE_ADDED broadcasts carry a package: URI as data, and a filter without a
        // matching data scheme would not receive them.
        intentFilter.addDataScheme("package");
        mContext.registerReceiver(appInstallReceive, intentFilter);
    }

    public void unRegisterInstallReceiver() {
        LogX.i("AppDownManager unRegisterInstallReceiver.", false);
        if (mContext == null) {
            LogX.d("AppDownManager unRegisterInstallReceiver mContext is null.", false);
            return;
        }
        // Does nothing when no receiver is registered, so calling it before registration or twice
        // in a row has no effect.
        if (appInstallReceive == null) {
            LogX.d("AppDownManager unRegisterInstallReceiver appInstallReceive is null.", false);
            return;
        }
        mContext.unregisterReceiver(appInstallReceive);
        // Clearing the field makes the next call a no-op; unregistering the same receiver again
        // would throw IllegalArgumentException.
        appInstallReceive = null;
    }

    private void jumpToApp() {
        // Opens the installed app through JumpManager, using the application context and the
        // stored operation info.
        JumpManager.getInstance().jumpToActivity(mContext, installPackageName, qrcodeOperationInfo);
    }

}
