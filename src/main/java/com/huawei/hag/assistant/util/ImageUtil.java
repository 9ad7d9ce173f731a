/*
 * Finds image file paths and loads images into views with Glide. getImagePathFromIntent turns a
 * gallery result URI into a file path through a MediaStore query. createCaptureImagePath names a
 * new JPEG file under the public DCIM folder for the camera to write to. Both path helpers return
 * an empty string rather than null on failure. The display methods differ only in their source
 * (URL or resource id), in what Glide is bound to (a Context or a Fragment) and in their transform
 * (none, rounded corners or circle crop).
 */
package com.huawei.hag.assistant.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;

/**
 * 图片工具类
 *
 */
public class ImageUtil {

    /**
     * 根据Intent与context获取选择的图片的路径
     *
     * @param context the context object
     * @param intent  the intent object
     * @return the absolute path of image
     */
    public static String getImagePathFromIntent(Context context, Intent intent) {
        if (intent == null || context == null) {
            Logger.error("ImageUtil", "the intent or context is null");
            return "";
        }

        Uri selectedImage = intent.getData();
        if (selectedImage == null) {
            Logger.error("ImageUtil", "the select image uri is null");
            return "";
        }

        // Queries only the DATA column, which holds the image's path on disk.
        String [] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(selectedImage, filePathColumn,
                null, null, null);
        // query returns null when the provider cannot be reached; a cursor with no rows instead
        // falls through to the empty string below.
        if (cursor == null) {
            Logger.warn("ImageUtil", "query image but the cursor is null.");
            return "";
        }

        try {
            // 获取游标
            if (cursor.moveToFirst()) {
                // 获取列索引
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // 获取图片路径
                return cursor.getString(columnIndex);
            }
        } finally {
            // Closing in finally releases the cursor on both the early return and the
            // fall-through.
            cursor.close();
        }

        return "";
    }

    /**
     * 创建拍摄的图片路径 /sdcard/Environment.DIRECTORY_DCIM/Ability/current_time.jpg
     *
     * @return the absolute path of the capture image
     */
    public static String createCaptureImagePath() {
        String imagePath = "";
        try {
            // The Ability folder is created when absent, but a failed mkdirs is only logged, so
            // the returned path may point into a folder that does not exist.
            File pictureDir = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File imageDir = new File(pictureDir, "Ability");
            if (!imageDir.exists()) {
                if (!imageDir.mkdirs()) {
                    Logger.warn("ImageUtil", "make capture image path fail!");
                }
            }

            // The file is named by the current time in milliseconds, so two calls in the same
            // millisecond return the same path; if getCanonicalPath throws, the method returns an
            // empty string.
            File imageFile = new File(imageDir, System.currentTimeMillis() + ".jpg");
            imagePath = imageFile.getCanonicalPath();
        } catch (IOException e) {
            Logger.error("ImageUtil", "get image path fail:" + e.getMessage());
        }

        return imagePath;
    }

    /**
     * 加载图片到VIEW
     *
     * @param context   上下文
     * @param imageUrl  图片 URL
     * @param imageView 加载图片的view
     */
    public static void displayImage(Context context, String imageUrl, @NonNull ImageView imageView) {
        String tag = "ImageUtil";
        Logger.debug(tag, "display picture into image view");
        // Glide loads asynchronously, ties the request to the lifecycle of the given context when
        // it is an Activity, and replaces any earlier request on the same view.
        Glide.with(context).load(imageUrl).into(imageView);
    }

    /**
     * 加载图片到VIEW
     *
     * @param context   上下文
     * @param imageId   图片资源ID
     * @param imageView 加载图片的view
     */
    public static void displayImageRes(Context context, int imageId, @NonNull ImageView imageView) {
        String tag = "ImageUtil";
        Logger.debug(tag, "display picture into image view");
        // Boxing the id to Integer selects Glide's load overload for resource ids rather than one
        // for other model types.
        Glide.with(context).load(Integer.valueOf(imageId)).into(imageView);
    }

    /**
     * 加载图片到VIEW，并加载圆角
     *
     * @param context   上下文
     * @param imageUrl  图片 URL
     * @param imageView 加载图片的view
     */
    public static void displayRoundedImage(Context context, String imageUrl, @NonNull ImageView imageView) {
        Logger.debug("ImageUtil", "display rounded corners image view");

        // RoundedCorners takes a radius in pixels, so the 8dp radius is first converted by
        // CommonUtil.dpToPx.
        int radius = CommonUtil.dpToPx(context, 8.0F);
        Glide.with(context)
                .load(imageUrl)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius)))
                .into(imageView);
    }

    /**
     * 加载图片到VIEW，并加载圆形图片
     *
     * @param fragment  界面
     * @param imageUrl  图片 URL
     * @param imageView 加载图片的view
     */
    public static void displayCircleImage(Fragment fragment, String imageUrl, @NonNull ImageView imageView) {
        Logger.debug("ImageUtil", "display circle crop image view");

        // Binding to the fragment pauses the request when the fragment stops and clears it when
        // the fragment is destroyed.
        Glide.with(fragment)
                .load(imageUrl)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(imageView);
    }

    /**
     * 加载图片到VIEW，并加载圆形图片
     *
     * @param fragment  界面
     * @param imageId   图片资源ID
     * @param imageView 加载图片的view
     */
    public static void displayCircleImageRes(Fragment fragment, int imageId, @NonNull ImageView imageView) {
        Logger.debug("ImageUtil", "display circle crop image view");

        Glide.with(fragment)
                .load(Integer.valueOf(imageId))
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(imageView);
    }
}
