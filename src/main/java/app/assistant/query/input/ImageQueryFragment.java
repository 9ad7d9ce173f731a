/*
 * Collects an image query: a parameter name, one picture taken with the camera or picked from the
 * gallery, and an optional API key. It then builds a ContentReqParam whose single slot points at
 * the image file. imagePath holds the chosen file and pickMode tells pick state from delete state;
 * updateDeleteButton moves both to delete state once an image finishes loading, and clearImage
 * moves them back. A tap in pick state requests permissions and then calls takePhoto, which opens
 * a capture dialog whose camera and gallery results come back to onActivityResult as codes 3 and
 * 1. In delete state, tapping the picture opens OperatePictureActivity, whose OK result (code
 * 3004) clears the image.
 */
package app.assistant.query.input;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.assistant.ability.result.QueryItemManager;
import app.util.DialogUtil;
import app.util.FileUtil;
import app.util.HagLogger;
import app.util.ImageUtil;
import app.util.PermissionRequester;
import app.util.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.InputParams;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.hag.assistant.bean.qr.TriggerType;
import com.huawei.hag.assistant.module.query.OperatePictureActivity;
import com.huawei.hag.assistant.widget.ClearIconTextLayout;
import com.huawei.support.widget.HwButton;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageQueryFragment extends BaseQueryFragment
    implements View.OnClickListener, PermissionRequester.PermissionsGrantedAction {
    public ClearIconTextLayout parameterNameLayout;

    public ClearIconTextLayout apiKeyLayout;

    public ImageView imageView;

    /**
     * Path of the image in use, where null or empty means none. It is set before displayImageFile
     * checks the size, and that check resets it to empty when the file is too big, so validation
     * then reports the image missing.
     */
    public String imagePath;

    /**
     * The camera's target file, chosen in takePhoto and read back by showCameraImage when code 3
     * returns.
     */
    private String captureImagePath;

    public HwButton addDeleteButton;

    /**
     * True while no image is loaded, so taps ask for a new picture. It turns false only after a
     * load succeeds, and taps then edit or delete instead.
     */
    public boolean pickMode = true;

    public PermissionRequester permissionRequester;

    /**
     * The fragment reads its settings only from these arguments, in onViewCreated.
     */
    public static ImageQueryFragment newInstance(boolean needApiKey, QueryHistory queryHistory) {
        ImageQueryFragment imageQueryFragment = new ImageQueryFragment();
        imageQueryFragment.setArguments(imageQueryFragment.createArguments(needApiKey, queryHistory));
        return imageQueryFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_image_query;
    }

    @Override
    public void initViews(View view) {
        parameterNameLayout = view.findViewById(R.id.et_parameter_name);

        addDeleteButton = view.findViewById(R.id.hbtn_add_delete_image);
        addDeleteButton.setOnClickListener(this);

        imageView = view.findViewById(R.id.iv_picture);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pickMode) {
                    requestPickPhoto();
                } else {
                    openOperatePicture();
                }
            }
        });

        apiKeyLayout = view.findViewById(R.id.et_apikey_name);
        if (isNeedApiKey()) {
            view.findViewById(R.id.ll_api_key).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAllGranted() {
        takePhoto();
    }

    @Override
    public String getValidationMessage() {
        if (TextUtils.isEmpty(getParameterName())) {
            return getResources().getString(R.string.parameter_name);
        }
        if (TextUtils.isEmpty(imagePath)) {
            return getResources().getString(R.string.images);
        }
        return super.getValidationMessage();
    }

    @Override
    public void clearInputFocus() {
        if (isNeedApiKey()) {
            clearLayoutFocus(apiKeyLayout);
        }
        clearLayoutFocus(parameterNameLayout);
    }

    @Override
    public ContentReqParam buildContentReqParam() {
        ContentReqParam contentReqParam = new ContentReqParam();
        if (isNeedApiKey()) {
            contentReqParam.setApiKey(getApiKey());
        }

        String parameterName = getParameterName();
        if (!TextUtils.isEmpty(parameterName) && !TextUtils.isEmpty(imagePath)) {
            File imageFile = new File(imagePath);
            String imageName = imageFile.getName();

            SlideSlotInfo slideSlotInfo = new SlideSlotInfo();
            slideSlotInfo.setName(parameterName);
            slideSlotInfo.setDisplayValue(imageName);
            slideSlotInfo.setImage(true);
            slideSlotInfo.setValue(imagePath);
            List<SlideSlotInfo> slotList = new ArrayList<>(0);
            slotList.add(slideSlotInfo);
            contentReqParam.setSlotReqList(slotList);

            contentReqParam.setImageParameterName(parameterName);
            contentReqParam.setImagePath(imagePath);
        }

        return contentReqParam;
    }

    @Override
    public int getTriggerType() {
        return TriggerType.IMAGE.getValue();
    }

    @Override
    public void fillFromHistory() {
        if (queryHistory == null) {
            return;
        }

        InputParams inputParams =
            QueryItemManager.findInputParams(queryHistory.getInputParams(), getTriggerType());
        if (inputParams == null) {
            return;
        }
        fillFromParams(inputParams);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK are dropped before the switch, so they never reach super either.
        // The camera case does not use data; it reads the file at captureImagePath.
        if (resultCode != Activity.RESULT_OK) {
            HagLogger.logError(tag, "the activity result is fail");
            return;
        }

        switch (requestCode) {
            // image picked from the gallery
            case 1:
                handleGalleryResult(data);
                break;

            // picture taken with the camera
            case 3:
                showCameraImage();
                break;

            // returned from OperatePictureActivity
            case 3004:
                // An OK return from the picture screen discards the current image.
                clearImage();
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.hbtn_add_delete_image) {
            onAddDeleteClicked();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Follows the same pickMode rule as the picture tap, but in delete state it clears the image
     * here instead of opening the picture screen.
     */
    public final void onAddDeleteClicked() {
        if (pickMode) {
            requestPickPhoto();
        } else {
            clearImage();
        }
    }

    /**
     * Uses a fresh requester on each call; the capture dialog opens only from onAllGranted.
     */
    public final void requestPickPhoto() {
        HagLogger.logInfo(tag, "attempChoosedPic!");
        permissionRequester = new PermissionRequester(this, true, true);
        permissionRequester.requestPermissions(this);
    }

    /**
     * captureImagePath is set to the capture target before the dialog opens, so the camera result can
     * find the file there. The 3 and 1 here are the same values as the camera and gallery cases in
     * onActivityResult.
     */
    public final void takePhoto() {
        HagLogger.logInfo(tag, "choosedPic!");
        captureImagePath = ImageUtil.createCaptureImagePath();
        DialogUtil.showCapturePictureDialog(
            ImageQueryFragment.this,
            captureImagePath,
            3,
            1);
    }

    /**
     * Resets the path and the view, then clears the Glide target so that a load still in flight
     * cannot show the old image again. Finally it returns the button and pickMode to pick state.
     */
    public final void clearImage() {
        imagePath = null;
        if (imageView != null) {
            imageView.setImageDrawable(null);
        }
        Glide.with(this).clear(imageView);
        updateDeleteButton(false);
    }

    public final void openOperatePicture() {
        // Does nothing without an image. SINGLE_TOP reuses the picture screen if it is already on
        // top, and a missing activity is only logged.
        HagLogger.logInfo(tag, "clickChosePicToOperatePicActivity!");
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        Intent intent = new Intent(getActivity(), OperatePictureActivity.class);
        intent.putExtra("imagePath", imagePath);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            startActivityForResult(intent, 3004);
        } catch (ActivityNotFoundException e) {
            HagLogger.logError(tag, "start activity fail :" + e.getMessage());
        }
    }

    /**
     * Null-safe, unlike the barcode screen: before initViews this and getParameterName return an
     * empty string.
     */
    public String getApiKey() {
        return apiKeyLayout == null ? "" : apiKeyLayout.getText().toString();
    }

    public String getParameterName() {
        return parameterNameLayout == null ? "" : parameterNameLayout.getText().toString();
    }

    /**
     * The saved image key becomes the parameter name. The path goes through loadImagePath, so a
     * file deleted since it was saved clears the image instead of showing a broken one.
     */
    public final void fillFromParams(InputParams inputParams) {
        if (inputParams == null) {
            return;
        }

        if (isNeedApiKey()) {
            setLayoutText(apiKeyLayout, inputParams.getApiKey());
        }

        if (inputParams.getImage() == null) {
            return;
        }
        setLayoutText(parameterNameLayout, inputParams.getImage().getKey());

        loadImagePath(inputParams.getImage().getPath());
    }

    public final void loadImagePath(String imagePath) {
        // The path is stored before the existence check. A missing file leads to clearImage, which
        // sets imagePath back to null. Both listeners return false so Glide still sets the
        // drawable itself; only a successful load moves the screen to delete state.
        this.imagePath = imagePath;
        if (FileUtil.fileExists(this.imagePath)) {
            Glide.with(ImageQueryFragment.this).asDrawable().listener(
                new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(
                        @Nullable GlideException glideException,
                        Object o, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object o,
                        Target<Drawable> target, DataSource dataSource,
                        boolean isFirstResource) {
                        updateDeleteButton(true);
                        return false;
                    }
                }).load(this.imagePath).into(imageView);
        } else {
            HagLogger.logError(tag, "the image is not exist");
            clearImage();
        }
    }

    public final void showCameraImage() {
        // If nothing was written to the capture path, for example after the camera was backed out
        // of, the previous image and path are kept.
        File imageFile = new File(captureImagePath);
        if (!imageFile.exists()) {
            HagLogger.logError(tag, "the camera image file is not exist!");
            return;
        }
        imagePath = captureImagePath;
        displayImageFile(imagePath, imageView);
    }

    public final void handleGalleryResult(Intent data) {
        // An empty path from the gallery intent is only logged and keeps the previous image.
        String selectedImagePath = ImageUtil.getImagePathFromIntent(getActivity(), data);
        if (TextUtils.isEmpty(selectedImagePath)) {
            HagLogger.logError(tag, "the image path is null!");
            return;
        }
        imagePath = selectedImagePath;
        displayImageFile(imagePath, imageView);
    }

    public final void updateDeleteButton(boolean hasImage) {
        // The only place in this class where pickMode changes after start. With no image the
        // button text is blank.
        if (addDeleteButton != null) {
            addDeleteButton.setText(
                hasImage ? getResources().getString(R.string.delete_image) : "");
        }
        pickMode = !hasImage;
    }

    public void displayImageFile(String imagePath, ImageView imageView) {
        // A missing file returns before any state changes, so imagePath keeps whatever the caller
        // assigned.
        File file = new File(imagePath);
        if (!file.exists()) {
            HagLogger.logError(tag, "the photo image file is not exist!");
            return;
        }
        // The limit is strict: a file of exactly 6291456 bytes (6 × 1024 × 1024) passes, and one
        // byte more is rejected with a toast.
        long size = file.length();
        HagLogger.logInfo(tag, "the photo image file length = " + size);
        // images larger than 6 MB are rejected
        if (size > 6291456L) {
            ToastUtil.showToast(R.string.photo_too_big);
            HagLogger.logInfo(tag, "choosed image is too big");
            this.imagePath = "";
            return;
        }

        // Decodes as a bitmap; the button changes to delete state only once the decode succeeds.
        Glide.with(ImageQueryFragment.this)
            .asBitmap()
            .listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException glideException, Object o,
                    Target<Bitmap> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model,
                    Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    updateDeleteButton(true);
                    return false;
                }
            })
            .load(imagePath)
            .into(imageView);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grant array, which the platform sends when a request is interrupted, is
        // ignored; otherwise the answer goes to the requester, recreated if needed.
        if (grantResults == null || grantResults.length == 0) {
            return;
        }
        if (permissionRequester == null) {
            permissionRequester = new PermissionRequester(this, true, true);
        }
        permissionRequester.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
