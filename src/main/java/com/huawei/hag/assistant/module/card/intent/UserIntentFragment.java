/*
 * Collects the inputs for a card query by user intention (the QR code from getQrCode, the selected
 * intention, a keyword and an optional image) and hands them to UserIntentResultActivity as a
 * QueryHistory. The image comes from a camera or gallery dialog. Glide loads it into the preview,
 * and on success it is stored as JPEG bytes in mImageContents. mIsAddImage decides whether the
 * same button adds or removes the image. The history screen, started with request code 200, can
 * refill the QR code, keyword and image, after which initData redraws the preview. A query first
 * makes sure the fast view engine is initialized.
 */
package com.huawei.hag.assistant.module.card.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.type.CardType;
import app.util.DialogUtil;
import app.util.ImageUtil;
import com.huawei.hag.assistant.util.Logger;
import app.util.ToastUtil;
import app.ability.db.history.AbilityHistoryDao;
import com.huawei.hag.assistant.module.base.BaseAbilityFragment;
import com.huawei.hag.assistant.module.common.AbilityHistoryActivity;
import inquiry.service.FastViewEngineInit;
import com.huawei.secure.android.common.intent.SafeIntent;

import com.huawei.support.widget.HwButton;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 用户意图
 *
 */
public class UserIntentFragment extends BaseAbilityFragment {
    private static final String TAG = "UserIntentFragment";

    private HwButton mHistoryBtn;

    private HwButton mAddOrDeleteImageBtn;

    private ImageView mDisplaySelectedIv;

    private String mPicturePath;

    private byte[] mImageContents;

    /**
     * True while the image button acts as "add" and false while it acts as "delete"; only
     * setAddImageBtn changes it, keeping it the opposite of the button label.
     */
    private boolean mIsAddImage = true;

    /**
     * Set at the end of initView so that setUserVisibleHint reads the history count and touches
     * mHistoryBtn only after the views exist.
     */
    private boolean mIsInitView = false;

    /**
     * Used only to count stored query records when deciding whether to show the history button.
     */
    private AbilityHistoryDao mUserIntentionHistoryDao = new AbilityHistoryDao();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_intention;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        mHistoryBtn = rootView.findViewById(R.id.hbtn_history);
        mHistoryBtn.setOnClickListener(this);

        HwButton queryHwButton = rootView.findViewById(R.id.hwbtn_query_card);
        queryHwButton.setOnClickListener(this);

        mAddOrDeleteImageBtn = rootView.findViewById(R.id.hbtn_add_delete_image);
        mAddOrDeleteImageBtn.setOnClickListener(this);

