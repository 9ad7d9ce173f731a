/*
 * Builds and shows the app's AlertDialogs: the confirmation after declining the user agreement, a
 * photo source picker, a plain message, a two-button confirm, and an install prompt for the
 * quick-app loader. Each of them passes through applyButtonColors, which tints the positive and
 * negative buttons when the dialog is shown. The static agreementHandler, userId and uploadInfo
 * fields hold the state of the sign-result upload started from the agreement dialog, and their
 * setters return the value they store.
 */
package app.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ability.AbilityAppHolder;
import app.ability.config.FastAppUrls;
import inquiry.service.AccountInfo;
import app.privacy.PrivacyHelper;
import tms.sign.TmsSignFlow;

import com.huawei.hag.assistant.R;
import com.huawei.support.widget.HwButton;

import account.util.AccountIdUtils;

/**
 * 对话框工具类
 *
 */
public class DialogUtil {

    private static final String TAG = "DialogUtil";

    /**
     * Set by the agreement dialog before the TmsSignFlow is built, which receives it through
     * getAgreementHandler.
     */
    public static SignRequestClient agreementHandler;

    /**
     * Account form of the logged-in uid, set just before uploadInfo is created from it.
     */
    public static String userId;

    /**
     * The sign flow whose uploadSignResult(false) is called when a logged-in user declines.
     */
    public static TmsSignFlow uploadInfo;

    public static SignRequestClient getAgreementHandler() {
        return agreementHandler;
    }

    /**
     * Returns the stored value so it can be assigned and used in one expression.
     */
    public static SignRequestClient setAgreementHandler(SignRequestClient param) {
        agreementHandler = param;
        return agreementHandler;
    }

    public static String getUserId() {
        return userId;
    }

    public static String setUserId(String param) {
        userId = param;
        return userId;
    }

    public static TmsSignFlow getUploadInfo() {
        return uploadInfo;
    }

    public static TmsSignFlow setUploadInfo(TmsSignFlow param) {
        uploadInfo = param;
        return uploadInfo;
    }

