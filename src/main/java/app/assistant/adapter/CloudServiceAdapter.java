/*
 * Shows a list of candidate abilities, each row with an icon, name, brief, an optional pair of
 * account-mode tabs, a subscribe switch, open and query buttons and an account link row.
 * onBindViewHolder fills the text and icon, then bindItemDetail sets the tabs and calls
 * bindSubscribeSwitch and bindAuthorizeState, and last the open and query buttons get click
 * handlers. All user actions go out through one CloudServiceListener, which must be set before
 * rows are bound for the switch and link row to get listeners. The context, the listener and the
 * linkDisabled flag are shared by every row.
 */
package app.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import app.assistant.ability.result.BindAccountModeHelper;
import app.util.AbilityUtils;
import app.util.HagLogger;
import app.util.ImageUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.query.CandidateAbility;
import com.huawei.hag.assistant.bean.query.CandidateAbilityDetail;
import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwSubTabWidget;
import com.huawei.support.widget.HwSwitch;
import huawei.widget.HwTextView;

import java.util.List;

/**
 * Adapter for the cloud service list.
 *
 */
public class CloudServiceAdapter extends RecyclerView.Adapter<CloudServiceAdapter.CloudServiceViewHolder> {

    /**
     * One entry per row; a null list gives zero rows.
     */
    public List<CandidateAbilityDetail> details;

    /**
     * Given in the constructor, then replaced by the parent's context in onCreateViewHolder; used
     * for icon loading and tab titles.
     */
    public Context context;

    /**
     * Read at bind time by bindSwitchListener and bindLinkButton, which attach nothing while it is
     * null, so rows bound before it is set have no switch or link handlers until they are bound
     * again.
     */
    public CloudServiceListener listener;

    /**
     * When true, the account link row is hidden on every row whatever the ability's authorization
     * need.
     */
    public boolean linkDisabled;

    public CloudServiceAdapter(List<CandidateAbilityDetail> details, Context context, boolean linkDisabled) {
        this.details = details;
        this.context = context;
        this.linkDisabled = linkDisabled;
    }

    /**
     * Takes effect only for rows bound after this call.
     */
    public void setListener(CloudServiceListener listener) {
        this.listener = listener;
    }

    /**
     * The open button reports the ability of the row it was last bound to.
     */
    public final void bindDetailClick(CloudServiceViewHolder cloudServiceViewHolder, CandidateAbilityDetail cloudServiceBean) {
        CloudServiceViewHolder.getOpenButton(cloudServiceViewHolder).setOnClickListener(view -> listener.onSubscribeClicked(cloudServiceBean));
    }

    /**
     * Sets the switch to the ability's subscription state and tags it with the bean, so code
     * receiving the switch view in onSubscribeChanged can find the ability from it.
     */
    public final void bindSubscribeSwitch(CloudServiceViewHolder holder, CandidateAbilityDetail cloudServiceBean) {
        boolean subscribed = BindAccountModeHelper.isSubscribed(cloudServiceBean);
        HagLogger.logInfo("CloudServiceAdapter", "isSubscribed:" + subscribed);
        HwSwitch subscribeSwitch = CloudServiceViewHolder.getSubscribeSwitch(holder);
        // The checked state is set with no listener attached (a rebound row still holds the one of
        // its last bind), so this change sends no subscribe or unsubscribe.
        subscribeSwitch.setOnCheckedChangeListener(null);
        subscribeSwitch.setChecked(subscribed);
        subscribeSwitch.setTag(cloudServiceBean);
        // Attached only after setChecked, so the first change reported is one made by the user.
        bindSwitchListener(subscribeSwitch, holder);
    }

