/*
 * Shows QueryHistory records as RecyclerView rows, each with the app name, the intention name and
 * a formatted time. When the intention name is empty, the app ID is shown in its place. Clicks go
 * to an optional OnItemListener with the holder's position at click time. The divider is hidden
 * under the last row only.
 */
package com.huawei.hag.assistant.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import app.util.SignDateUtil;
import com.huawei.hag.assistant.util.CommonUtil;

import huawei.widget.HwTextView;

import java.util.List;

/**
 * 历史记录
 */
public class AbilityHistoryAdapter extends RecyclerView.Adapter<AbilityHistoryAdapter.ViewHolder> {
    private List<QueryHistory> mQueryHistories;
    private OnItemListener onItemListener;

    /**
     * 构造方法
     *
     * @param queryHistories 数据列表
     */
    public AbilityHistoryAdapter(List<QueryHistory> queryHistories) {
        // The list is kept as given, not copied. A null list is allowed and gives zero rows
        // through getItemCount.
        this.mQueryHistories = queryHistories;
    }

    /**
     * Only rows bound after this call get a click handler. Rows bound while the listener was null
     * stay without one until they are bound again.
     */
    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_app_ability_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        QueryHistory queryHistory = CommonUtil.getItem(mQueryHistories, position);
        // If there is no item for this position, the row is left untouched and binding stops here.
        if (queryHistory == null) {
            return;
        }
        holder.appNameTv.setText(queryHistory.getName());
        String name = queryHistory.getIntentionName();
        // TextUtils.isEmpty treats null and "" alike. For example, intention name "" and app ID
        // "abc" show "abc".
        if (!TextUtils.isEmpty(name)) {
            holder.intentionTv.setText(name);
        } else {
            holder.intentionTv.setText(queryHistory.getAppId());
        }
        String timeStr = SignDateUtil.formatTime(queryHistory.getTime());
        holder.timeTv.setText(timeStr);
        if (null != onItemListener) {
            // A new listener is set on every bind. getLayoutPosition is read at click time rather
            // than using the bound position, so the index stays current after items move.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemListener.onItemClicked(view, holder.getLayoutPosition());
                }
            });
        }
        // Example: with 5 items, only position 4 hides the divider. Both branches set visibility
        // because a recycled holder may carry the other state.
        if (mQueryHistories != null && position == (mQueryHistories.size() - 1)) {
            holder.diverView.setVisibility(View.GONE);
        } else {
            holder.diverView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return mQueryHistories != null ? mQueryHistories.size() : 0;
    }

    /**
     * Caches the row's views once per holder, so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private HwTextView intentionTv;
        private HwTextView appNameTv;
        private HwTextView timeTv;
        private View diverView;

        ViewHolder(View itemView) {
            super(itemView);
            intentionTv = itemView.findViewById(R.id.tv_intention);
            appNameTv = itemView.findViewById(R.id.tv_app_name);
            timeTv = itemView.findViewById(R.id.tv_time);
            diverView = itemView.findViewById(R.id.view_diver);
        }
    }

    /**
     * OnItem接口
     */
    public interface OnItemListener {
        /**
         * onItemClicked
         */
        void onItemClicked(View view, int position);
    }
}
