/*
 * Starts other activities or adds fragments for a caller: picking an image from the gallery,
 * capturing a photo into a given file, opening a URL in a browser, and committing a fragment into
 * a container. Each helper checks its inputs first and returns quietly, sometimes after logging,
 * instead of throwing. Results of activities started for a result come back to the passed
 * fragment's onActivityResult under the caller's request code. Opening a URL also stops when no
 * network is connected and shows a toast instead.
 */
package com.huawei.hag.assistant.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.FileProvider;
import android.text.TextUtils;

import com.huawei.hag.assistant.R;

import java.io.File;

/**
 * activity 工具类
 *
 */
public class ActivityUtil {

    /**
     * 选择图片
     *
     * @param fragment    the fragment object
     * @param requestCode request code
     */
    public static void pickImageFromGallery(@NonNull Fragment fragment, int requestCode) {
        if (fragment == null) {
            Logger.error("ActivityUtil", "activity is null!");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 调用系统拍照
     *
     * @param fragment the object of fragment
     * @param filePath path of captured image
     * @param requestCode request code
     */
    public static void captureImage(@NonNull Fragment fragment, String filePath, int requestCode) {
        if (fragment == null || TextUtils.isEmpty(filePath)) {
            return;
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Stops when no camera app can handle the intent, which keeps startActivityForResult from
        // throwing ActivityNotFoundException; getActivity() is used unchecked, so the fragment
        // must be attached.
        if (intent.resolveActivity(fragment.getActivity().getPackageManager()) == null) {
            return;
        }

        Uri fileUri;
        File file = new File(filePath);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            fileUri = FileProvider.getUriForFile(
                    fragment.getActivity(), fragment.getActivity().getPackageName() + ".fileProvider", file);
        } else {
            fileUri = Uri.fromFile(file);
        }

        // With EXTRA_OUTPUT set, the camera writes the full image to this URI instead of returning
        // a small thumbnail in the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void addFragment(@NonNull FragmentManager fragmentManager,
                                   @NonNull Fragment fragment, int fragmentContainerId) {
        if (fragmentManager == null) {
            Logger.warn("ActivityUtil", "the fragmentManager is null");
            return;
        }

        // commit() only schedules the add, which runs later on the main thread; committing after
        // the activity has saved its state throws IllegalStateException.
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(fragmentContainerId, fragment);
        fragmentTransaction.commit();
    }

    /**
     * 使用系统浏览器打开新的Activity来显示新的页面
     *
     * @param context 跳转的页面
     * @param url     目标链接
     */
    public static void openUrl(Context context, String url) {
        // Requires an Activity context so the browser activity can start without
        // FLAG_ACTIVITY_NEW_TASK; any other context is rejected with a warning.
        if (!(context instanceof Activity)) {
            Logger.warn("ActivityUtil", "the context is not activity!");
            return;
        }

        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToastResId(R.string.no_network);
            return;
        }

        Uri webAddress = Uri.parse(url);
        Intent gotoBrowser = new Intent(Intent.ACTION_VIEW, webAddress);
        context.startActivity(gotoBrowser);
    }
}