    /**
     * 不同意用户协议的确认对话框
     */
    public static void showUserAgreementDialog(final Context context) {
        HagLogger.logInfo(TAG, "show user agreement dialog");
        // A null context shows nothing, but the log line above is still written.
        if (context == null) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.note);
        dialog.setMessage(R.string.disagree_message);
        dialog.setPositiveButton(context.getString(R.string.privacy_disagree_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                String uid = AccountInfo.getUid();
                // The disagreement is saved before branching, so it is stored whether or not a
                // user is logged in.
                PrivacyHelper.saveUserDisagreement();
                HagLogger.logDebug(TAG, "savePrivacyDisagree");
                // The sign result is uploaded only for a logged-in user; the upload ends the app
                // once it is answered. Without a user the app ends at once.
                if (!TextUtils.isEmpty(uid)) {
                    HagLogger.logDebug(TAG, "uid not null");
                    // Handler and user id are stored first because the TmsSignFlow constructor
                    // receives them through the getters.
                    setAgreementHandler(SignRequestClient.getInstance());
                    setUserId(AccountIdUtils.toAccountId(uid));
                    setUploadInfo(new TmsSignFlow(getUserId(), getAgreementHandler(), null));
                    HagLogger.logDebug(TAG, "in privacyNotice upload signResult to TMS");
                    getUploadInfo().uploadSignResult(false);
                    HagLogger.logDebug(TAG, "in privacyNotice after upload TMS");
                    return;
                }
                AbilityAppHolder.getInstance().getApp().exitApp();
                HagLogger.logDebug(TAG, "finish app");
            }
        });
        // Cancel only closes the dialog; nothing is saved or uploaded.
        dialog.setNegativeButton(context.getString(R.string.privacy_disagree_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();

            }
        });
        Dialog dialogShow = dialog.create();
        applyButtonColors(context, dialogShow);
        dialogShow.show();
    }

    /**
     * 拍照选择图片对话框
     */
    public static void showCapturePictureDialog(@NonNull final Fragment fragment,
                                                final String picPath,
                                                final int cameraRequestCode,
                                                final int galleryRequestCode) {
        // The NonNull annotation is not enforced at run time, so a null fragment is checked and
        // logged.
        if (fragment == null) {
            HagLogger.logWarn(TAG, "the fragment cannot be null!");
            return;
        }
        Context context = fragment.getContext();
        View dialogView = View.inflate(context, R.layout.dialog_capture_picture, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // A request code of -1 skips binding, so that button is not made visible here; the gallery
        // check below works the same way.
        if (cameraRequestCode != -1) {
            bindTakePictureButton(fragment, picPath, cameraRequestCode, dialogView, dialog);
        }

        if (galleryRequestCode != -1) {
            bindSelectPhotoButton(fragment, galleryRequestCode, dialogView, dialog);
        }

        // bindCancelButton also shows the dialog, so both optional buttons must be bound before it
        // is called.
        HwButton cancelBtn = dialogView.findViewById(R.id.hbtn_cancel);
        bindCancelButton(dialog, cancelBtn);
        applyButtonColors(context, dialog);
    }

    // 拍照的按钮监听
    public static void bindTakePictureButton(@NonNull final Fragment fragment,
                                              final String picPath, final int cameraRequestCode,
                                              View dialogView, final Dialog dialog) {
        HwButton localPictureBtn = dialogView.findViewById(R.id.hbtn_take_picture);
        localPictureBtn.setVisibility(View.VISIBLE);
        localPictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check makes a repeated tap after dismissal do nothing, so the
                // camera is not started twice.
                if (dialog.isShowing()) {
                    ActivityUtil.captureImage(fragment, picPath, cameraRequestCode);
                    dialog.dismiss();
                }
            }
        });
    }

    // 从相册选择按钮监听
    public static void bindSelectPhotoButton(@NonNull final Fragment fragment,
                                              final int localRequestCode, View dialogView,
                                              final Dialog dialog) {
        HwButton localPictureBtn = dialogView.findViewById(R.id.hbtn_select_photo);
        localPictureBtn.setVisibility(View.VISIBLE);
        localPictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as the camera button: a tap after dismissal does nothing.
                if (dialog.isShowing()) {
                    ActivityUtil.pickImage(fragment, localRequestCode);
                    dialog.dismiss();
                }
            }
        });
    }

    // 取消监听
    public static void bindCancelButton(final Dialog dialog, HwButton hwButton) {
        hwButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // This is where the capture dialog becomes visible, once its cancel button is wired.
        dialog.show();
    }

    /**
     * 提示对话框
     */
    public static void showMessageDialog(final Context context, String tip) {
        if (context == null) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle(R.string.card_message_title);
        dialog.setMessage(tip);
        // The single button closes the dialog; back and outside taps also close it, because
        // cancelable keeps its default of true.
        dialog.setPositiveButton(context.getString(R.string.dialog_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();

            }
        });
        Dialog dialogShow = dialog.create();
        applyButtonColors(context, dialogShow);
        dialogShow.show();
    }



    /**
     * 确认对话框
     *
     * @param context 上下
     * @param content 内容
     * @param positiveText 确定按钮文本
     * @param negativeText 取消按钮文本
     * @param listener 回调
     */
    public static void showConfirmDialog(final Context context,
                                     final String content, final String positiveText,
                                     final String negativeText, final ConfirmListener listener) {
        // No dialog and no listener call when the context is null.
        if (context == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(content)
            .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // A null listener is allowed; the button then only dismisses.
                    if (listener != null) {
                        listener.onPositive();
                    }
                }
            })
            .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onNegative();
                    }
                }
            });
        final Dialog dialogShow = builder.create();
        applyButtonColors(context, dialogShow);
        // Not cancelable, so the user can close it only through one of the two buttons, each of
        // which notifies the listener.
        dialogShow.setCancelable(false);
        dialogShow.show();
    }

    /**
     * 确认的回调
     *
     */
    public interface ConfirmListener {
        /**
         * 确认回调
         */
        void onPositive();

        /**
         * 取消回调
         */
        void onNegative();
    }

    /**
     * 华为快应用框架，引导对话框
     *
     * @param context 上下文
     */
    public static void showFastEngineGuideDialog(final Context context) {
        HagLogger.logInfo(TAG, "show Fast Engine Guide Dialog");
        if (context == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.fast_load)
            .setMessage(R.string.fast_load_message)
            .setPositiveButton(context.getString(R.string.install), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    ActivityUtil.openUrl(context, FastAppUrls.getFastAppLoaderUrl());
                }
            });
        builder.setCancelable(false);
        final Dialog dialog = builder.create();
        applyButtonColors(context, dialog);
        dialog.show();
    }

    /**
     * Colors are applied in an OnShowListener because an AlertDialog's buttons are created when
     * the dialog is first shown, so getButton has nothing to return before that.
     */
    public static void applyButtonColors(final Context context, Dialog dialog) {
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Dialogs built by AlertDialog.Builder pass this check; any other dialog keeps its
                // default button colors.
                if (dialog instanceof android.app.AlertDialog) {
                    final AlertDialog alertDialog = (AlertDialog) dialog;
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                            .setTextColor(context.getResources().getColor(R.color.emui_accent));
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                            .setTextColor(context.getResources().getColor(R.color.emui_accent));
                }
            }
        });
    }
}