        mDisplaySelectedIv = rootView.findViewById(R.id.iv_picture);
        mIsInitView = true;
    }

    @Override
    protected void initData() {
        super.initData();
        // When bytes are present, for example restored from history, Glide decodes the byte array
        // into the preview. Only a successful load switches the button to delete mode; a failed
        // load leaves the label unchanged. Both callbacks return false, so Glide still sets the
        // bitmap on the target itself. With no bytes, clearImageData resets everything to add
        // mode.
        if (mImageContents != null && mImageContents.length != 0) {
            Glide.with(this).asBitmap().listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Bitmap> target,
                    boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                    DataSource dataSource, boolean isFirstResource) {
                    setAddImageBtn(true);
                    return false;
                }
            }).load(mImageContents).into(mDisplaySelectedIv);
        } else {
            clearImageData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hwbtn_query_card:
                loadCard();
                break;
            case R.id.hbtn_add_delete_image:
                handleImageClick();
                // After the add or delete handling, the click is also passed on to the base class.
                super.onClick(view);
                break;
            case R.id.hbtn_history:
                // Opens the history list with extra value 201 under request code 200; the chosen
                // record comes back in onActivityResult and is applied by showHistoryData.
                Intent intent = new Intent(getContext(), AbilityHistoryActivity.class);
                intent.putExtra("history_request_code", 201);
                startActivityForResult(intent, 200);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    @Override
    protected boolean isAccept(int type) {
        return type == CardType.CARD.getTypeCode();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result is ignored, including a cancelled camera or picker, so the current
        // image state stays as it was.
        if (resultCode != Activity.RESULT_OK) {
            Logger.error(TAG, "the activity result is fail");
            return;
        }
        switch (requestCode) {
            // Codes 1 and 3 are the two request codes given to the capture dialog in
            // handleImageClick. Code 1 is resolved as a picked photo from the intent, and code 3
            // as a camera capture written to mPicturePath.
            case 1:
                handlePhotoRequest(data);
                break;
            case 3:
                handleCameraRequest();
                break;
            case 200:
                showHistoryData(data);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    private void handleImageClick() {
        // In add mode a fresh capture path is created before the dialog opens, because
        // handleCameraRequest later reads the photo back from mPicturePath. In delete mode the
        // click removes the current image.
        if (mIsAddImage) {
            mPicturePath = ImageUtil.createCaptureImagePath();
            DialogUtil.showCapturePictureDialog(this, mPicturePath, 3, 1);
        } else {
            clearImageData();
        }
    }

    private void addImageData(final String picturePath) {
        File imageFile = new File(picturePath);
        if (!imageFile.exists()) {
            Logger.error(TAG, "the photo image file is not exist!");
            return;
        }

        // On success the bitmap is re-encoded as JPEG at quality 100, so mImageContents holds the
        // decoded and re-compressed image, not the original file bytes. The button flips to delete
        // mode only in this callback, so a failed load keeps add mode.
        Glide.with(this).asBitmap().listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException exception, Object model, Target<Bitmap> target,
                boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                DataSource dataSource, boolean isFirstResource) {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                resource.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                mImageContents = outputStream.toByteArray();
                Logger.debug(TAG, "mImageContents:" + mImageContents.length);

                setAddImageBtn(true);
                return false;
            }
        }).load(picturePath).into(mDisplaySelectedIv);
    }

    /**
     * Resets the path, the bytes, the preview and any pending Glide request, then returns the
     * button to add mode. The view null check covers calls made before initView has assigned the
     * preview.
     */
    private void clearImageData() {
        mPicturePath = null;
        mImageContents = null;
        if (mDisplaySelectedIv != null) {
            mDisplaySelectedIv.setImageDrawable(null);
        }
        Glide.with(this).clear(mDisplaySelectedIv);

        setAddImageBtn(false);
    }

    private void setAddImageBtn(boolean isDelete) {
        if (mAddOrDeleteImageBtn != null) {
            mAddOrDeleteImageBtn.setText(isDelete ? R.string.delete_image : R.string.add_image);
        }
        mIsAddImage = !isDelete;
    }

    private void handleCameraRequest() {
        // mPicturePath was set in handleImageClick before the dialog opened. If the camera wrote
        // no file, the capture is dropped here with a log entry.
        File imageFile = new File(mPicturePath);
        if (!imageFile.exists()) {
            Logger.error(TAG, "the camera image file is not exist!");
            return;
        }

        addImageData(mPicturePath);
    }

    private void handlePhotoRequest(Intent data) {
        // The picker result is turned into a file path; an empty path means there is nothing to
        // load.
        String picturePath = ImageUtil.getImagePathFromIntent(getActivity(), data);
        if (TextUtils.isEmpty(picturePath)) {
            Logger.error(TAG, "the image path is null!");
            return;
        }
        addImageData(picturePath);
    }

    private void loadCard() {
        // If the engine is not ready, it is initialized first and its result arrives through the
        // listener. On success queryCard runs from the listener; on failure an update toast is
        // shown and no query is made.
        if (!FastViewEngineInit.isInitialized()) {
            Context context = getActivity();
            FastViewEngineInit engineInit = new FastViewEngineInit(context);
            engineInit.setListener(new FastViewEngineInit.InitListener() {
                @Override
                public void onInitResult(boolean result) {
                    if (result) {
                        queryCard();
                    } else {
                        ToastUtil.showToast(R.string.fast_load_update_message);
                    }
                }
            });
            engineInit.init();
        } else {
            queryCard();
        }
    }

    private void queryCard() {
        Logger.info(TAG, "query card ability");
        QrCode qr = getQrCode();
        // Checks are done in order: the QR code must exist, then an intention id must be selected.
        // The intention name and keyword are not checked, and the image may be null.
        if (qr == null) {
            ToastUtil.showToast(R.string.scan_qr_code_tip);
            return;
        }
        String intentionName = getSelectedIntentionName();
        String intentionId = getSelectedIntentionId();
        if (TextUtils.isEmpty(intentionId)) {
            ToastUtil.showToast(R.string.select_intention_tip);
            return;
        }
        String keyword = getKeyword();
        byte[] image = this.mImageContents;

        // The QR code is stored as a JSON string in QueryHistory; UserIntentResultActivity.launch
        // parses it back into a QrCode.
        QueryHistory queryHistory = new QueryHistory();
        Gson gson = new Gson();
        queryHistory.setQrCode(gson.toJson(qr));
        queryHistory.setIntentionName(intentionName);
        queryHistory.setIntentionId(intentionId);
        queryHistory.setKeyWord(keyword);
        queryHistory.setImages(image);

        UserIntentResultActivity.launch(getContext(), queryHistory);
    }

    private void showHistoryData(Intent data) {
        // Only the QR code, keyword and image are restored from the record; the intention
        // selection is left untouched. initData then shows the restored image, or clears the
        // preview when the record has none.
        QueryHistory queryHistory = new SafeIntent(data).getParcelableExtra("search_history");
        if (queryHistory != null) {
            Gson gson = new Gson();
            QrCode qrCode = gson.fromJson(queryHistory.getQrCode(), QrCode.class);
            setQrCode(qrCode);
            setKeyword(queryHistory.getKeyWord());
            this.mImageContents = queryHistory.getImages();
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger.debug(TAG, "setUserVisibleHint:" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        // The history button is made visible once at least one record exists; nothing here hides
        // it again when the count is zero.
        if (mIsInitView && isVisibleToUser) {
            int queryCount = mUserIntentionHistoryDao.getHistoryNum();
            if (queryCount != 0 && mHistoryBtn != null) {
                mHistoryBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        Logger.debug(TAG, "onActivityCreated...");
        super.onActivityCreated(savedInstanceState);
        // Runs the visibility check once when the activity is created, as well as on later hint
        // changes.
        setUserVisibleHint(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the image bytes held by the fragment.
        mImageContents = null;
    }
}
