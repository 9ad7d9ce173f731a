/*
 * Shows one local image, named by an imagePath intent extra, at full size and lets the user
 * discard it. At startup initData reads the extra and loads the image through Glide after an
 * existence check and a size check. The delete icon opens a confirmation dialog; its delete action
 * clears the view, returns RESULT_OK and finishes. The imagePath, bigImageView and deleteView
 * fields are shared by these steps, and loading needs bigImageView already bound by initViews.
 */
package com.huawei.hag.assistant.module.query;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import app.util.DialogUtil;
import app.util.HagLogger;
import app.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.File;

/**
 * activity for showing and deleting a picture
 */
public class OperatePictureActivity extends BaseActivity implements View.OnClickListener {
    public final String tag = OperatePictureActivity.class.getSimpleName();

    public String imagePath;

    public ImageView bigImageView;

    public ImageView deleteView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_operate_picture;
    }

    @Override
    public void initViews() {
        // The delete icon sends its clicks to onClick below, which is the only way to reach the
        // confirmation dialog.
        deleteView = findViewById(R.id.iv_delete);
        deleteView.setOnClickListener(this);
        bigImageView = findViewById(R.id.iv_show_big_image);
        setToolbarTitle("");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadImageFromIntent();
    }

    /**
     * load image
     *
     * @param imagePath local image path
     * @param pictureView imageview
     */
    public void loadImage(String imagePath, ImageView pictureView) {
        // A missing file stops here with only a log entry, so nothing is shown and no toast
        // appears.
        File file = new File(imagePath);
        if (!file.exists()) {
            HagLogger.logError(tag, "the photo image file is not exist!");
            return;
        }

        long photoLength = file.length();
        HagLogger.logInfo(tag, "the photo image file length = " + photoLength);
        // The limit is 6 * 1024 * 1024 = 6,291,456 bytes. A file of exactly that size loads; one
        // byte more shows the too-big toast and nothing is loaded.
        if (photoLength > 6 * 1024 * 1024L) { // 6M
            ToastUtil.showToast(R.string.photo_too_big);
            HagLogger.logInfo(tag, "choosed image is too big");
            return;
        }

        // Both listener callbacks return false, so Glide goes on with its normal handling: on
        // success the bitmap is set into pictureView, and on failure the request's own error
        // handling runs.
        Glide.with(this).asBitmap().listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                        Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model,
                                           Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                return false;
            }
        }).load(imagePath).into(pictureView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_delete) {
            showDeleteDialog(this);
        }
    }

    /**
     * Clears imagePath and the shown picture, then reports the deletion to the caller as RESULT_OK
     * with an empty Intent. No file operation happens in this method.
     */
    public final void deleteImageAndFinish() {
        imagePath = null;
        if (bigImageView != null) {
            bigImageView.setImageDrawable(null);
        }
        // cancel any pending load and release the shown bitmap
        Glide.with(this).clear(bigImageView);
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * Reads imagePath through SafeIntent. A missing or empty extra closes the activity at once;
     * otherwise the image goes to bigImageView, which initViews must already have bound.
     */
    public final void loadImageFromIntent() {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        imagePath = safeIntent.getStringExtra("imagePath");
        if (TextUtils.isEmpty(imagePath)) {
            HagLogger.logError(tag, "the image null");
            finish();
            return;
        }
        loadImage(imagePath, bigImageView);
    }

    /**
     * Returns without showing anything for a null context. The positive button carries the cancel
     * text and only dismisses; the negative button carries the delete text and runs
     * deleteImageAndFinish before dismissing.
     */
    public final void showDeleteDialog(final Context context) {
        if (context == null) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.sure_to_delete_image);
        builder.setPositiveButton(context.getString(R.string.cancel),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        builder.setNegativeButton(context.getString(R.string.delete_image),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteImageAndFinish();
                    dialog.dismiss();
                }
            });
        Dialog dialog = builder.create();
        DialogUtil.applyButtonColors(context, dialog);
        dialog.show();
    }
}
