/*
 * Writes an APK file into a PackageInstaller session and commits it, then learns the outcome from
 * a broadcast that the session sends back to a receiver made for that session. installSilent and
 * installNormal both go through commit and differ only in two ways: whether the session is given a
 * package name, and what the receiver does with the final status. The silent path turns the status
 * into a Handler message, while the normal path only logs it. A true return means only that the
 * session was committed, not that the install succeeded.
 */
package com.huawei.qrcode.logic.install;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.huawei.qrcode.util.LogX;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs a downloaded APK through the platform's PackageInstaller: silently when the app holds
 * INSTALL_PACKAGES, else with the system's confirmation screen.
 */
public class PackageInstallHelper {
    /**
     * Handler messages of a silent install: success, failure.
     */
    public static final int MSG_SILENT_INSTALL_SUCCESS = 1;

    public static final int MSG_SILENT_INSTALL_FAILED = -2001;

    private static final String ACTION_INSTALL_STATUS = "com.huawei.qrcode.action.INSTALL_STATUS";

    public boolean isAppHasInstallPermission(Context context) {
        // checkCallingOrSelfPermission also grants when a process calling in over IPC holds the
        // permission, not only this app.
        return context.checkCallingOrSelfPermission(android.Manifest.permission.INSTALL_PACKAGES)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * @return whether the install was handed to the system; its outcome goes to handler
     */
    public boolean installSilent(Context context, final Handler handler, String apkFilePath, String packageName) {
        return commit(context, apkFilePath, packageName, new StatusReceiver() {
            @Override
            void onStatus(int status) {
                // Every status other than STATUS_SUCCESS, including an aborted session, becomes
                // MSG_SILENT_INSTALL_FAILED, and the handler gets no further detail.
                handler.sendEmptyMessage(status == PackageInstaller.STATUS_SUCCESS
                        ? MSG_SILENT_INSTALL_SUCCESS : MSG_SILENT_INSTALL_FAILED);
            }
        });
    }

    /**
     * @return whether the install was handed to the system, which asks the user to confirm
     */
    public boolean installNormal(Context context, String apkFilePath) {
        // A null package name leaves the session's app package name unset.
        return commit(context, apkFilePath, null, new StatusReceiver() {
            @Override
            void onStatus(int status) {
                LogX.i("PackageInstallHelper installNormal status " + status, false);
            }
        });
    }

    private boolean commit(Context context, String apkFilePath, String packageName, StatusReceiver receiver) {
        File apk = new File(apkFilePath);
        // The application context outlives the caller, so the receiver registered on it can stay
        // until the status broadcast arrives.
        Context appContext = context.getApplicationContext();
        PackageInstaller installer = appContext.getPackageManager().getPackageInstaller();
        PackageInstaller.SessionParams params =
                new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
        if (packageName != null) {
            params.setAppPackageName(packageName);
        }
        try {
            int sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId);
                 InputStream in = new FileInputStream(apk);
                 OutputStream out = session.openWrite("package", 0, apk.length())) {
                byte[] buffer = new byte[8192];
                int read;
                // Copies 8 KB at a time until read returns -1 at end of file.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                session.fsync(out);
                // the stream must be closed before the commit
                out.close();
                // The action carries the session id, so each receiver hears only its own session's
                // status even when installs overlap.
                String action = ACTION_INSTALL_STATUS + "." + sessionId;
                IntentFilter filter = new IntentFilter(action);
                // From Android 13 (TIRAMISU) a receiver registered at run time can be flagged not
                // exported, which keeps other apps from sending to it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    appContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    appContext.registerReceiver(receiver, filter);
                }
                // setPackage makes the broadcast explicit to this app, so the receiver gets it
                // even though it is not exported.
                Intent statusIntent = new Intent(action).setPackage(appContext.getPackageName());
                // Using the session id as the request code gives each session its own
                // PendingIntent. FLAG_MUTABLE lets the installer add the status extras that
                // onReceive reads.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(appContext, sessionId, statusIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                // The receiver is registered before commit so the status broadcast cannot arrive
                // before anything is listening.
                session.commit(pendingIntent.getIntentSender());
            }
            return true;
        } catch (IOException | RuntimeException e) {
            LogX.e("PackageInstallHelper install failed: ", e, false);
            return false;
        }
    }

    /**
     * Gets the session's status; asks the user when the system needs a confirmation, and goes
     * away once the session has ended.
     */
    private abstract static class StatusReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing status extra counts as STATUS_FAILURE.
            int status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
            // A pending user action is not final. The system's confirmation screen is launched,
            // with NEW_TASK because this context is not an Activity, and the receiver stays
            // registered to hear the final status.
            if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                Intent confirm = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                if (confirm != null) {
                    confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(confirm);
                }
                return;
            }
            // The receiver unregisters on the first final status, so each one delivers exactly one
            // result.
            context.unregisterReceiver(this);
            onStatus(status);
        }

        /**
         * Receives the final status on the thread that delivers broadcasts, which is the main
         * thread because no handler was given at registration.
         */
        abstract void onStatus(int status);
    }
}
