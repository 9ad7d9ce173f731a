package com.huawei.qrcode.logic;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.huawei.qrcode.DownActivity;
import com.huawei.qrcode.constant.QrcodeConstant;
import com.huawei.qrcode.contacts.MEVCard;
import com.huawei.qrcode.contacts.QRCardActivity;
import com.huawei.qrcode.logic.jump.JumpManager;
import com.huawei.qrcode.model.QrcodeAppInfo;
import com.huawei.qrcode.util.LogX;
import com.huawei.qrcode.util.PackageUtil;
import com.huawei.qrcode.util.QrcodeContactsUtil;
import com.huawei.qrcode.util.Util;
import com.huawei.secure.android.common.webview.UriUtil;

import java.util.Locale;

public class QrcodeUrlHelper {
    /**
     * Application context stored by processSqrcodeResult. showMevCardpage falls back to it when
     * given no context, and it stays null until a processSqrcodeResult call with a non-null
     * context and listener.
     */
    private static Context mContext;

    /**
     * The checks run in a fixed order that decides which failure code wins: empty input, then
     * contact formats, then host whitelist, format, and local support. Contact cards are tested
     * before the host check, so a MECard or VCard succeeds whatever host it carries.
     */
    public static void processSqrcodeResult(Context context, String callbackId, String scanQrcodeResult,
            IHandlerResultListener iHandlerResultListener) {
        if (context == null) {
            LogX.e("QrcodeUrlHelper processSqrcodeResult context is null.", false);
            return;
        }

        if (iHandlerResultListener == null) {
            LogX.e("QrcodeUrlHelper processSqrcodeResult iHandlerResultListener is null.", false);
            return;
        }

        mContext = context.getApplicationContext();

        if (TextUtils.isEmpty(scanQrcodeResult)) {
            LogX.e("QrcodeUrlHelper processSqrcodeResult scanQrcodeResult is null.", false);
            // On failure the direct listener hears the code, the registered callback gets the same
            // code with the raw text, and the id is then unregistered so it receives nothing
            // further.
            iHandlerResultListener.onHandlerFail(4003);
            EventDispatchManager.getInstance()
                .notifyEventiListener(callbackId, 4003, scanQrcodeResult);
            EventDispatchManager.getInstance().removeEventListener(callbackId);
            return;
        }

        if (QrcodeContactsUtil.isMECard(scanQrcodeResult)) {
            LogX.i("QrcodeUrlHelper is MECard.", false);
            notifyIdentifySuccess(iHandlerResultListener, callbackId, scanQrcodeResult);
            // Success is reported and the callback id removed before the contact page is launched;
            // 301 selects MECard parsing in startContactPage.
            startContactPage(context, scanQrcodeResult, 301);
            return;
        }

        if (QrcodeContactsUtil.isVCard(scanQrcodeResult)) {
            LogX.i("QrcodeUrlHelper is VCard.", false);
            notifyIdentifySuccess(iHandlerResultListener, callbackId, scanQrcodeResult);
            startContactPage(context, scanQrcodeResult, 302);
            return;
        }

        if (!isHuaWeiQrcode(scanQrcodeResult)) {
            LogX.e("QrcodeUrlHelper processSqrcodeResult not huawei qrcode.", false);
            iHandlerResultListener.onHandlerFail(4001);
            EventDispatchManager.getInstance()
                .notifyEventiListener(callbackId, 4001, scanQrcodeResult);
            EventDispatchManager.getInstance().removeEventListener(callbackId);
            return;
        }

        if (!isUrlFormatOk(scanQrcodeResult)) {
            LogX.e("ScanQrcodeManger processSqrcodeResult qrcodeUrl format error.", false);
            iHandlerResultListener.onHandlerFail(4007);
            EventDispatchManager.getInstance()
                .notifyEventiListener(callbackId, 4007, scanQrcodeResult);
            EventDispatchManager.getInstance().removeEventListener(callbackId);
            return;
        }

        // A code that passes the format checks but names an unknown app code or an uninstalled
        // package fails with 4002 only through the direct listener; the registered callback is
        // neither notified nor removed on this path.
        if (!isSupportProduceCode(mContext, scanQrcodeResult)) {
            LogX.e("QrcodeUrlHelper processSqrcodeResult is huawei qrcode, but not support.", false);
            iHandlerResultListener.onHandlerFail(4002);
            return;
        } else {
            notifyIdentifySuccess(iHandlerResultListener, callbackId, scanQrcodeResult);
            // needBack is false with an empty id, so an installed app is jumped into directly; the
            // callback was already served by notifyIdentifySuccess.
            parseSqrcode(context, scanQrcodeResult, false, "");
        }
    }

