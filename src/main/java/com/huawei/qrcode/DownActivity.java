/*
 * Walks the user from a scanned-code app prompt to opening the app's market page, downloading the
 * market app first if it is missing. onCreate reads a QrcodeAppInfo and an optional callback id
 * from the intent and closes at once if the info is absent. The first dialog leads to
 * startAppDown, which either opens the market detail page or asks, in a second dialog, to download
 * the market app. Download and install progress arrive as Messages on LocalHandler and go to
 * handlerMsg, which updates or dismisses the dialogs, reports to analytics and closes the
 * activity. The dialog fields and the id are shared between these steps.
 */
package com.huawei.qrcode;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.huawei.qrcode.logic.EventDispatchManager;
import com.huawei.qrcode.logic.bi.SqrcodeSdkBiAnalytics;
import com.huawei.qrcode.logic.down.AppBean;
import com.huawei.qrcode.logic.down.AppDownManager;
import com.huawei.qrcode.model.QrcodeAppInfo;
import com.huawei.qrcode.util.LogX;
import com.huawei.qrcode.util.ResourceUtil;
import com.huawei.qrcode.util.Util;
import com.huawei.qrcode.widget.WidgetBuilder;
import com.huawei.qrcode.widget.custom.dialog.HwDialogCustom;
import com.huawei.qrcode.widgetinterface.dialog.HwDialogInterface;
import com.huawei.qrcode.widgetinterface.dialog.HwProgressDialogInterface;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.lang.ref.WeakReference;

public class DownActivity extends Activity {

    /**
     * Passed to AppDownManager for both download and install, so every progress and result message
     * ends up in handlerMsg on this activity.
     */
    private LocalHandler handler = new LocalHandler(this);

    /**
     * Filled in initBundleData from the app info. It is used for analytics reports and to choose
     * the prompt text in getPkgDesc.
     */
    private String packageName;

    private String downUrl;

    /**
     * Id of the target app; it picks the market detail page that is opened.
     */
    private String appid;

    private String name;

    private String hashValue;

    /**
     * Callback id read from the intent extra. A non-empty value makes the success path notify
     * EventDispatchManager instead of opening the market page itself.
     */
    private String eventId = "";

    /**
     * These three views exist only after showDownloadProgressDialog has inflated its layout.
     * Messages 1002 and 1007 write to them, so they must not arrive earlier.
     */
    private TextView downLoadProgressSize;

    private ProgressBar downLoadProgressbar;

    private TextView downLoadProgressText;

    private QrcodeAppInfo qrcodeAppInfo;

    /**
     * Handed on to installPackage together with eventId once the download succeeds.
     */
    private String qrcodeAppOperationInfo;

    /**
     * Used by both the app prompt and the market-download prompt; the second can replace the first
     * because the first dismisses itself before startAppDown runs.
     */
    private HwDialogInterface downRemindDialog;

    private HwDialogInterface cancelDownPromptDialog;

    private HwDialogInterface downLoadProgressDialog;

