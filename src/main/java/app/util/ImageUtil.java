/*
 * Loads pictures into ImageViews through Glide, and turns an image file into a JPEG Base64 string,
 * downsampling files over 150KB first. It also recognises external media image URIs, rebuilds
 * them, and resolves their file path through the content resolver. Separately, it makes a
 * timestamped capture path under DCIM. All members are static, and failures are logged and
 * reported as an empty string, false or null rather than thrown.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.huawei.hag.assistant.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 展示图片的工具类
 */
public class ImageUtil {
    private static final String TAG = "ImageUtil";

    /**
     * Prefix that isMediaImageUri compares against everything before the last path segment.
     */
    private static final String MEDIA_EXTERNAL_IMAGE_URI = "content://media/external/images/media/";

    /**
     * 153600 bytes; files at or under this size are encoded without downsampling.
     */
    private static final int IMAGE_MAX_SIZE = 150 * 1024; // 150KB（単位：バイト）

    /**
     * Upper bound on the length of the scheme, authority and path in isMediaImageUri, and the
     * initial capacity of its builder.
     */
    private static final int MAX_LENGTH = 1024;

    private static final int IMAGE_MAX_WIDTH = 600; // 图片压缩时，最大的宽

    private static final int IMAGE_MAX_HEIGHT = 1200; // 图片压缩时，最大的高

    private static final int QUALITY = 60; // 图片压缩。值为 0-100.60表示60%的质量

    private ImageUtil() {
    }

    /**
     * 根据资源id
     * 向ImageView中填充图片
     *
     * @param context アプリのコンテキスト
     * @param resId   イメージリソースID
     * @param view    ペーストするImageViewビュー
     */
    public static void showPicture(Context context, int resId, @NonNull ImageView view) {
        HagLogger.logDebug(TAG, "display picture into image view");
        Glide.with(context).load(resId).into(view);
    }

    /**
     * ローカルのimageURLからimageViewに画像を挿入
     *
     * @param context Context
     * @param url 图片的uri
     * @param view 填充图片的ImageView视图
     */
    public static void showRoundedCornerImage(Context context, String url, @NonNull ImageView view) {
        HagLogger.logDebug(TAG, "display rounded corners image view");
        Glide.with(context).load(url).into(view);
    }

    /**
     * ImageViewはcircleにフィット
     *
     * @param context Context
     * @param url 图片的uri
     * @param view 填充图片的ImageView视图
     */
    public static void showCircleCropImage(Context context, String url, @NonNull ImageView view) {
        HagLogger.logDebug(TAG, "display circle crop image view");
        // A null context logs a warning and loads nothing, where showPicture calls Glide without
        // this check.
        if (context != null) {
            Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(view);
        } else {
            HagLogger.logWarn(TAG, "fragment is null or getactivity is null");
        }
    }

    /**
     * ImageViewはcircleにフィット
     *
     * @param context Context
     * @param resId 图片的id
     * @param view 填充图片的ImageView视图
     */
    public static void showCircleCropImage(Context context, int resId, @NonNull ImageView view) {
        HagLogger.logDebug(TAG, "display circle crop image view");
        if (context != null) {
            Glide.with(context).load(resId)
                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(view);
        } else {
            HagLogger.logWarn(TAG, "fragment is null or getactivity is null");
        }
    }