    @Override
    public int getItemCount() {
        if (details != null) {
            return details.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull CloudServiceViewHolder cloudServiceViewHolder, int index) {
        // Rows whose bean or ability is missing are logged and keep the content of their previous
        // bind.
        CandidateAbilityDetail cloudServiceBean = AbilityUtils.getListItem(details, index);
        if (cloudServiceBean == null) {
            HagLogger.logWarn("CloudServiceAdapter", "cloudServiceBean is null!");
            return;
        }
        CandidateAbility candidateAbility = cloudServiceBean.getAbility();
        if (candidateAbility == null) {
            HagLogger.logWarn("CloudServiceAdapter", "candidateAbility is null!");
            return;
        }
        ImageUtil.showCircleCropImage(context, candidateAbility.getIconUrl(), CloudServiceViewHolder.getIconView(cloudServiceViewHolder));
        CloudServiceViewHolder.getNameView(cloudServiceViewHolder).setText(candidateAbility.getName());
        CloudServiceViewHolder.getBriefView(cloudServiceViewHolder).setText(candidateAbility.getBrief());
        // bindItemDetail relies on the ability being non-null, which the check above ensures.
        bindItemDetail(cloudServiceBean, cloudServiceViewHolder);
        bindDetailClick(cloudServiceViewHolder, cloudServiceBean);
        bindAccountClick(cloudServiceViewHolder);
    }

    /**
     * The switch is read when the query button is pressed, so the listener gets the current
     * checked state, including changes made after binding.
     */
    public final void bindAccountClick(CloudServiceViewHolder cloudServiceViewHolder) {
        CloudServiceViewHolder.getQueryButton(cloudServiceViewHolder).setOnClickListener(v -> {
            Switch subscribeSwitch = CloudServiceViewHolder.getSubscribeSwitch(cloudServiceViewHolder);
            listener.onAccountToggled(subscribeSwitch.isChecked());
        });
    }

    @NonNull
    @Override
    public CloudServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Replaces the constructor's context with the parent's before any row of this holder is
        // bound.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_cloud_service, parent, false);
        return new CloudServiceViewHolder(view);
    }

    /**
     * Expects a bean whose ability is non-null. The tabs are hidden when needAuthorize is 0 and
     * shown for custom login; the second check runs last, so a bean matching both ends with the
     * tabs visible. When neither applies, the widget keeps the visibility from the row's last
     * bind.
     */
    public final void bindItemDetail(CandidateAbilityDetail cloudServiceBean, CloudServiceViewHolder holder) {
        int needAuthorize = cloudServiceBean.getAbility().getNeedAuthorize();
        HagLogger.logInfo("CloudServiceAdapter", "the needAuthorize is:" + needAuthorize);
        if (needAuthorize == 0) {
            HagLogger.logInfo("CloudServiceAdapter", "do not need authorize,set both bind account linear layout gone");
            CloudServiceViewHolder.getSubTabWidget(holder).setVisibility(View.GONE);
        }
        if (BindAccountModeHelper.isCustomLogin(cloudServiceBean)) {
            HagLogger.logInfo("CloudServiceAdapter", "both account link mode,show the both bind account linear layout");
            CloudServiceViewHolder.getSubTabWidget(holder).setVisibility(View.VISIBLE);
            setupAccountTabs(holder);
        }
        bindSubscribeSwitch(holder, cloudServiceBean);
        bindAuthorizeState(holder, cloudServiceBean);
    }

    public final void setupAccountTabs(CloudServiceViewHolder holder) {
        HwSubTabWidget subTabWidget = CloudServiceViewHolder.getSubTabWidget(holder);
        // The widget lives as long as the row view, so on a rebind its two tabs already exist;
        // this check keeps them from being added again.
        if (subTabWidget.getSubTabCount() == 2) {
            return;
        }
        // The first tab is added selected and the second not; both get listeners that ignore every
        // event, so switching tabs changes no adapter state.
        HwSubTabWidget.SubTab firstTab = subTabWidget.newSubTab(context.getText(R.string.fast_app_bind_mode));
        firstTab.setSubTabListener(new NoOpSubTabListener());
        subTabWidget.addSubTab(firstTab, true);
        HwSubTabWidget.SubTab secondTab = subTabWidget.newSubTab(context.getText(R.string.custom_login_bind_mode));
        secondTab.setSubTabListener(new NoOpSubTabListener());
        subTabWidget.addSubTab(secondTab, false);
    }

