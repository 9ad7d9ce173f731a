/*
 * Binds a list of CandidateAbilityDetail entries to RecyclerView rows, each showing an icon, a
 * name and a brief, plus a control area with subscribe, bind-account and enter-service controls
 * that expands and collapses. onBindViewHolder fills the icon and texts first, then hands the
 * holder to one register method per control. Each control is tagged with its row's
 * CandidateAbilityDetail, so the shared OnItemSubscribeListener can find the item from the clicked
 * view alone. The listener has to be set before rows are bound, because click handlers are
 * attached only when mOnItemSubscribeListener is non-null at bind time.
 */
package com.huawei.hag.assistant.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.query.AbilitySubscription;
import com.huawei.hag.assistant.bean.query.CandidateAbility;
import com.huawei.hag.assistant.bean.query.CandidateAbilityDetail;
import com.huawei.hag.assistant.util.CommonUtil;
import com.huawei.hag.assistant.util.ImageUtil;
import com.huawei.hag.assistant.util.Logger;

import com.huawei.support.widget.HwButton;

import java.util.List;

/**
 * recycle list adapter of fast service
 *
 */

public class CloudServiceAdapter extends RecyclerView.Adapter<CloudServiceAdapter.ViewHolder> {
    private static final String TAG = "CloudServiceAdapter";

    /**
     * Held by reference, not copied; a null list gives zero rows in getItemCount.
     */
    private List<CandidateAbilityDetail> mCloudServiceBeanList = null;

    /**
     * Filled in onCreateViewHolder and later used by onBindViewHolder for image loading. This
     * works because RecyclerView creates a holder before it binds it.
     */
    private Context mContext;

    /**
     * listener to response the click events
     */
    public interface OnItemSubscribeListener {
        /**
         * response the event when subscribe/unsubscribe button is clicked
         *
         * @param view view
         */
        void onSubscribeClicked(View view);

        /**
         * response the event when bind/unbind button is clicked
         *
         * @param view view
         */
        void onBindAccountClicked(View view);

        /**
         * response the event when enter fast app service is clicked
         *
         * @param view view
         */
        void onEnterFastAppClicked(View view);
    }

    /**
     * Read only while a row is bound, so changing it later has no effect on rows already bound.
     */
    private OnItemSubscribeListener mOnItemSubscribeListener = null;

    /**
     * set the subscribe click listener
     *
     * @param listener listener
     */
    public void setItemSubscribeListener(OnItemSubscribeListener listener) {
        // Rows bound before this call keep the click handlers they had; the new listener is
        // reached only through rows bound afterwards.
        mOnItemSubscribeListener = listener;
    }

    /**
     * Caches the views of one inflated item_cloud_service row, so onBindViewHolder does no
     * lookups.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoIv;
        private TextView abilityNameTv;
        private TextView abilityDescriptionTv;

        private LinearLayout abilityInfoLl;
        private ImageView openArrowIv;

        private LinearLayout abilityControlLl;
        private HwButton subscribeBtn;
        private HwButton bindAccountBtn;
        private RelativeLayout enterFastAppRl;

        ViewHolder(View itemView) {
            super(itemView);
            logoIv = itemView.findViewById(R.id.ability_icon);
            abilityNameTv = itemView.findViewById(R.id.ability_name);
            abilityDescriptionTv = itemView.findViewById(R.id.ability_brief);

            abilityInfoLl = itemView.findViewById(R.id.ll_ability_service_info);
            openArrowIv = itemView.findViewById(R.id.iv_service_menu);

            abilityControlLl = itemView.findViewById(R.id.ll_fast_service_control);
            subscribeBtn = itemView.findViewById(R.id.btn_service_subscribe);
            bindAccountBtn = itemView.findViewById(R.id.btn_bind_account);
            enterFastAppRl = itemView.findViewById(R.id.rl_enter_service);
        }
    }

    /**
     * constructor of CloudServiceAdapter
     *
     * @param cloudServiceBeanList fast service bean list
     */
    public CloudServiceAdapter(List<CandidateAbilityDetail> cloudServiceBeanList) {
        mCloudServiceBeanList = cloudServiceBeanList;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Overwritten on each creation; every row inflates from the same parent, so the value
        // stays the same.
        mContext = parent.getContext();
        View itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_cloud_service, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // On a null item or a null ability the method returns early and leaves the holder's views
        // as they were last bound.
        CandidateAbilityDetail cloudServiceBean = CommonUtil.getItem(mCloudServiceBeanList, position);
        if (cloudServiceBean == null) {
            Logger.warn(TAG, "cloudServiceBean is null!");
            return;
        }

        CandidateAbility candidateAbility = cloudServiceBean.getAbility();
        if (candidateAbility == null) {
            Logger.warn(TAG, "candidateAbility is null!");
            return;
        }

        ImageUtil.displayImage(mContext, candidateAbility.getIconUrl(), holder.logoIv);
        holder.abilityNameTv.setText(candidateAbility.getName());
        holder.abilityDescriptionTv.setText(candidateAbility.getBrief());

        // Runs after the content is filled. Each bind sets the labels and tags again, so recycled
        // holders show the current item.
        registerAbilityControl(holder);
        registerSubscribeBtn(cloudServiceBean, holder);
        registerBindAccountBtn(cloudServiceBean, holder);
        registerEnterServiceBtn(cloudServiceBean, holder);
    }

