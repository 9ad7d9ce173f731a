/*
 * Lists QueryAppLink results. Each row shows a rounded icon loaded from the link's icon URL, the
 * app name and the deep link URL. A button opens the link through FastAppLauncher. The context
 * comes from the parent in onCreateViewHolder and is reused later for image loading and the button
 * click.
 */
package com.huawei.hag.assistant.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryAppLink;
import com.huawei.hag.assistant.util.CommonUtil;
import com.huawei.hag.assistant.util.FastAppLauncher;
import com.huawei.hag.assistant.util.ImageUtil;
import com.huawei.hag.assistant.util.Logger;

import com.huawei.support.widget.HwButton;
import huawei.widget.HwTextView;

import java.util.List;

/**
 * app ability query results list
 */
public class AppAbilityResultAdapter extends RecyclerView.Adapter<AppAbilityResultAdapter.ViewHolder> {
    private static final String TAG = "AppAbilityResultAdapter";
    /**
     * Stays null until the first view holder is created. onBindViewHolder and the click handler
     * both rely on it being set by then.
     */
    private Context mContext;
    private List<QueryAppLink> mQueryAppLinkList;

    /**
     * 构造方法
     *
     * @param queryAppLinks 数据列表
     */
    public AppAbilityResultAdapter(List<QueryAppLink> queryAppLinks) {
        this.mQueryAppLinkList = queryAppLinks;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overwritten on each holder creation, so every row uses the context of the most recent
        // parent.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_app_ability_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click listener can capture it; the button opens the item this row
        // was last bound to.
        final QueryAppLink queryAppLink = CommonUtil.getItem(mQueryAppLinkList, position);
        if (queryAppLink == null) {
            // A missing item is logged and the row is left with its previous content.
            Logger.warn(TAG, "position:" + position + " is null!");
            return;
        }

        ImageUtil.displayRoundedImage(mContext, queryAppLink.getIconUrl(), holder.iconIv);
        holder.appNameTv.setText(queryAppLink.getAppName());
        holder.deeplinkInfoTv.setText(queryAppLink.getDeeplinkUrl());
        // The listener is replaced on each bind, so a recycled row's button opens its current item
        // rather than an old one.
        holder.jumpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FastAppLauncher.openByAppLink(mContext, queryAppLink);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of failing.
        return mQueryAppLinkList != null ? mQueryAppLinkList.size() : 0;
    }

    /**
     * ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconIv;
        private HwTextView appNameTv;
        private HwTextView deeplinkInfoTv;
        private HwButton jumpBtn;

        ViewHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.iv_ability_icon);
            appNameTv = itemView.findViewById(R.id.htv_app_name);
            deeplinkInfoTv = itemView.findViewById(R.id.htv_deep_link);
            jumpBtn = itemView.findViewById(R.id.hbtn_ability_jump);
        }
    }
}