    public final void bindSwitchListener(HwSwitch subscribeSwitch, CloudServiceViewHolder holder) {
        if (listener != null) {
            // The lambda captures this holder, so the listener learns which row changed along with
            // the new checked value.
            subscribeSwitch.setOnCheckedChangeListener((compoundButton, checked) -> listener.onSubscribeChanged(compoundButton, holder, checked));
        }
    }

    public final void bindAuthorizeState(CloudServiceViewHolder holder, CandidateAbilityDetail abilityDetail) {
        // The link row is shown only when authorization is needed and links are not disabled; in
        // every other case it is hidden.
        if (BindAccountModeHelper.needsAuthorize(abilityDetail) && !linkDisabled) {
            boolean isAuthorized = BindAccountModeHelper.isAuthorized(abilityDetail);
            HagLogger.logInfo("CloudServiceAdapter", "isAuthorized:" + isAuthorized);
            HwTextView linkStatusView = CloudServiceViewHolder.getLinkStatusView(holder);
            // The link row is enabled only when the ability is subscribed.
            boolean enableState = BindAccountModeHelper.isSubscribed(abilityDetail);
            // Example: an ability that needs authorization, is authorized and is not subscribed
            // shows the unbind text in a visible but disabled row.
            linkStatusView.setText(isAuthorized ? R.string.unbind : R.string.bind);
            linkStatusView.setTag(abilityDetail);
            // Must become visible before setAccountLinkEnabled, which does nothing while the
            // layout is GONE and would leave the enabled state from an earlier bind.
            CloudServiceViewHolder.getAccountLinkLayout(holder).setVisibility(View.VISIBLE);
            setAccountLinkEnabled(holder, enableState);
            bindLinkButton(holder, linkStatusView);
            return;
        }
        HagLogger.logWarn("CloudServiceAdapter", "is not support bind account");
        CloudServiceViewHolder.getAccountLinkLayout(holder).setVisibility(View.GONE);
    }

    /**
     * Gives the layout, describe text and status text the same enabled state; while the layout is
     * GONE it returns without touching any of them.
     */
    public void setAccountLinkEnabled(CloudServiceViewHolder cloudServiceViewHolder, boolean enable) {
        if (CloudServiceViewHolder.getAccountLinkLayout(cloudServiceViewHolder).getVisibility() == View.GONE) {
            HagLogger.logInfo("CloudServiceAdapter", "the bind account relative layout is gone");
            return;
        }
        TextView linkDescribeView = CloudServiceViewHolder.getLinkDescribeView(cloudServiceViewHolder);
        TextView linkStatusView = CloudServiceViewHolder.getLinkStatusView(cloudServiceViewHolder);
        RelativeLayout accountLinkLayout = CloudServiceViewHolder.getAccountLinkLayout(cloudServiceViewHolder);
        if (enable) {
            accountLinkLayout.setEnabled(true);
            linkDescribeView.setEnabled(true);
            linkStatusView.setEnabled(true);
        } else {
            accountLinkLayout.setEnabled(false);
            linkDescribeView.setEnabled(false);
            linkStatusView.setEnabled(false);
        }
    }

    public final void bindLinkButton(CloudServiceViewHolder holder, HwTextView linkStatusView) {
        if (listener == null) {
            return;
        }
        // The click passes the holder and its status view, which carries the ability bean as its
        // tag from bindAuthorizeState.
        CloudServiceViewHolder.getAccountLinkLayout(holder).setOnClickListener(view -> listener.onLinkClicked(holder, linkStatusView));
    }