    /**
     * 画像からbase64文字列へのコード変換
     *
     * @param filePath 画像ファイルパス
     * @return 符号化された文字列
     */
    public static String encodeImageToBase64(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        long startTime = System.currentTimeMillis();
        Bitmap bitmap;
        try {
            File file = new File(filePath);
            // A missing file reports length 0, so it takes the small-file branch and ends with a
            // null bitmap and an empty result.
            long fileSize = file.length();
            int sampleSize;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // 写真のサイズがIMAGE_MAX_SIZE以下の場合
            if (fileSize <= IMAGE_MAX_SIZE) {
                bitmap = BitmapFactory.decodeFile(filePath, options);
                if (bitmap == null) {
                    HagLogger.logError(TAG, "file is smaller than IMAGE_MAX_SIZE,but the bitmap is null");
                    return "";
                } else {
                    return bitmapToBase64(bitmap);
                }
            }
            // Dummy Decode
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this decode only fills outWidth and outHeight for
            // calculateSampleSize.
            bitmap = BitmapFactory.decodeFile(filePath, options);

            sampleSize = calculateSampleSize(options, IMAGE_MAX_WIDTH, IMAGE_MAX_HEIGHT);
            // The flag must be cleared before the real decode, or it would again return no pixels.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            try {
                bitmap = BitmapFactory.decodeFile(filePath, options);
            } catch (OutOfMemoryError error) {
                HagLogger.logError(TAG, "out of memory exception:" + error);
                ToastUtil.showToast(R.string.photo_too_big);
                bitmap = null;
            }
            if (bitmap == null) {
                HagLogger.logError(TAG, "the bitmap is null.");
                return "";
            } else {
                return bitmapToBase64(bitmap);
            }
        } finally {
            // Runs on every return path, so the elapsed time is logged even for empty results.
            long consumeTime = System.currentTimeMillis();
            HagLogger.logInfo(TAG, "parseImageToBase64 cost time:" + (consumeTime - startTime));
        }
    }

    /**
     * 压縮画像のSampleSizeを計算する
     *
     * @param options ビットマップ画像パラメータ
     * @param maxWidth 画像の最大幅
     * @param maxHeight 画像の最大高さ
     * @return 算出したサンプルサイズ
     */
    private static int calculateSampleSize(BitmapFactory.Options options, final int maxWidth, final int maxHeight) {
        int width = options.outWidth;
        int height = options.outHeight;
        int sampleSize;
        // Only the longer side is checked, and integer division rounds down. For 4000x3000 the
        // width gives 4000/600 = 6; for 1000x3000 the height gives 3000/1200 = 2. Images within
        // both limits get 1.
        if (width > height && width > maxWidth) {
            sampleSize = width / maxWidth;
        } else if (width < height && height > maxHeight) {
            sampleSize = height / maxHeight;
        } else {
            HagLogger.logInfo(TAG, "sample size is 1");
            sampleSize = 1;
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        return sampleSize;
    }

    /**
     * bitmap格式转成base64码
     *
     * @param bitmap 画像オブジェクト
     * @return bitmapからBase64文字列に変換しました
     */
    private static String bitmapToBase64(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, baos);
        // The bitmap is recycled once compressed, so callers must not use it after this call.
        bitmap.recycle();
        byte[] bitmapBytes = baos.toByteArray();
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
    }

    /**
     * URIがメディア写真のリソースかどうかを判断する
     *
     * @param uri 写真のリソース
     * @return メディア画像のURIであればtrue、それ以外はfalse
     */
    public static boolean isMediaImageUri(Uri uri) {
        if (uri == null) {
            HagLogger.logError(TAG, "uri is null");
            return false;
        }

        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        String path = uri.getPath();
        if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(authority) || TextUtils.isEmpty(path)) {
            HagLogger.logError(TAG, "uri exception");
            return false;
        }

        // Each part over 1024 characters is rejected before the parts are joined.
        if (scheme.length() > MAX_LENGTH || authority.length() > MAX_LENGTH || path.length() > MAX_LENGTH) {
            HagLogger.logError(TAG, "uri length exception");
            return false;
        }

        StringBuilder sBuilder = new StringBuilder(MAX_LENGTH);
        // Only the scheme, authority and path are joined, so any query or fragment is ignored.
        sBuilder.append(scheme).append("://").append(authority).append(path);
        String uirStr = sBuilder.toString();

        String lastPathSegment = uri.getLastPathSegment();
        int index = uirStr.indexOf(lastPathSegment);
        if (index < 0) {
            HagLogger.logError(TAG, "not found lastPathSegment");
            return false;
        }

        String subStr = TextUtils.substring(uirStr, 0, index);
        if (TextUtils.equals(subStr, MEDIA_EXTERNAL_IMAGE_URI) && TextUtils.isDigitsOnly(lastPathSegment)) {
            return true;
        }
        return false;
    }

    /**
     * Builds a media image URI for the given content URI.
     *
     * @param contentUri The URI whose last path segment is used as the image id
     * @return 媒体图片的uri，uri为空时返回null
     */
    public static Uri buildMediaUri(Uri contentUri) {
        if (contentUri == null) {
            HagLogger.logError(TAG, "uri is null");
            return null;
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(ContentResolver.SCHEME_CONTENT)
            .authority(MediaStore.AUTHORITY)
            .path(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.getPath());

        String lastPathSegment = contentUri.getLastPathSegment();
        // A non-numeric last segment is left off, so the result is the images collection URI
        // without an id.
        if (TextUtils.isDigitsOnly(lastPathSegment)) {
            builder.appendPath(lastPathSegment);
        }

        return builder.build();
    }

    /**
     * 通过intent获取图片路径
     *
     * @param context 应用上下文对象
     * @param intent  从文件系统返回的Intent
     * @return 返回图片所在的完整路径
     */
    public static String getImagePathFromIntent(Context context, Intent intent) {
        if (intent == null || context == null) {
            return "";
        }

        Uri uri = intent.getData();
        // Only URIs that pass isMediaImageUri are queried; any other URI returns an empty string.
        if (ImageUtil.isMediaImageUri(uri)) {
            uri = ImageUtil.buildMediaUri(uri);
            String[] columns = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, columns, null, null, null);
            if (cursor == null) {
                HagLogger.logWarn(TAG, "query image but the cursor is null.");
                return "";
            }
            try {
                // Only the first row's data column is read. An empty cursor falls through to the
                // empty result, and the finally block closes the cursor on both paths.
                if (cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndex(columns[0]));
                }
            } finally {
                cursor.close();
            }
        }
        return "";
    }

    /**
     * 创建图像捕获路径
     *
     * @return 图像路径
     */
    public static String createCaptureImagePath() {
        try {
            File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File captureImageDir = new File(dcimDir, "Ability");
            if (!captureImageDir.exists()) {
                boolean isMkdirsSuccess = captureImageDir.mkdirs();
                // A failed mkdirs is only logged; the path is still built and returned.
                if (!isMkdirsSuccess) {
                    HagLogger.logWarn(TAG, "make capture image path fail!");
                }
            }

            // The file is named by the current time in milliseconds and is not created here; only
            // its canonical path is returned.
            File captureImageFile = new File(captureImageDir, System.currentTimeMillis() + ".jpg");
            return captureImageFile.getCanonicalPath();
        } catch (IOException exception) {
            HagLogger.logError(TAG, "get image path fail:" + exception.getMessage());
        }

        return "";
    }
}