    // 手机市场安装提示进度对话框
    private HwProgressDialogInterface mInstallRemindProDialog;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        LogX.i("DownActivity onCreate arg0: " + arg0, false);
        // Without a valid app info there is nothing to offer, so the activity closes without
        // showing any dialog.
        if (!checkOnNewIntent()) {
            LogX.e("DownActivity onCreate bundle error, finish.", false);
            finish();
        } else {
            showDownAppRemindDialog();
        }
    }

    private void handlerMsg(Message msg) {
        // Each case is a code sent by AppDownManager through LocalHandler; codes with no case are
        // ignored.
        switch (msg.what) {
            case -2001:
                // S型安装失败
                LogX.i("DownActivity silence install fail.", false);
                // Clears every listener held by EventDispatchManager, not only this id's, and
                // blanks eventId so no later message can notify the caller.
                if (!TextUtils.isEmpty(eventId)) {
                    EventDispatchManager.getInstance().removeAllEventListener();
                    eventId = "";
                }
                SqrcodeSdkBiAnalytics.reportDownInstall(this.getApplicationContext(), "03010103", "02", packageName);
                cancelInstallRemindProgress();
                showToast(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_install_failed")));
                finish();
                break;
            // 下载进度更新
            case 1002:
                // arg1 is taken as a percentage; for example arg1 = 42 sets the bar to 42 and
                // shows the text with "42%".
                int progress = msg.arg1;
                downLoadProgressbar.setProgress(progress);
                downLoadProgressText.setText(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_down_progress1"), progress + "%"));
                break;
            // 下载成功
            case 1009:
                LogX.i("DownActivity down success.", false);
                // Both download dialogs go away before installing starts, because install feedback
                // comes back as further messages on the same handler.
                cancelDownPromptDialogs();
                cancelDownLoadIngProgress();
                dealDownSuccessMsg(msg);
                // 报表
                SqrcodeSdkBiAnalytics.reportDownInstall(this.getApplicationContext(), "03010202", "01", packageName);
                break;
            // 下载失败
            case 1001:
                LogX.d("DownActivity down fail.", false);
                cancelDownPromptDialogs();
                cancelDownLoadIngProgress();
                // 报表
                SqrcodeSdkBiAnalytics.reportDownInstall(this.getApplicationContext(), "03010202", "02", packageName);
                showToast(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_download_fail")));
                finish();
                break;
            // PA类型安装
            case 1134:
                LogX.d("DownActivity install type system.", false);
                cancelDownPromptDialogs();
                cancelDownLoadIngProgress();
                finish();
                break;
            // S型安装开始
            case 1005:
                LogX.i("DownActivity silence  is installing.", false);
                // Shows a non-cancelable "installing" dialog that stays up until message 1 or
                // -2001 removes it.
                remindInstallingApp();
                break;
            // S型安装结束
            case 1:
                // S型安装结束，跳转
                SqrcodeSdkBiAnalytics.reportDownInstall(this.getApplicationContext(), "03010103", "01", packageName);
                cancelInstallRemindProgress();
                LogX.i("DownActivity eventId " + eventId, false);
                // With no callback id (it is null or empty when the intent carried none), this
                // activity opens the market detail page of the target app itself. Otherwise the
                // caller is handed the app info and decides what to do.
                if (TextUtils.isEmpty(eventId)) {
                    LogX.i("DownActivity scan sdk jump. ", false);
                    AppDownManager.getInstance(this).openHwMarketDetail(appid);
                } else {
                    // 推送下载详情信息
                    LogX.i("DownActivity scan sdk jump. ", false);
                    EventDispatchManager.getInstance().notifyListener(eventId, qrcodeAppInfo);
                    EventDispatchManager.getInstance().removeAllEventListener();
                    eventId = "";
                }
                finish();
                break;
            // 下载时更新进度大小
            case 1007:
                // obj is expected to be a ready-made size string; it is shown as is.
                String dispBuff = (String) msg.obj;
                downLoadProgressSize.setText(dispBuff);
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when the intent, its extras and the app info are all present. eventId is
     * read first and is kept even when the later checks fail.
     */
    private boolean checkOnNewIntent() {
        boolean result = false;
        Intent intent = getIntent();
        if (intent != null) {
            SafeIntent safeIntent = new SafeIntent(intent);
            eventId = safeIntent.getStringExtra("intent_event_callback_id");
            LogX.i("DownActivity eventId is " + eventId, false);
            Bundle bundle = safeIntent.getExtras();
            if (bundle != null) {
                result = initBundleData(bundle);
            }
        }
        return result;
    }

    /**
     * A missing or non-deserializable app info makes this return false, and the activity then
     * closes. Otherwise every per-app field is copied from it.
     */
    private boolean initBundleData(Bundle bundle) {
        SafeBundle intentExtra = new SafeBundle(bundle);
        qrcodeAppInfo = (QrcodeAppInfo) intentExtra.getSerializable("qrcodeAppInfo");
        if (qrcodeAppInfo == null) {
            LogX.e("DownActivity initBundleData qrcodeAppInfo is null.", false);
            return false;
        } else {
            LogX.i("DownActivity initBundleData qrcodeAppInfo not null.", false);
        }
        packageName = qrcodeAppInfo.getQrcodeAppPackage();
        downUrl = qrcodeAppInfo.getQrcodeAppDownUrl();
        qrcodeAppOperationInfo = qrcodeAppInfo.getQrcodeAppOperationInfo();
        name = qrcodeAppInfo.getName();
        hashValue = qrcodeAppInfo.getHashValue();
        appid = qrcodeAppInfo.getAppid();
        return true;
    }

    /**
     * 显示应用下载提示框
     */
    private void showDownAppRemindDialog() {
        // A new dialog is built only when none is showing, so repeated calls do not stack prompts,
        // and the analytics report below fires only when one is built.
        if (downRemindDialog == null || !downRemindDialog.isShowing()) {
            downRemindDialog = WidgetBuilder.createDialog(this);
            downRemindDialog.setTitle(ResourceUtil.getStringId(this, "scanqrcode_sdk_down_prompt_title"));
            // The app description comes from getPkgDesc and is passed as the format argument of
            // the prompt string.
            downRemindDialog.setMessage(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_down_prompt_desc"), getPkgDesc()));
            downRemindDialog.setPositiveButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_agree_down_btn"), new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startAppDown();
                }
            });
            
            downRemindDialog.setNegativeButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_cancel_down_btn"), new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            DialogInterface.OnKeyListener listener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the back key's down event closes the prompt and the activity; the up
                    // event and other keys are ignored.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.dismiss();
                        finish();
                    }
                    // Returning true consumes every key, so the dialog's own key handling never
                    // runs; the activity closes only from a button or the back key above.
                    return true;
                }
            };
            downRemindDialog.setOnKeyListener(listener);
            downRemindDialog.setCanceledOnTouchOutside(false);
            downRemindDialog.setCancelable(false);
            downRemindDialog.show();
            // 报表 显示下载提示框
            SqrcodeSdkBiAnalytics.reportDownInstall(this.getApplicationContext(), "03010201", "01", packageName);
        }
    }
    
    private void createRemindDownMarketDialog() {
        // Same guard and key handling as the app prompt, but confirming starts the market
        // download, and no analytics report is sent here.
        if (downRemindDialog == null || !downRemindDialog.isShowing()) {
            downRemindDialog = WidgetBuilder.createDialog(this);
            downRemindDialog.setTitle(ResourceUtil.getStringId(this, "scanqrcode_sdk_down_prompt_title"));
            // The message is read through R directly rather than through ResourceUtil like the
            // other strings.
            downRemindDialog.setMessage(getString(R.string.scanqrcode_reminder_down_market_description));
            downRemindDialog.setPositiveButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_agree_down_btn"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    startMarketDown();
                }
            });
            
            downRemindDialog.setNegativeButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_cancel_down_btn"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            DialogInterface.OnKeyListener listener = new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.dismiss();
                        finish();
                    }
                    return true;
                }
            };
            downRemindDialog.setOnKeyListener(listener);
            downRemindDialog.setCanceledOnTouchOutside(false);
            downRemindDialog.setCancelable(false);
            downRemindDialog.show();
        }
    }
    
    

    /**
     * 显示取消下载提示框
     */
    private void showCancelDownPromptDialog() {
        // Shown when back is pressed during the download. "Yes" asks AppDownManager to finish the
        // download file; "No" or back only closes this prompt and the download dialog stays up.
        if (cancelDownPromptDialog == null || !cancelDownPromptDialog.isShowing()) {
            cancelDownPromptDialog = WidgetBuilder.createDialog(this);
            cancelDownPromptDialog.setTitle(ResourceUtil.getStringId(this, "scanqrcode_sdk_cancel_down_tip_title"));
            cancelDownPromptDialog.setMessage(ResourceUtil.getStringId(this, "scanqrcode_sdk_cancel_down_tip_desc"));
            cancelDownPromptDialog.setPositiveButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_dialog_yes"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // This handler does not finish the activity itself.
                    AppDownManager.getInstance(DownActivity.this).finishDownFile();
                }
            });
            cancelDownPromptDialog.setNegativeButton(ResourceUtil.getStringId(this, "scanqrcode_sdk_dialog_no"), new NegativeBtnListener());
            cancelDownPromptDialog.setOnKeyListener(new CancelDownKeyListener());
            cancelDownPromptDialog.setCanceledOnTouchOutside(false);
            cancelDownPromptDialog.setCancelable(false);
            cancelDownPromptDialog.show();
        }
    }

    private void showDownloadProgressDialog() {
        // A fresh dialog is built on every call, and the three view fields are rebound to its
        // content.
        downLoadProgressDialog = WidgetBuilder.createDialog(this);
        View contentView = LayoutInflater.from(this).inflate(ResourceUtil.getLayoutId(this, "scanqrcode_sdk_down_progress_dialog"), null);
        // Only the custom dialog type exposes its content container; its top and bottom padding is
        // set to zero so the inflated layout fits flush.
        if (downLoadProgressDialog instanceof HwDialogCustom) {
            View view = ((HwDialogCustom) downLoadProgressDialog).getContentView();
            view.setPadding(view.getPaddingLeft(), 0, view.getPaddingRight(), 0);
        }
        downLoadProgressDialog.setCustomContentView(contentView);
        downLoadProgressbar = contentView.findViewById(ResourceUtil.getId(this, "download_progress_ps"));
        downLoadProgressText = contentView.findViewById(ResourceUtil.getId(this, "download_progress_text_tv"));
        // Starts the text at "0%" before any 1002 message arrives.
        downLoadProgressText.setText(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_down_progress1"), "0%"));
        downLoadProgressSize = contentView.findViewById(ResourceUtil.getId(this, "file_isdowning_size_tv"));
        downLoadProgressDialog.setCanceledOnTouchOutside(false);
        downLoadProgressDialog.setCancelable(false);
        // Back does not close this non-cancelable dialog; DialogOnKeyListener opens the cancel
        // prompt instead.
        downLoadProgressDialog.setOnKeyListener(new DialogOnKeyListener());
        downLoadProgressDialog.show();
    }

    /**
     * 提示进度对话框
     */
    private void remindInstallingApp() {
        // Returns early so no window is attached to an activity that is already closing.
        if (this.isFinishing()) {
            LogX.w("DownActivity remindInstallAppProgress activity is finishing.", false);
            return;
        }
        // When an installing dialog is already up, a repeated 1005 message does nothing.
        if (mInstallRemindProDialog != null && mInstallRemindProDialog.isShowing()) {
            LogX.i("DownActivity remindInstallAppProgress mInstallRemindProDialog is showing.", false);
            return;
        }
        mInstallRemindProDialog = WidgetBuilder.createProgressDialog(this);
        mInstallRemindProDialog.setMessage(this.getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_dialog_installing")));
        mInstallRemindProDialog.setCanceledOnTouchOutside(false);
        mInstallRemindProDialog.setCancelable(false);
        mInstallRemindProDialog.show();
    }

    /**
     * 取消对话框
     */
    private void cancelInstallRemindProgress() {
        // The field is cleared after dismissal so the next remindInstallingApp builds a new
        // dialog.
        if (mInstallRemindProDialog != null && mInstallRemindProDialog.isShowing()) {
            mInstallRemindProDialog.dismiss();
            mInstallRemindProDialog = null;
        }
    }
    
    /**
     * 取消取消下载框框
     */
    private void cancelDownPromptDialogs() {
        // Dismissing is done whether or not the dialog is showing. The field is kept, so the
        // isShowing guard in showCancelDownPromptDialog decides later reuse.
        if (cancelDownPromptDialog != null) {
            cancelDownPromptDialog.dismiss();
        }
    }
    
    private void cancelDownLoadIngProgress() {
        if (downLoadProgressDialog != null) {
            downLoadProgressDialog.dismiss();
        }
    }

    private void startAppDown() {
        // With no network the user gets a toast and the activity closes, from both this path and
        // startMarketDown.
        if (!Util.isNetworkAvailable(this)) {
            LogX.i("DownActivity startAppDown no network.", false);
            showToast(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_no_network")));
            finish();
        } else {
            // When the market app is present its detail page is opened directly. The activity is
            // not finished here and stays behind it.
            if (AppDownManager.getInstance(this).isMarketPackageInstalled()) {
                AppDownManager.getInstance(this).openHwMarketDetail(appid);
            } else {
                createRemindDownMarketDialog();
            }
        }
    }
    
    private void startMarketDown() {
        if (!Util.isNetworkAvailable(this)) {
            LogX.i("DownActivity startAppDown no network.", false);
            showToast(getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_no_network")));
            finish();
        } else {
            // The progress dialog must exist before the download starts, because progress messages
            // write into its views.
            showDownloadProgressDialog();
            // Downloads the market app itself, with a fixed package name, hash and key, and not the
            // app named in the intent; its server is named by the setting qrcode.server.
            AppDownManager.getInstance(this).startDownLoadApp(this, handler,
                    System.getProperty("qrcode.server", "http://localhost") + "/appdl/C27162", "com.huawei.appmarket", 
                    "8b3c0d0c32907b7b5ef8c39cefd0a40d154bdec4c4a725a60ba72a7b326c70da",
                    "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA3bQiQdzMT3Kbyd7F+jnf5W8ev5N2bz8XvxjgO/eHcnSCf0ZJzCRo7J0MKtt5+bMHlfQwEwMZPP1wxWSi6N6yBZ+YcXw3YB9JaNlumTEoQ47dkwR+s3xxkFdXxNmtSCHO1/Hs/XdAMv/4tm/YFjX40BIhvS0BCcBvBkiBCGwTps0MsJ+U2mxDG2oUMiiem0TtHngVod1qQj1C00oDdBDesHSfuYtc9XXtRPdoD46tUdUiFuTAp704LK/8lkuAIdPoJra64D6+4WtVYqXW+LanHYTxoqGh7LXMmll16FL72pHmaMhUWORyXfHIeAmi2B07liifpzRPWpUSVU2k/OhvJQIDAQAB");
        }
    }

    private void dealDownSuccessMsg(Message msg) {
        AppBean appBeans = null;
        // obj is cast to AppBean, so the download side must send that type with the success code.
        // A null obj is only logged, and the activity then stays open with no dialog.
        if (msg.obj != null) {
            appBeans = (AppBean) msg.obj;
        }
        if (appBeans != null) {
            // The same handler and eventId are passed on, so install results are also routed
            // through handlerMsg.
            AppDownManager.getInstance(this).installPackage(this, handler, appBeans.getPackageName(), appBeans.getFilePath(), qrcodeAppOperationInfo, eventId);
        } else {
            LogX.e("DownActivity dealDownSuccessMsg appBeans is null.", false);
        }
    }
    
    private void showToast(String info) {
        Toast toast = Toast.makeText(this, info, Toast.LENGTH_SHORT);
        toast.show();
    }

    private String getPkgDesc() {
        // Known package names map to fixed string resources; any other package falls back to the
        // app's own name. For example, a package with no match and name "Foo" gives "Foo".
        String pkgDesc = "";
        if ("com.huawei.gamebox".equals(packageName)) {
            pkgDesc = getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_hw_game"));
        } else if ("com.huawei.lives".equals(packageName)) {
            pkgDesc = getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_hw_life"));
        } else if ("com.huawei.appmarket".equals(packageName)) {
            pkgDesc = getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_hw_market"));
        } else if ("com.huawei.android.hwpay".equals(packageName)) {
            pkgDesc = getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_hw_pay"));
        } else if ("com.huawei.hwid".equals(packageName)) {
            pkgDesc = getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_hw_sociality"));
        } else if ("com.huawei.wallet".equals(packageName)) {
            pkgDesc = getString(ResourceUtil.getStringId(this, "scanqrcode_sdk_hw_wallet"));
        }
        // Also covers a null packageName, since none of the equals checks match it.
        if (TextUtils.isEmpty(pkgDesc)) {
            pkgDesc = name;
        }
        return pkgDesc;
    }

    /**
     * Only closes the cancel prompt; the download keeps running.
     */
    private static class NegativeBtnListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    private static class CancelDownKeyListener implements DialogInterface.OnKeyListener {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Back closes only this prompt. Returning true below swallows all keys, so nothing
            // reaches the dialog's default handling.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
            return true;
        }
    }
    
    private class DialogOnKeyListener implements DialogInterface.OnKeyListener {
        
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                showCancelDownPromptDialog();
            }
            // Returns false so the dialog's default key handling still runs. Because the dialog is
            // non-cancelable, back does not close it and only opens the cancel prompt.
            return false;
        }
    }

    /**
     * Static, with a weak reference, so queued download messages do not keep a destroyed activity
     * alive.
     */
    private static class LocalHandler extends Handler {
        private WeakReference<DownActivity> mWeakActivity;
        
        public LocalHandler(DownActivity activity) {
            mWeakActivity = new WeakReference<DownActivity>(activity);
        }
        
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DownActivity activity = mWeakActivity.get();
            // Once the activity has been collected, the message is dropped and only a warning is
            // logged.
            if (activity == null) {
                LogX.w("DownActivity handler activity is null.", false);
            } else {
                activity.handlerMsg(msg);
            }
        }
    }
}