    /**
     * Callbacks for every user action in a row; the adapter itself does no subscribing, linking or
     * navigation.
     */
    public interface CloudServiceListener {
        void onSubscribeChanged(View view, CloudServiceViewHolder holder, boolean checked);

        void onLinkClicked(CloudServiceViewHolder cloudServiceViewHolder, View view);

        void onSubscribeClicked(CandidateAbilityDetail cloudServiceBean);

        void onAccountToggled(boolean subscribeChecked);
    }

    /**
     * Ignores every tab event, so selecting a tab changes nothing here.
     */
    public static class NoOpSubTabListener implements HwSubTabWidget.SubTabListener {
        @Override
        public void onSubTabSelected(HwSubTabWidget.SubTab subTab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onSubTabUnselected(HwSubTabWidget.SubTab subTab, FragmentTransaction fragmentTransaction) {
        }

        @Override
        public void onSubTabReselected(HwSubTabWidget.SubTab subTab, FragmentTransaction fragmentTransaction) {
        }
    }

    /**
     * Holds the row's ten views, found once when the row is inflated.
     */
    public class CloudServiceViewHolder extends RecyclerView.ViewHolder {

        public ImageView iconView;

        public TextView nameView;

        public TextView briefView;

        public HwSubTabWidget subTabWidget;

        public HwSwitch subscribeSwitch;

        public HwButton openButton;

        public HwButton queryButton;

        public RelativeLayout accountLinkLayout;

        public HwTextView linkStatusView;

        public HwTextView linkDescribeView;

        public CloudServiceViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.ability_icon);
            nameView = itemView.findViewById(R.id.ability_name);
            briefView = itemView.findViewById(R.id.ability_brief);
            subTabWidget = itemView.findViewById(R.id.subTab_link_mode);
            subscribeSwitch = itemView.findViewById(R.id.hswitch_custom_subscribe);
            accountLinkLayout = itemView.findViewById(R.id.rl_account_link);
            linkDescribeView = itemView.findViewById(R.id.tv_link_describe);
            linkStatusView = itemView.findViewById(R.id.tv_link_status_show);
            openButton = itemView.findViewById(R.id.hwbtn_open_ability);
            queryButton = itemView.findViewById(R.id.hwbtn_query);
        }

        public static ImageView getIconView(CloudServiceViewHolder cloudServiceViewHolder) {
            return cloudServiceViewHolder.iconView;
        }

        public static TextView getNameView(CloudServiceViewHolder cloudServiceViewHolder) {
            return cloudServiceViewHolder.nameView;
        }

        public static TextView getBriefView(CloudServiceViewHolder cloudServiceViewHolder) {
            return cloudServiceViewHolder.briefView;
        }

        public static HwSubTabWidget getSubTabWidget(CloudServiceViewHolder cloudServiceViewHolder) {
            return cloudServiceViewHolder.subTabWidget;
        }

        public static HwSwitch getSubscribeSwitch(CloudServiceViewHolder cloudServiceViewHolder) {
            return cloudServiceViewHolder.subscribeSwitch;
        }

        public static HwButton getOpenButton(CloudServiceViewHolder cloudServiceViewHolder) {
            return cloudServiceViewHolder.openButton;
        }

        public static HwButton getQueryButton(CloudServiceViewHolder cloudServiceViewHolder) {
            return cloudServiceViewHolder.queryButton;
        }

        public static RelativeLayout getAccountLinkLayout(CloudServiceViewHolder holder) {
            return holder.accountLinkLayout;
        }

        public static HwTextView getLinkStatusView(CloudServiceViewHolder cloudServiceViewHolder) {
            return cloudServiceViewHolder.linkStatusView;
        }

        public static HwTextView getLinkDescribeView(CloudServiceViewHolder holder) {
            return holder.linkDescribeView;
        }

        public HwTextView getLinkStatusText() {
            return linkStatusView;
        }

        public HwSubTabWidget getSubTabs() {
            return subTabWidget;
        }
    }
}
