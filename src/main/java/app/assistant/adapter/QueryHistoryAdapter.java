/*
 * Lists query history entries in a RecyclerView, each row with ability name, intention name and a
 * formatted time. onBindViewHolder fills the three views and, only when a listener is set, makes
 * the whole row report its position on click.
 */
package app.assistant.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AbilityUtils;
import app.util.SignDateUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import huawei.widget.HwTextView;

import java.util.List;

public class QueryHistoryAdapter extends RecyclerView.Adapter<QueryHistoryAdapter.HistoryViewHolder> {

    public OnItemClickListener itemClickListener;

    public List<QueryHistory> histories;

    public QueryHistoryAdapter(List<QueryHistory> histories) {
        this.histories = histories;
    }

    /**
     * Only rows bound after this call get the click listener.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        if (histories != null) {
            return histories.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
        QueryHistory queryHistory = AbilityUtils.getListItem(histories, position);
        if (queryHistory == null) {
            return;
        }
        // getIntentionView returns the appNameView field and getAppNameView the intentionView
        // field, so the ability name goes into the view found by tv_app_name and the intention
        // name into the one found by tv_intention.
        HistoryViewHolder.getIntentionView(holder).setText(queryHistory.getAbilityName());
        String intentionName = queryHistory.getIntentionName();
        HistoryViewHolder.getAppNameView(holder).setText(intentionName);
        String dateTime = SignDateUtil.formatTime(queryHistory.getTime());
        HistoryViewHolder.getTimeView(holder).setText(dateTime);
        // Without a listener, a reused row keeps any click listener from an earlier bind.
        if (itemClickListener == null) {
            return;
        }
        // getLayoutPosition is read at click time, so the reported index follows the row's current
        // place even after items move without a rebind.
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(holder.getLayoutPosition()));
    }

    @NonNull
    @Override
    public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app_ability_history, parent, false);
        return new HistoryViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Finds the three text views once per inflated row.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {

        public HwTextView intentionView;

        public HwTextView appNameView;

        public HwTextView timeView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            intentionView = itemView.findViewById(R.id.tv_intention);
            appNameView = itemView.findViewById(R.id.tv_app_name);
            timeView = itemView.findViewById(R.id.tv_time);
        }

        public static HwTextView getIntentionView(HistoryViewHolder histories) {
            return histories.appNameView;
        }

        public static HwTextView getAppNameView(HistoryViewHolder histories) {
            return histories.intentionView;
        }

        public static HwTextView getTimeView(HistoryViewHolder histories) {
            return histories.timeView;
        }
    }
}
