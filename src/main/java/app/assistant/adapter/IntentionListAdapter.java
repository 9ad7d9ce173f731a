/*
 * Shows a list of intents: beans with display type 1 become header rows, and all others become
 * clickable item rows. getItemViewType and onBindViewHolder apply the same display-type test, so
 * each bean is bound into the holder subclass whose views it fills. A tap on an item row hands its
 * bean to the IntentClickListener.
 */
package app.assistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AbilityUtils;
import app.util.HagLogger;
import app.util.ResUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.qr.IntentBean;
import huawei.widget.HwTextView;

import java.util.List;

/**
 * Intent意图的适配器类
 */
public class IntentionListAdapter extends RecyclerView.Adapter<IntentionListAdapter.IntentBaseViewHolder> {
    private static final String TAG = "IntentionListAdapter";

    /**
     * View type for header rows, chosen when a bean's display type is 1.
     */
    private static final int INT_VIEW_TYPE_TITLE = 1;

    /**
     * 列表item的viewType
     */
    private static final int INT_VIEW_TYPE_ITEM = 2;

    /**
     * Must be set before rows are bound; rows bound while it is null get no click handler.
     */
    public IntentClickListener clickListener;

    public List<IntentBean> intents;

    public IntentionListAdapter(List<IntentBean> intentBeans) {
        intents = intentBeans;
    }

    public void setClickListener(IntentClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null != intents ? intents.size() : 0;
    }

    /**
     * get ItemViewType
     *
     * @param position int
     * @return int
     */
    @Override
    public int getItemViewType(int position) {
        IntentBean intentBean = AbilityUtils.getListItem(intents, position);
        // A missing bean falls back to the item type; onBindViewHolder then returns early without
        // filling that row.
        if (intentBean == null) {
            HagLogger.logWarn(TAG, "cloudServiceBean is null!");
            return INT_VIEW_TYPE_ITEM;
        }
        if (intentBean.getDisplayType() == 1) {
            return INT_VIEW_TYPE_TITLE;
        }
        return INT_VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull IntentBaseViewHolder holder, int position) {
        IntentBean intent = AbilityUtils.getListItem(intents, position);
        if (intent == null) {
            HagLogger.logWarn(TAG, "cloudServiceBean is null!");
            return;
        }

        // Uses the same test as getItemViewType, so header beans reach an IntentTitleViewHolder,
        // whose only view is headerText, and item beans reach an IntentItemViewHolder.
        if (intent.getDisplayType() == 1) {
            holder.headerText.setText(intent.getName());
        } else {
            holder.titleText.setText(intent.getName());
            // The detail line inserts the display name of the intent's imp type into a formatted
            // string resource.
            String formatString = ResUtil.getStringWithArgs(R.string.intent_detail_type_message,
                    ResUtil.getImpTypeName(intent.getImpType()));
            holder.describeText.setText(formatString);
            // The bean is stored on the row, so the click handler reads whichever bean the
            // recycled row currently shows rather than one fixed at creation.
            holder.itemLayout.setTag(intent);
            // set item click listener
            if (clickListener != null) {
                final View.OnClickListener listener = view -> {
                    HagLogger.logDebug(TAG, "view:" + view);
                    Object tag = view.getTag();
                    if (tag instanceof IntentBean) {
                        clickListener.onIntentSelected((IntentBean) tag);
                    }
                };
                holder.itemLayout.setOnClickListener(listener);
            }
        }
    }

    @NonNull
    @Override
    public IntentBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == INT_VIEW_TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_intention_title, parent, false);
            return new IntentTitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_intention_list, parent, false);
            return new IntentItemViewHolder(view);
        }
    }

    /**
     * item click listener
     */
    public interface IntentClickListener {
        void onIntentSelected(IntentBean intentBean);
    }

    /**
     * Common holder type for both row kinds; each subclass fills only its own fields and leaves
     * the rest null.
     */
    public class IntentBaseViewHolder extends RecyclerView.ViewHolder {
        public HwTextView headerText;

        public HwTextView titleText;

        public HwTextView describeText;

        public LinearLayout itemLayout;

        public IntentBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class IntentTitleViewHolder extends IntentBaseViewHolder {
        public IntentTitleViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.htv_intention_title);
        }
    }

    public class IntentItemViewHolder extends IntentBaseViewHolder {
        public IntentItemViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.htv_item_title);
            describeText = itemView.findViewById(R.id.htv_item_describe);
            itemLayout = itemView.findViewById(R.id.ll_intention_item);
        }
    }
}