    public static void parseSqrcode(Context context, String qrcodeUrl, boolean needBack, String callbackId) {
        String[] splitValue = getStrGroup(qrcodeUrl);
        // Index 1 is the app code and index 2 the detail. With fewer than three segments nothing
        // happens and nothing is reported.
        if (splitValue != null && splitValue.length >= 3) {
            QrcodeAppInfo qrcodeAppInfo = QrcodeUrlHelper.getQrcodeInfo(splitValue[1],
                splitValue[2]);

            if (qrcodeAppInfo != null) {
                dealWithQrcodeApp(context, qrcodeAppInfo, needBack, callbackId);
            } else {
                LogX.d("QrcodeUrlHelper parseSqrcode qrcodeAppInfo is null.", false);
            }
        }
    }

    public static void dealWithQrcodeApp(Context context, QrcodeAppInfo qrcodeAppInfo, boolean needBack,
            String callbackId) {
        // There are three outcomes. An installed app with no callback wanted is jumped into. An
        // installed app with needBack and a non-empty id hands the info object to that listener.
        // An app that is not installed opens the download page.
        boolean isAppInstalled = Util.isPackageHasInstalled(context, qrcodeAppInfo.getQrcodeAppPackage());
        if (isAppInstalled) {
            if (!needBack) {
                JumpManager.getInstance().jumpToActivity(context.getApplicationContext(),
                    qrcodeAppInfo.getQrcodeAppPackage(), qrcodeAppInfo.getQrcodeAppOperationInfo());
            } else {
                if (!TextUtils.isEmpty(callbackId)) {
                    LogX.i("QrcodeUrlHelper dealWithQrcodeApp.", false);
                    EventDispatchManager.getInstance().notifyListener(callbackId, qrcodeAppInfo);
                    // This clears every registered listener, not only callbackId.
                    EventDispatchManager.getInstance().removeAllEventListener();
                }
            }
        } else {
            try {
                Intent intent = new Intent();
                intent.setClass(context, DownActivity.class);
                intent.putExtra("qrcodeAppInfo", qrcodeAppInfo);
                LogX.i("QrcodeUrlHelper isNeedBack is " + needBack, false);
                if (needBack) {
                    intent.putExtra("intent_event_callback_id", callbackId);
                    // The callback gets event 4005 with an empty result before the download page
                    // opens.
                    EventDispatchManager.getInstance().notifyEventiListener(callbackId, 4005,
                        "");
                }
                // Starting an activity from a non-Activity context, such as the application
                // context, requires FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                LogX.e("QrcodeUrlHelper ActivityNotFoundException : ", e, false);
            }
        }
    }

    /**
     * Returns null when the app code has no QrcodeConstant entry. The package, download URL and
     * appid come from that entry, and only the detail text comes from the scan.
     */
    private static QrcodeAppInfo getQrcodeInfo(String appCode, String qrcodeDetail) {
        QrcodeAppInfo mQrcodeAppInfo = null;
        QrcodeConstant qrcodeConstant = QrcodeConstant.getQrcodeConstant(appCode);
        if (qrcodeConstant != null) {
            mQrcodeAppInfo = new QrcodeAppInfo();
            mQrcodeAppInfo.setQrcodeAppPackage(qrcodeConstant.pkgName);
            mQrcodeAppInfo.setQrcodeAppDownUrl(qrcodeConstant.downUrl);
            mQrcodeAppInfo.setAppid(qrcodeConstant.appid);
            mQrcodeAppInfo.setQrcodeAppOperationInfo(qrcodeDetail);
        } else {
            LogX.e("QrcodeUrlHelper getQrcodeInfo qrcodeConstant is null.", false);
        }

        return mQrcodeAppInfo;
    }