    /**
     * The expanded state lives only in the views' visibility, not in the item, so a recycled
     * holder keeps whatever expansion the previous row left.
     */
    private void registerAbilityControl(ViewHolder holder) {
        holder.abilityInfoLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For example, a collapsed panel (GONE) becomes VISIBLE and the arrow turns to
                // arrow_up; any other visibility, including INVISIBLE, collapses the panel to
                // GONE.
                if (holder.abilityControlLl.getVisibility() == View.GONE) {
                    holder.abilityControlLl.setVisibility(View.VISIBLE);
                    holder.openArrowIv.setImageResource(R.drawable.arrow_up);
                } else {
                    holder.abilityControlLl.setVisibility(View.GONE);
                    holder.openArrowIv.setImageResource(R.drawable.arrow_down);
                }
            }
        });
    }

    /**
     * A row counts as subscribed only when its subscription exists and getIsSubscribed() returns
     * exactly 1. A missing subscription, or a value of 0, shows the subscribe label.
     */
    private void registerSubscribeBtn(CandidateAbilityDetail cloudServiceBean, ViewHolder holder) {
        boolean isSubscribed = false;

        AbilitySubscription abilitySubscription = cloudServiceBean.getSubscription();
        if (abilitySubscription != null && abilitySubscription.getIsSubscribed() == 1) {
            isSubscribed = true;
        }

        holder.subscribeBtn.setText(isSubscribed ? R.string.unsubscribe : R.string.subscribe);
        // The tag is how onSubscribeClicked finds which item the click belongs to.
        holder.subscribeBtn.setTag(cloudServiceBean);
        if (mOnItemSubscribeListener != null) {
            holder.subscribeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemSubscribeListener.onSubscribeClicked(view);
                }
            });
        }
    }

    /**
     * Shows the unbind label only when the subscription exists and getIsAuthorized() returns
     * exactly 1; otherwise it shows bind.
     */
    private void registerBindAccountBtn(CandidateAbilityDetail cloudServiceBean, ViewHolder holder) {
        boolean isBind = false;

        AbilitySubscription abilitySubscription = cloudServiceBean.getSubscription();
        if (abilitySubscription != null && abilitySubscription.getIsAuthorized() == 1) {
            isBind = true;
        }

        holder.bindAccountBtn.setText(isBind ? R.string.unbind : R.string.bind);
        holder.bindAccountBtn.setTag(cloudServiceBean);
        if (mOnItemSubscribeListener != null) {
            holder.bindAccountBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemSubscribeListener.onBindAccountClicked(view);
                }
            });
        }
    }

    /**
     * This control has no label state; it only gets the item tag and, when a listener is set, a
     * click handler.
     */
    private void registerEnterServiceBtn(CandidateAbilityDetail cloudServiceBean, ViewHolder holder) {
        holder.enterFastAppRl.setTag(cloudServiceBean);
        if (mOnItemSubscribeListener != null) {
            holder.enterFastAppRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnItemSubscribeListener.onEnterFastAppClicked(view);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mCloudServiceBeanList != null ? mCloudServiceBeanList.size() : 0;
    }
}
