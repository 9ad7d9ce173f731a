/*
 * Adds an editable list of free-form slots, shown in a RecyclerView through SlotAdapter, to the
 * query screens that extend it when need_slots is set in the arguments. initViews reads that flag
 * and binds the slot views. fillFromHistory then creates the adapter over slotList and may copy
 * the history's slots in. Rows can be added up to 20 and blank ones are pruned by
 * removeEmptySlots. An image chosen for a row returns as request code 4 and is written into the
 * row the adapter reports as current. slotAdapter exists only after setupSlotList, which addSlot,
 * setSlotList and showSlotImage expect to have run.
 */
package app.assistant.query.input;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assistant.adapter.SlotAdapter;
import app.assistant.ability.result.QueryItemManager;
import app.util.AbilityUtils;
import app.util.HagLogger;
import app.util.ImageUtil;
import app.util.SlotListUtil;
import app.util.ToastUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.support.widget.HwButton;
import huawei.widget.HwTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class SlotQueryFragment extends BaseQueryFragment {
    public View slotLayout;

    public HwTextView slotTitle;

    public HwButton addSlotButton;

    public RecyclerView slotRecyclerView;

    /**
     * Read from the arguments in initViews; false when there are no arguments.
     */
    public boolean needSlots;

    public SlotAdapter slotAdapter;

    /**
     * The one list the adapter is given. It is cleared and refilled in place rather than replaced,
     * so the adapter always sees the same object.
     */
    public List<SlideSlotInfo> slotList = new ArrayList<>(4);

    /**
     * Called from initViews only when needSlots is set; this is what makes the slot section
     * visible.
     */
    public final void initSlotViews(View view) {
        slotLayout = view.findViewById(R.id.ll_slot);
        slotTitle = view.findViewById(R.id.tv_slot);
        addSlotButton = view.findViewById(R.id.hbtn_add_slot);
        slotRecyclerView = view.findViewById(R.id.rv_slots);

        addSlotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SlotQueryFragment.this.addSlot();
            }
        });

        slotTitle.setText(R.string.slot_name);
        slotLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void removeEmptySlots() {
        super.removeEmptySlots();

        if (slotList == null || slotAdapter == null) {
            return;
        }

        for (int i = slotList.size() - 1; i >= 0; i--) {
            SlideSlotInfo slideSlotInfo = slotList.get(i);
            if (TextUtils.isEmpty(slideSlotInfo.getName())
                && TextUtils.isEmpty(slideSlotInfo.getValue())
                && TextUtils.isEmpty(slideSlotInfo.getDisplayValue())) {
                slotList.remove(i);
            }
        }
        slotAdapter.notifyDataSetChanged();
    }

    @Override
    public void fillFromHistory() {
        if (needSlots) {
            setupSlotList();
        }

        if (queryHistory != null && QueryItemManager.findInputParams(queryHistory.getInputParams(),
            getTriggerType()).getTriggerType() != getTriggerType()) {
            if (needSlots) {
                setSlotList(SlotListUtil.copySlotList(queryHistory.getSlot()));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            HagLogger.logError(tag, "the activity result is fail");
            return;
        }

        switch (requestCode) {
            // image picked for a slot
            case 4:
                HagLogger.logInfo(tag, "slot photo");
                handleSlotImageResult(data);
                break;

            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    public final void addSlot() {
        // Appends a blank row while fewer than 20 exist, so the 20th add succeeds and the 21st
        // shows a toast. Each add also calls adjustResultHeight, which needs queryHistory to be
        // non-null.
        int total = slotList.size();
        HagLogger.logDebug(tag, "the size:" + total);

        if (total < 20) {
            SlideSlotInfo slideSlotInfo = new SlideSlotInfo();
            slotList.add(slideSlotInfo);
            slotAdapter.notifyDataSetChanged();
            adjustResultHeight();
        } else {
            ToastUtil.showToast(R.string.max_slot_number_toast);
        }
    }

    /**
     * Returns the live list shared with the adapter, not a copy.
     */
    public List<SlideSlotInfo> getSlotList() {
        return slotList;
    }

    /**
     * Null or empty input is ignored and the current rows are kept, so this cannot be used to
     * clear the list.
     */
    public void setSlotList(List<SlideSlotInfo> slots) {
        if (slots == null || slots.size() <= 0) {
            return;
        }
        slotList.clear();
        slotList.addAll(slots);
        slotAdapter.notifyDataSetChanged();
    }

    public final void setupSlotList() {
        // Clears the shared list before attaching a new adapter to it.
        slotList.clear();
        slotAdapter = new SlotAdapter(this, slotList, R.layout.item_slot_info);
        slotRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        slotRecyclerView.setHasFixedSize(true);
        slotRecyclerView.setAdapter(slotAdapter);
    }

    public Bundle createSlotArguments(boolean needApiKey, boolean needSlots,
        QueryHistory queryHistory) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("need_api_key", needApiKey);
        bundle.putBoolean("need_slots", needSlots);
        bundle.putParcelable("intent_query_information", queryHistory);
        return bundle;
    }

    public Bundle createSlotUtteranceArguments(boolean needApiKey, boolean needSlots,
        boolean needUtterance, QueryHistory queryHistory) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("need_api_key", needApiKey);
        bundle.putBoolean("need_slots", needSlots);
        bundle.putBoolean("need_utterance", needUtterance);
        bundle.putParcelable("intent_query_information", queryHistory);
        return bundle;
    }

    public final void handleSlotImageResult(Intent data) {
        // An empty path from the intent is only logged and no row changes.
        String imagePath = ImageUtil.getImagePathFromIntent(getActivity(), data);
        if (TextUtils.isEmpty(imagePath)) {
            HagLogger.logError(tag, "slot,the image path is null!");
            return;
        }
        showSlotImage(imagePath);
    }

    public final void showSlotImage(String imagePath) {
        // Unlike displayImageFile there is no existence check, and a missing file reports length
        // 0, so it passes the strict 6291456-byte limit. The target row comes from
        // slotAdapter.getPosition(). If AbilityUtils.getListItem returns no row for that position,
        // nothing is written. Otherwise the row keeps its name and gets the file name as display
        // value, the full path as value, and the image flag.
        HagLogger.logInfo(tag, "show slot photo info");
        File imageFile = new File(imagePath);
        long size = imageFile.length();
        HagLogger.logInfo(tag, "the slot image file length = " + size);
        // images larger than 6 MB are rejected
        if (size > 6291456L) {
            ToastUtil.showToast(R.string.photo_too_big);
            HagLogger.logInfo(tag, "choosed slot image is too big");
            return;
        }
        String imageName = imageFile.getName();

        HagLogger.logInfo(tag, "imageName:" + imageName);
        int position = slotAdapter.getPosition();

        HagLogger.logInfo(tag, "current select photo slot index:" + position);
        SlideSlotInfo slideSlotInfo = AbilityUtils.getListItem(slotList, position);
        if (slideSlotInfo == null) {
            HagLogger.logWarn(tag, "the slideSlotInfo is null");
            return;
        }
        slideSlotInfo.setDisplayValue(imageName);
        slideSlotInfo.setValue(imagePath);
        slideSlotInfo.setImage(true);
        HagLogger.logDebug(tag, slideSlotInfo.toString());
        slotAdapter.notifyDataSetChanged();
    }

    @Override
    public void initViews(View view) {
        if (getArguments() != null) {
            needSlots = getArguments().getBoolean("need_slots");
        }

        if (needSlots) {
            initSlotViews(view);
        }
    }
}