    /**
     * True only when UriUtil finds the URL's host in a one-entry whitelist: the host of vendor
     * codes, named by the setting qrcode.code.host (this machine by default).
     */
    public static boolean isHuaWeiQrcode(String qResult) {
        boolean isHuawei = false;
        if (UriUtil.isUrlHostInWhitelist(qResult, new String[]{System.getProperty("qrcode.code.host", "localhost")})) {
            isHuawei = true;
            LogX.i("QrcodeUrlHelper isHuaWeiQrcode true.", false);
        } else {
            LogX.i("QrcodeUrlHelper isHuaWeiQrcode false.", false);
        }
        return isHuawei;
    }

    public static boolean isChinaUnionQrcode(String qResult) {
        boolean isChinaUnionQrcode = false;
        if (UriUtil.isUrlHostInWhitelist(qResult, new String[]{"qr.95516.com"})) {
            isChinaUnionQrcode = true;
            LogX.i("QrcodeUrlHelper isChinaUnionQrcode true.", false);
        } else {
            LogX.i("QrcodeUrlHelper isChinaUnionQrcode false.", false);
        }
        return isChinaUnionQrcode;
    }

    /**
     * Supported means three things hold: the string splits into segments, segment 1 lowercased
     * with the default locale is in the known app-code set, and isLocalSupportCode finds that
     * app's package installed. isLocalSupportCode also needs at least three segments and looks the
     * code up without lowercasing.
     */
    public static boolean isSupportProduceCode(Context context, String qrcodeResult) {
        boolean isSupport = false;
        String[] splitValue = getStrGroup(qrcodeResult);
        if (splitValue == null) {
            LogX.e("QrcodeUrlHelper isSupportProduceCode splitValue is null.", false);
        } else {
            boolean isLocalSupport = isLocalSupportCode(context, qrcodeResult);
            LogX.i("QrcodeUrlHelper isSupportProduceCode isLocalSupport " + isLocalSupport, false);
            LogX.i("QrcodeUrlHelper isSupportProduceCode splitValue length: " + splitValue.length, false);
            if (splitValue.length >= 2
                && QrcodeConstant.getInstance().getAppCodeHashSet()
                    .contains(splitValue[1].toLowerCase(Locale.getDefault()))
                && isLocalSupport) {
                isSupport = true;
            }
        }
        return isSupport;
    }

    public static String[] getStrGroup(String qrcodeUrl) {
        String[] splitValue = null;

        if (TextUtils.isEmpty(qrcodeUrl)) {
            LogX.e("QrcodeUrlHelper getStrGroup scanQrcodeResult is null.", false);
        } else {
            String[] qrcodeUrls = null;
            String appDetail = null;
            if (qrcodeUrl.indexOf(":") != -1) {
                qrcodeUrls = qrcodeUrl.split(":");
            }

            LogX.i("QrcodeUrlHelper getStrGroup: " + (qrcodeUrls == null ? "qrcodeUrl is null." : "qrcodeUrl is not null."), false);
            if (qrcodeUrls != null && qrcodeUrls.length >= 2) {
                // skip the leading "//" after the scheme
                appDetail = qrcodeUrls[1].substring(2);
            }

            if (!TextUtils.isEmpty(appDetail)) {
                if (appDetail.indexOf("/") != -1) {
                    splitValue = appDetail.split("/");
                }
            }
        }

        return splitValue;
    }

    /**
     * Example: base "b", package "a.b" and version code 12 give "b/a.b:12".
     */
    public static String getQrcodeUrl(Context context, String baseUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append(baseUrl).append("/").append(context.getPackageName()).append(":")
            .append(PackageUtil.getVersionCode(context));
        return sb.toString();
    }

