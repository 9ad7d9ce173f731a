/*
 * Edits a list of slots. Each row shows a name field, a value field, a delete button and, when the
 * layout has one, an add-photo button. Typing writes straight back into the SlideSlotInfo at the
 * holder's current adapter position, and delete removes the slot and refreshes the list. Add-photo
 * stores the row in selectedPosition before opening the capture dialog, so getPosition can later
 * tell which slot the picture belongs to.
 */
package app.assistant.adapter;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AbilityUtils;
import app.util.DialogUtil;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.support.widget.HwEditText;

import java.util.List;

/**
 * Slot适配器类
 */
public class SlotAdapter extends RecyclerView.Adapter<SlotAdapter.SlotViewHolder> {
    private static final String TAG = "SlotAdapter";

    /**
     * Row whose add-photo button was last tapped; read back through getPosition.
     */
    public int selectedPosition;

    public Fragment fragment;

    public List<SlideSlotInfo> slots;

    /**
     * Layout inflated for every row; it may lack the add-photo button.
     */
    public int layoutRes;

    public SlotAdapter(Fragment cardTestFragment, List<SlideSlotInfo> slideSlots, int layoutResId) {
        this.fragment = cardTestFragment;
        this.slots = slideSlots;
        this.layoutRes = layoutResId;
    }

    @Override
    public SlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new SlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SlotViewHolder holder, int position) {
        SlideSlotInfo slideSlotInfo = AbilityUtils.getListItem(slots, position);
        if (slideSlotInfo == null) {
            return;
        }
        // 对名称，值，添加图片的点击设置，删除按钮的点击设置
        holder.slotNameInput.setText(slideSlotInfo.getName());
        bindNameWatcher(holder);
        holder.slotValueInput.setText(slideSlotInfo.getDisplayValue());
        bindValueWatcher(holder);
        bindAddPhotoListener(holder);
        bindDeleteListener(holder);
    }

    @Override
    public int getItemCount() {
        return null != slots ? slots.size() : 0;
    }

    public final void bindValueWatcher(SlotViewHolder holder) {
        // Removing the previous watcher first keeps one watcher per field on a recycled holder;
        // otherwise every rebind would stack another.
        holder.slotValueInput.removeTextChangedListener(holder.valueWatcher);
        holder.valueWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The slot is looked up at edit time, not fixed at bind time, so edits still reach
                // the right slot after deletions shift positions.
                updateSlotValue(editable, holder);
            }
        };
        holder.slotValueInput.addTextChangedListener(holder.valueWatcher);
    }

    public final void bindNameWatcher(SlotViewHolder holder) {
        holder.slotNameInput.removeTextChangedListener(holder.nameWatcher);
        holder.nameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // do nothing
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSlotName(editable, holder);
            }
        };
        holder.slotNameInput.addTextChangedListener(holder.nameWatcher);
    }

    public final void bindAddPhotoListener(SlotViewHolder holder) {
        ImageView addPhotoButton = holder.addPhotoButton;
        // Some row layouts have no add-photo button.
        if (addPhotoButton == null) {
            return;
        }
        addPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time for the same reason as the watchers: the row's position may
                // have shifted since binding.
                selectedPosition = holder.getAdapterPosition();
                HagLogger.logInfo(TAG, "click index to add photo:" + selectedPosition);
                DialogUtil.showCapturePictureDialog(fragment, null, -1, 4);
            }
        });
    }

    public final void bindDeleteListener(SlotViewHolder holder) {
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition can return RecyclerView.NO_POSITION while the list is
                // changing; a null lookup then stops the removal.
                int position = holder.getAdapterPosition();
                SlideSlotInfo slideSlotInfo = AbilityUtils.getListItem(slots, position);
                if (slideSlotInfo == null) {
                    HagLogger.logError(TAG, "get item is null");
                    return;
                }
                // Removal is by object, and notifyDataSetChanged rebinds every row, so the
                // remaining holders pick up their new positions.
                slots.remove(slideSlotInfo);
                notifyDataSetChanged();
            }
        });
    }

    public final void updateSlotName(Editable editable, SlotViewHolder holder) {
        if (null == holder || editable == null) {
            return;
        }
        int position = holder.getAdapterPosition();
        SlideSlotInfo slideSlotInfo = AbilityUtils.getListItem(slots, position);
        String name = editable.toString();
        if (slideSlotInfo == null) {
            HagLogger.logWarn(TAG, "the slideSlotInfo is null");
        } else {
            slideSlotInfo.setName(name);
        }
    }

    public final void updateSlotValue(Editable editable, SlotViewHolder holder) {
        String value = editable.toString();
        int position = holder.getAdapterPosition();
        SlideSlotInfo slideSlotInfo = AbilityUtils.getListItem(slots, position);
        if (slideSlotInfo == null) {
            HagLogger.logWarn(TAG, "the slideSlotInfo is null");
            return;
        }
        // Clearing the field resets the slot completely, including the image flag, so an emptied
        // image slot becomes a text slot.
        if (TextUtils.isEmpty(value)) {
            slideSlotInfo.setValue("");
            slideSlotInfo.setDisplayValue("");
            slideSlotInfo.setImage(false);
        } else {
            // Non-empty text on an image slot is ignored, so the text shown for the image does not
            // replace its stored value. In a text slot, typing "abc" sets both value and display
            // value to "abc".
            if (slideSlotInfo.isImage()) {
                HagLogger.logDebug(TAG, "is image ,but do nothing");
                return;
            }
            slideSlotInfo.setValue(value);
            slideSlotInfo.setDisplayValue(value);
            slideSlotInfo.setImage(false);
        }
    }

    public int getPosition() {
        return selectedPosition;
    }

    public class SlotViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout deleteButton;

        public ImageView addPhotoButton;

        public HwEditText slotNameInput;

        public HwEditText slotValueInput;

        /**
         * Kept per holder so the next bind can remove exactly the watcher added before.
         */
        private TextWatcher nameWatcher;

        private TextWatcher valueWatcher;

        public SlotViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.ll_delete_slot);
            addPhotoButton = itemView.findViewById(R.id.iv_add_photo);
            slotNameInput = itemView.findViewById(R.id.hwet_slot_info_name);
            slotValueInput = itemView.findViewById(R.id.hwet_slot_value);
        }
    }
}
