/*
 * Lets the user review and send a content ability query built from a scanned QR code and a saved
 * query history. initData reads the history from the arguments, parses its QR JSON into mQrCode
 * and fills the intent spinner, server intent name, slot rows, keyword, utterance and image,
 * preferring saved history values over QR values where both exist. An image can be picked from the
 * album or taken with the camera; Glide shows it, and a picked file's loaded bitmap is re-encoded
 * as JPEG into mImageContents. Pressing query reads every field back, including each slot row,
 * into a ContentReqParam and launches the result activity.
 */
package com.huawei.hag.assistant.module.content;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.qr.IntentBean;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.bean.qr.SlotInfo;
import com.huawei.hag.assistant.bean.qr.SlotMeta;
import com.huawei.hag.assistant.module.card.event.BaseEventFragment;
import com.huawei.hag.assistant.util.CommonUtil;
import app.util.DialogUtil;
import app.util.ImageUtil;
import com.huawei.hag.assistant.util.Logger;
import app.util.ToastUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwEditText;
import huawei.widget.HwTextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 内容能力Fragment
 *
 */
public class ContentAbilityInfoFragment extends BaseEventFragment
    implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String TAG = "ContentAbilityInfoFragment";

    /**
     * Gap in dp below each slot row except the last, converted to pixels for every row that gets
     * it.
     */
    private static final int SLOT_MARGIN_BOTTOM_DP = 20;

    /**
     * Parsed QR code, set by showQrCodeInfo; the fallback values and the query both read it, so
     * they depend on a successful parse.
     */
    private QrCode mQrCode;

    /**
     * Intents from the QR code; the spinner shows their names, and the selected name is mapped
     * back to an id through this list.
     */
    private List<IntentBean> mIntentionBeans;

    private Spinner mIntentSpinner;

    /**
     * Null until the spinner reports a selection through onItemSelected.
     */
    private String mSelectedIntentionName;

    private HwEditText mServerIntentNameEt;

    /**
     * Holds one inflated row per slot; getSlotInfos reads the rows back in child order.
     */
    private LinearLayout mSlotInfoLl;

    private HwTextView mSlotNameTv;

    private HwEditText mKeywordEt;

    private HwEditText mUtteranceEt;

    private HwButton mAddOrDeleteImageBtn;

    private ImageView mDisplaySelectedIv;

    /**
     * True while the image button means add, false once an image is shown so the same button
     * deletes it; setAddImageBtn keeps this in step with the button text.
     */
    private boolean mIsAddImage = true;

    /**
     * Bytes sent with the query: either the history's saved image or a JPEG re-encoding of a
     * picked picture; null when there is no image.
     */
    private byte[] mImageContents;

    /**
     * Where the camera is asked to write; handleCameraRequest checks that a file exists here after
     * the camera returns.
     */
    private String mPicturePath;

    /**
     * Stores the history under "query_history", the key initData reads back.
     */
    public static ContentAbilityInfoFragment newInstance(@NonNull QueryHistory queryHistory) {
        Bundle args = new Bundle();
        args.putParcelable("query_history", queryHistory);
        ContentAbilityInfoFragment fragment = new ContentAbilityInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_content_info;
    }

    @Override
    protected void initView(View rootView) {
        mIntentSpinner = rootView.findViewById(R.id.tv_intention_picker);
        mIntentSpinner.setOnItemSelectedListener(this);
        mServerIntentNameEt = rootView.findViewById(R.id.et_intent_name);
        mSlotInfoLl = rootView.findViewById(R.id.ll_slot_info);
        // The slot section and its title stay hidden unless showAllSlots finds slots to show.
        mSlotInfoLl.setVisibility(View.GONE);
        mSlotNameTv = rootView.findViewById(R.id.tv_slot);
        mSlotNameTv.setVisibility(View.GONE);
        mKeywordEt = rootView.findViewById(R.id.et_keyword);
        mUtteranceEt = rootView.findViewById(R.id.et_utterance);
        mAddOrDeleteImageBtn = rootView.findViewById(R.id.hbtn_add_delete_image);
        mAddOrDeleteImageBtn.setOnClickListener(this);
        mDisplaySelectedIv = rootView.findViewById(R.id.iv_picture);
        HwButton hwbtnLastStep = rootView.findViewById(R.id.hwbtn_last_step);
        hwbtnLastStep.setOnClickListener(this);
        HwButton hwbtnNextStep = rootView.findViewById(R.id.hwbtn_query);
        hwbtnNextStep.setOnClickListener(this);
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    protected void initData() {
        // The adapter starts empty and is installed before handleQrScan runs, because
        // showIntentListInfo fills whatever ArrayAdapter the spinner already holds.
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext, R.layout.hwspinner_item);
        adapter.setDropDownViewResource(R.layout.hwspinner_dropdown_item);
        mIntentSpinner.setAdapter(adapter);

        SafeBundle safeArguments = new SafeBundle(getArguments());
        QueryHistory queryHistory = (QueryHistory) safeArguments.getParcelable("query_history");
        handleQrScan(queryHistory);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hwbtn_query:
                queryContentAbility();
                break;
            case R.id.hwbtn_last_step:
                getContentMainFragment().popFragment(R.id.fl_event_main);
                break;
            case R.id.hbtn_add_delete_image:
                handleImageClick();
                break;
            default:
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed pick returns before the request code is checked, leaving the image
        // state unchanged.
        if (resultCode != Activity.RESULT_OK) {
            Logger.error(TAG, "the activity result is fail");
            return;
        }
        // Codes 1 and 3 are the ones handleImageClick gives the capture dialog; any other code
        // goes to the superclass.
        switch (requestCode) {
            case 1:
                // 相册选图返回
                handlePhotoRequest(data);
                break;
            case 3:
                // 拍照返回
                handleCameraRequest();
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        Logger.info(TAG, "onItemSelected...");
        // The name comes from the adapter, so it is always one of the names filled in by
        // showIntentListInfo.
        mSelectedIntentionName = (String) parent.getAdapter().getItem(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    private void handleQrScan(QueryHistory queryHistory) {
        // A JsonSyntaxException raised while showing the QR data is logged and toasted; any fields
        // not reached by then stay unfilled.
        try {
            if (queryHistory == null) {
                Logger.warn(TAG, "the queryHistory is null!");
                return;
            }
            showQrCodeInfo(queryHistory);
        } catch (JsonSyntaxException exception) {
            Logger.error(TAG, "parse scan data error!" + exception.getMessage());
            ToastUtil.showToast(R.string.parse_qr_code_fail);
        }
    }

    private void showQrCodeInfo(QueryHistory queryHistory) {
        // A null or empty QR string yields null here, handled just below; malformed JSON throws up
        // to handleQrScan.
        mQrCode = new Gson().fromJson(queryHistory.getQrCode(), QrCode.class);
        if (mQrCode == null) {
            ToastUtil.showToast(R.string.parse_qr_code_fail);
            return;
        }
        // Every step below reads mQrCode for its fallback, so they must follow the successful
        // parse above.
        showIntentListInfo();
        showServerIntentName(queryHistory);
        showSlotsInfo(queryHistory);

        showKeyword(queryHistory);
        showUtterance(queryHistory);
        showImage(queryHistory);
    }

    private void showIntentListInfo() {
        mIntentionBeans = mQrCode.getIntents();
        // With no intents the spinner stays empty and mSelectedIntentionName is never set from it.
        if (mIntentionBeans == null || mIntentionBeans.size() == 0) {
            Logger.warn(TAG, "the intent list is empty!");
            return;
        }
        String[] names = CommonUtil.getNames(mIntentionBeans);
        if (names.length == 0) {
            Logger.warn(TAG, "the intent name is null!");
            return;
        }
        SpinnerAdapter spinnerAdapter = mIntentSpinner.getAdapter();
        // The instanceof check guards the unchecked cast; the adapter installed in initData holds
        // strings.
        if (spinnerAdapter instanceof ArrayAdapter<?>) {
            ArrayAdapter<String> adapter = (ArrayAdapter<String>) spinnerAdapter;
            adapter.clear();
            adapter.addAll(names);
            // 通知下拉列表刷新
            adapter.notifyDataSetChanged();
        }
        // Points the spinner at the first name; mSelectedIntentionName is set when the spinner
        // reports that selection through onItemSelected.
        mIntentSpinner.setSelection(0);
    }

    private void showSlotsInfo(QueryHistory queryHistory) {
        // Saved slot values take priority over the QR code's slot definitions. An empty saved list
        // shows no slots and does not fall back to the QR code.
        List<SlideSlotInfo> slotReqList = queryHistory.getSlot();
        if (slotReqList != null) {
            if (slotReqList.size() == 0) {
                Logger.warn(TAG, "the slotReqList is null");
                return;
            }
            showAllSlots(true, slotReqList);
            return;
        }
        // Reached only when the history's slot list is null, so the QR code's slot definitions are
        // used instead.
        List<SlotInfo> slotInfoList = mQrCode.getSlotInfos();
        if (slotInfoList == null || slotInfoList.size() == 0) {
            Logger.warn(TAG, "the slotInfoList is null");
            return;
        }
        showAllSlots(false, slotInfoList);
    }

    /**
     * isSlotReq tells which element type the untyped list holds: SlideSlotInfo for saved history
     * values or SlotInfo for QR definitions. Every row but the last gets the bottom margin; with 3
     * slots, rows 0 and 1 get it and row 2 does not.
     */
    private void showAllSlots(boolean isSlotReq, List<?> slotList) {
        mSlotInfoLl.setVisibility(View.VISIBLE);
        mSlotNameTv.setVisibility(View.VISIBLE);

        int slotSize = slotList.size();
        if (isSlotReq) {
            for (int i = 0; i < slotSize; i++) {
                SlideSlotInfo slotReq = (SlideSlotInfo) slotList.get(i);
                showSingleSlot(slotReq.getName(), slotReq.getValue(), i != slotSize - 1);
            }
        } else {
            for (int i = 0; i < slotSize; i++) {
                SlotInfo slotInfo = (SlotInfo) slotList.get(i);
                // For QR slots the label comes from the parsed meta string, while the value comes
                // from the slot itself.
                SlotMeta slotMeta = CommonUtil.parseSlotMeta(slotInfo.getMeta());
                Logger.debug(TAG, "slotMeta:" + slotMeta);
                showSingleSlot(slotMeta.getName(), slotInfo.getValue(), i != slotSize - 1);
            }
        }
    }

    private void showSingleSlot(String name, String value, boolean isNeedMargin) {
        // Inflating with the container as parent but not attaching gives the row
        // LinearLayout.LayoutParams, which the cast below relies on, without adding it yet.
        LinearLayout slotInfoView =
            (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_slot_info, mSlotInfoLl, false);
        if (isNeedMargin) {
            int bottomMargin = CommonUtil.dpToPx(getContext(), SLOT_MARGIN_BOTTOM_DP);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) slotInfoView.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            slotInfoView.setLayoutParams(layoutParams);
        }
        HwTextView htvTvName = slotInfoView.findViewById(R.id.htv_slot_info_name);
        htvTvName.setText(name);
        EditText editText = slotInfoView.findViewById(R.id.hwet_slot_value);
        editText.setText(value);
        // Appends at the end, so rows appear in list order.
        mSlotInfoLl.addView(slotInfoView, mSlotInfoLl.getChildCount());
    }

    private void showServerIntentName(QueryHistory queryHistory) {
        String intentName = queryHistory.getServerIntentName();
        // A null or empty saved name falls back to the QR code's intent name.
        intentName = TextUtils.isEmpty(intentName) ? mQrCode.getIntentName() : intentName;
        mServerIntentNameEt.setText(intentName);
    }

    private void showKeyword(QueryHistory queryHistory) {
        String keyword = queryHistory.getKeyWord();
        // The keyword has no QR fallback; an empty saved keyword leaves the field as the layout
        // set it.
        if (!TextUtils.isEmpty(keyword)) {
            mKeywordEt.setText(keyword);
        }
    }

    private void showUtterance(QueryHistory queryHistory) {
        String utterance = queryHistory.getUtterance();
        // A null or empty saved utterance falls back to the QR code's utterance.
        utterance = TextUtils.isEmpty(utterance) ? mQrCode.getUtterance() : utterance;
        mUtteranceEt.setText(utterance);
    }

    private void showImage(QueryHistory queryHistory) {
        mImageContents = queryHistory.getImages();
        if (mImageContents != null) {
            Logger.info(TAG, "show image:" + mImageContents.length);
        }
        // No saved bytes, or an empty array, resets the image view and puts the button in add
        // mode.
        if (mImageContents == null || mImageContents.length == 0) {
            clearImageData();
            return;
        }
        Glide.with(this)
            .asDrawable()
            .listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                    boolean isFirstResource) {
                    // Returning false lets Glide continue with its default failure handling on the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                    DataSource dataSource, boolean isFirstResource) {
                    // The button switches to delete only once Glide has shown the image; after a
                    // failed load it stays in add mode while mImageContents still holds the saved
                    // bytes.
                    setAddImageBtn(true);
                    return false;
                }
            })
            .load(mImageContents)
            .into(mDisplaySelectedIv);
    }

    private void handleImageClick() {
        if (mIsAddImage) {
            // 点击添加图片
            mPicturePath = ImageUtil.createCaptureImagePath();
            DialogUtil.showCapturePictureDialog(this, mPicturePath, 3, 1);
            return;
        }
        // In delete mode the same button clears the image and returns to add mode.
        clearImageData();
    }

    private void handleCameraRequest() {
        // The camera result is not read; success is judged only by whether a file now exists at
        // the prepared path.
        if (!new File(mPicturePath).exists()) {
            Logger.error(TAG, "the camera image file is not exist!");
            return;
        }
        addImageData(mPicturePath);
    }

    private void handlePhotoRequest(Intent data) {
        String path = ImageUtil.getImagePathFromIntent(getActivity(), data);
        if (TextUtils.isEmpty(path)) {
            Logger.error(TAG, "the image path is null!");
            return;
        }
        addImageData(path);
    }

    private void addImageData(String imagePath) {
        if (!new File(imagePath).exists()) {
            Logger.error(TAG, "the photo image file is not exist!");
            return;
        }

        Glide.with(this)
            .asBitmap()
            .listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target,
                    boolean isFirstResource) {
                    // Returning false lets Glide continue with its default failure handling;
                    // mImageContents and the button stay as they were.
                    return false;
                }

                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                    DataSource dataSource, boolean isFirstResource) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The loaded bitmap, whatever its source format, is re-encoded as JPEG at
                    // quality 100, and those bytes, not the original file, are what the query
                    // sends.
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    mImageContents = baos.toByteArray();
                    setAddImageBtn(true);
                    return false;
                }
            })
            .load(imagePath)
            .into(mDisplaySelectedIv);
    }

    /**
     * true shows the delete text and sets delete mode; false shows the add text and sets add mode.
     */
    private void setAddImageBtn(boolean isDeleteImage) {
        if (mAddOrDeleteImageBtn != null) {
            mAddOrDeleteImageBtn.setText(isDeleteImage ? R.string.delete_image : R.string.add_image);
        }
        mIsAddImage = !isDeleteImage;
    }

    private void clearImageData() {
        mPicturePath = null;
        mImageContents = null;
        if (mDisplaySelectedIv != null) {
            mDisplaySelectedIv.setImageDrawable(null);
        }
        // Clearing the Glide target also cancels any load still in flight, so a late callback
        // cannot show an image again or switch the button back to delete.
        Glide.with(this).clear(mDisplaySelectedIv);
        setAddImageBtn(false);
    }

    private void queryContentAbility() {
        Logger.info(TAG, "query content ability");
        // The id is looked up from the selected name in the QR intent list; an empty result shows
        // a tip and launches nothing.
        final String intentId = getSelectedIntentionId();
        if (TextUtils.isEmpty(intentId)) {
            ToastUtil.showToast(R.string.select_intention_tip);
            return;
        }

        final String serverIntentName = getEditText(mServerIntentNameEt);
        // Slot values are read back from the rows, so edits the user made to them are what get
        // sent.
        List<SlideSlotInfo> slotReqList = getSlotInfos();
        final String keyword = getEditText(mKeywordEt);
        final String utterance = getEditText(mUtteranceEt);
        ContentReqParam contentReqParam = new ContentReqParam();
        contentReqParam.setQrCode(mQrCode);
        contentReqParam.setSlotReqList(slotReqList);
        contentReqParam.setIntentionName(mSelectedIntentionName);
        contentReqParam.setIntentionId(intentId);
        contentReqParam.setKeyword(keyword);
        contentReqParam.setServerIntentName(serverIntentName);
        contentReqParam.setUtterance(utterance);
        // Null when no image is set.
        contentReqParam.setImages(mImageContents);
        ContentAbilityResultActivity.launch(getActivity(), contentReqParam);
    }

    protected String getSelectedIntentionId() {
        String intentId = CommonUtil.getIdByName(mIntentionBeans, mSelectedIntentionName);
        Logger.debug(TAG, "mSelectedIntentionName:" + mSelectedIntentionName + ",id:" + intentId);
        return intentId;
    }

    private String getEditText(EditText editText) {
        // Returns the field's current text, or an empty string for a null field.
        return editText == null ? "" : editText.getText().toString();
    }

    private List<SlideSlotInfo> getSlotInfos() {
        // Yields one SlideSlotInfo per row in row order, named from the row's label and valued
        // from its edit field; two blank rows still give a list of two slots with empty values.
        int childCount = mSlotInfoLl.getChildCount();
        List<SlideSlotInfo> slotReqList = new ArrayList<>(childCount);
        for (int i = 0; i < childCount; i++) {
            View slotView = mSlotInfoLl.getChildAt(i);
            if (slotView == null) {
                continue;
            }
            HwTextView htvTvName = slotView.findViewById(R.id.htv_slot_info_name);
            // Null texts become empty strings, so every row yields a slot even when it is blank.
            String key = htvTvName.getText() == null ? "" : htvTvName.getText().toString();
            EditText hwetEditText = slotView.findViewById(R.id.hwet_slot_value);
            String value = hwetEditText.getText() == null ? "" : hwetEditText.getText().toString();
            Logger.debug(TAG, "key:" + key + ",value:" + value);

            SlideSlotInfo slotReq = new SlideSlotInfo();
            slotReq.setName(key);
            slotReq.setValue(value);
            slotReqList.add(slotReq);
        }
        return slotReqList;
    }
}