    /**
     * The fallback is the stored application context, which is not an Activity and so gets
     * NEW_TASK below.
     */
    private static void showMevCardpage(Context context, final MEVCard mevCard) {
        if (context == null) {
            LogX.d("QrcodeUrlHelper showMevCardpage context is null.", false);
            context = mContext;
        }

        try {
            Intent intent = new Intent();
            intent.setClass(context, QRCardActivity.class);
            intent.putExtra("bundleKeyMEVcard", mevCard);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogX.e("QrcodeUrlHelper showMevCardpage ActivityNotFoundException: ", e, false);
        }
    }

    private static void notifyIdentifySuccess(IHandlerResultListener iHandlerResultListener, String callbackId,
            String scanQrcodeResult) {
        if (iHandlerResultListener != null) {
            iHandlerResultListener.onHandlerSuccess();
        } else {
            LogX.d("QrcodeUrlHelper notifyIdentifySuccess iHandlerResultListener is null.", false);
        }
        // Every success path sends event 4005 to the registered callback and then removes that id,
        // so later notifications for it are dropped.
        EventDispatchManager.getInstance()
            .notifyEventiListener(callbackId, 4005, scanQrcodeResult);
        EventDispatchManager.getInstance().removeEventListener(callbackId);
    }

    public static void startContactPage(final Context context, String scanQrcodeResult, int msgType) {
        if (context == null) {
            LogX.e("QrcodeUrlHelper startContactPage context is null.", false);
            return;
        }

        if (TextUtils.isEmpty(scanQrcodeResult)) {
            LogX.d("QrcodeUrlHelper startContactPage scanQrcodeResult is null.", false);
            return;
        }
        // Any msgType other than 301 or 302 does nothing.
        if (301 == msgType) {
            MEVCard mecard = new MEVCard();
            mecard.parseMECard(scanQrcodeResult);
            showMevCardpage(context, mecard);
        } else if (302 == msgType) {
            MEVCard mevcard = new MEVCard();
            mevcard.parseVCard(scanQrcodeResult);
            showMevCardpage(context, mevcard);
        }
    }

    /**
     * This uses the same three-segment rule as parseSqrcode, so passing here guarantees indices 1
     * and 2 exist there.
     */
    public static boolean isUrlFormatOk(String scanQrcodeResult) {
        boolean isFormatOk = false;

        if (TextUtils.isEmpty(scanQrcodeResult)) {
            LogX.d("QrcodeUrlHelper isFormatOk scanQrcodeResult is null.", false);
        } else {
            String[] splitValue = getStrGroup(scanQrcodeResult);
            if (splitValue != null && splitValue.length >= 3) {
                isFormatOk = true;
                LogX.i("QrcodeUrlHelper isFormatOk scanQrcodeResult format true.", false);
            } else {
                LogX.i("QrcodeUrlHelper isFormatOk scanQrcodeResult format false.", false);
            }
        }
        return isFormatOk;
    }

    /**
     * This only checks that the mapped package is installed; an unknown code or a string with
     * fewer than three segments yields false.
     */
    private static boolean isLocalSupportCode(Context context, String qrcodeResult) {
        boolean isLocalSupport = false;
        if (TextUtils.isEmpty(qrcodeResult)) {
            LogX.d("QrcodeUrlHelper isLocalSupportCode qResult is null.", false);
        } else {
            QrcodeConstant qrcodeConstant = null;
            String[] qrdetailGroup = QrcodeUrlHelper.getStrGroup(qrcodeResult);
            if (qrdetailGroup != null && qrdetailGroup.length >= 3) {
                qrcodeConstant = QrcodeConstant.getQrcodeConstant(qrdetailGroup[1]);
            }
            if (qrcodeConstant == null) {
                LogX.d("QrcodeUrlHelper isLocalSupportCode qrcodeConstant is null.", false);
            } else {
                boolean isAppInstalled = Util.isPackageHasInstalled(context, qrcodeConstant.pkgName);
                if (isAppInstalled) {
                    LogX.i("QrcodeUrlHelper isLocalSupportCode true.", false);
                    isLocalSupport = true;
                } else {
                    LogX.i("QrcodeUrlHelper isLocalSupportCode false.", false);
                }
            }
        }

        return isLocalSupport;
    }
}
