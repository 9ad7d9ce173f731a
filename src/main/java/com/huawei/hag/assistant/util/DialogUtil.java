/*
 * Builds and shows three AlertDialogs: a chooser that hands off to ActivityUtil to take a photo or
 * pick one from the gallery, a message box with a close button, and a non-cancelable prompt whose
 * install button opens a web page through ActivityUtil.openUrl. The chooser uses request code 3
 * for the camera and 1 for the gallery, so the calling fragment's onActivityResult must tell
 * results apart by those numbers. Each method returns without showing anything when its fragment
 * or context is null.
 */
package com.huawei.hag.assistant.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.view.View;

import com.huawei.hag.assistant.R;

import com.huawei.support.widget.HwButton;

/**
 * dialog 工具类
 *
 */
public class DialogUtil {
    /**
     * 显示拍照选择对话框
     *
     * @param fragment  the object of fragment
     * @param imagePath path of the captured image
     */
    public static void showCaptureDialog(@NonNull final Fragment fragment, final String imagePath) {
        if (fragment == null) {
            Logger.warn("DialogUtil", "the fragment cannot be null!");
            return;
        }

        // getContext() is null once the fragment is detached, so this should be called only while
        // the fragment is attached.
        Context context = fragment.getContext();
        // 通过LayoutInflater来加载一个xml的布局文件作为一个View对象
        final View captureDialog = View.inflate(context, R.layout.dialog_capture_picture, null);
        // 创建对话框对象
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 设置对话框要显示的View对象，也就是上面加载的xml布局文件
        builder.setView(captureDialog);
        // 创建Dialog
        final Dialog dialog = builder.create();

        // The inflated layout must contain HwButtons with these three ids; a missing id makes
        // findViewById return null, and setting its listener then throws.
        HwButton takePictureBtn = captureDialog.findViewById(R.id.hbtn_take_picture);
        takePictureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the dialog is showing, so a tap delivered after dismissal does
                // nothing.
                if (dialog.isShowing()) {
                    // Request code 3 marks camera results, and the photo goes to imagePath; the
                    // dialog closes even when captureImage returned early because the path was
                    // empty or no camera app was found.
                    ActivityUtil.captureImage(fragment, imagePath, 3);
                    dialog.dismiss();
                }
            }
        });

        HwButton selectPhotoBtn = captureDialog.findViewById(R.id.hbtn_select_photo);
        selectPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    // Request code 1 marks gallery results, whose data URI
                    // ImageUtil.getImagePathFromIntent can turn into a file path.
                    ActivityUtil.pickImageFromGallery(fragment, 1);
                    dialog.dismiss();
                }
            }
        });

        HwButton cancelBtn = captureDialog.findViewById(R.id.hbtn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * show message dialog
     *
     * @param context context
     * @param message message
     */
    public static void showMessageDialog(Context context, String message) {
        if (context == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.card_message_title);
        builder.setMessage(message);
        // The only button just dismisses the dialog, and the builder keeps its default cancelable
        // setting, so the back key also closes it.
        builder.setPositiveButton(context.getString(R.string.dialog_close),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 关闭Dialog
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 显示快应用引擎的引导安装对话框
     *
     * @param context 上下文
     */
    public static void showFastEngineGuideDialog(final Context context) {
        Logger.info("DialogUtil", "show Fast Engine Guide Dialog");
        if (context == null) {
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setTitle(R.string.fast_load)
                .setMessage(R.string.fast_load_message)
                .setPositiveButton(context.getString(R.string.install),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int position) {
                                // 关闭Dialog
                                dialogInterface.dismiss();
                                // 打开浏览器
                                ActivityUtil.openUrl(context,
                                        "https://developer.example/consumer/cn/service/catalog/"
                                                + "fastapp.html?page=fastapp_fastapp_devprepare_install_tool");
                            }
                        });
        // Because the dialog is not cancelable, back presses and taps outside do nothing, and the
        // install button is the only way to close it. That button dismisses first and then calls
        // openUrl, which may still open nothing if the context is not an Activity or there is no
        // network.
        dialogBuilder.setCancelable(false);
        dialogBuilder.create().show();
    }
}
