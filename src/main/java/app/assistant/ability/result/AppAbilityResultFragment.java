/*
 * Shows app-link results for an inquiry: renderInquiryResults walks each intent's ability replies
 * and their commands, turns a command body's interaction items into QueryAppLink entries, then
 * displays them and records the first one through the presenter. The appLinks list is the same
 * object handed to the adapter in initData, so it is only cleared and refilled in place before the
 * adapter is told to refresh. onSubscribed empties the list and hides the results view until the
 * next render.
 */
package app.assistant.ability.result;

import android.database.SQLException;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ability.model.ScopeType;
import app.assistant.adapter.AppAbilityResultAdapter;
import app.assistant.queryresult.BaseAbilityQueryResultFragment;
import app.util.AbilityUtils;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryAppLink;
import com.huawei.hag.assistant.bean.inquiry.rsp.ApplinkInteractionItem;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryAbilityReply;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultBody;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultCommand;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultIntent;

import java.util.ArrayList;
import java.util.List;

/**
 * application ability query results
 *
 */
public class AppAbilityResultFragment extends BaseAbilityQueryResultFragment {
    private static final String TAG = "AppAbilityResultFragment";

    public AppAbilityResultAdapter adapter;
    /**
     * The adapter receives this same list object in initData, so reassigning the field instead of
     * mutating it would leave the adapter showing stale rows.
     */
    public List<QueryAppLink> appLinks = new ArrayList<>(4);

    /**
     * new AppAbilityResultFragment
     *
     * @param arguments bundle
     * @return AppAbilityResultFragment
     */
    public static AppAbilityResultFragment newInstance(@NonNull Bundle arguments) {
        AppAbilityResultFragment fragment = new AppAbilityResultFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Displays the collected links, or the no-data view when none were found. Only the first link
     * is sent to the presenter as a history entry, and an SQLException from that step is only
     * logged, so the list still shows.
     */
    public final void showAppLinks() {
        if (appLinks.isEmpty()) {
            HagLogger.logWarn(TAG, "the app link list is empty");
            showNoData();
            return;
        }
        if (resultList != null) {
            resultList.setVisibility(View.VISIBLE);
            hideNoData();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        try {
            // get first app list item and save it
            QueryAppLink appLink = AbilityUtils.getListItem(appLinks, 0);
            if (appLink != null) {
                sendQueryToPresenter(appLink.getDeeplinkUrl(), appLink.getAppName());
            }
        } catch (SQLException e) {
            HagLogger.logError(TAG, "add history data fail");
        }
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState, View view) {
        super.initContent(savedInstanceState, view);
    }

    /**
     * Replaces rather than appends: the list is cleared first, so when several commands carry
     * interaction items only the last command's items remain. Each item's link URL becomes the
     * deeplink URL and its icon the icon URL.
     */
    public final void fillAppLinks(List<ApplinkInteractionItem> applinkInteractionItems) {
        this.appLinks.clear();
        for (ApplinkInteractionItem item : applinkInteractionItems) {
            QueryAppLink queryAppLink = new QueryAppLink();
            queryAppLink.setAppLinkType(item.getAppLinkType());
            queryAppLink.setAppName(item.getAppName());
            queryAppLink.setIconUrl(item.getIcon());
            queryAppLink.setAppPackage(item.getAppPackage());
            queryAppLink.setMiniVersion(item.getMiniVersion());
            queryAppLink.setDeeplinkUrl(item.getLinkUrl());
            appLinks.add(queryAppLink);
            // Logged inside the loop, so the running count appears once per item.
            HagLogger.logInfo(TAG, "mAppLinkList==" + appLinks.size());
        }
    }

    /**
     * Hands each command's interaction list to fillAppLinks and skips commands whose list is null;
     * a null command list returns without touching appLinks.
     */
    public final void processCommands(List<InquiryResultCommand> commands) {
        if (commands == null) {
            return;
        }
        for (InquiryResultCommand command : commands) {
            InquiryResultBody body = command.getBody();
            List<ApplinkInteractionItem> applinkInteractionItems = body.getInteraction();
            if (applinkInteractionItems == null) {
                HagLogger.logWarn(TAG, "applinkInteractionItems is null!");
                continue;
            }
            fillAppLinks(applinkInteractionItems);
        }
    }

    /**
     * Walks every intent's ability replies and passes each non-null command list on; the intents
     * list itself must be non-null, which renderInquiryResults checks.
     */
    public final void processIntents(List<InquiryResultIntent> intents) {
        for (InquiryResultIntent intent : intents) {
            List<InquiryAbilityReply> inquiryAbilityReplies = intent.getAbilities();
            if (inquiryAbilityReplies == null) {
                HagLogger.logWarn(TAG, "inquiryAbilityReplies is null!");
                continue;
            }
            for (InquiryAbilityReply reply : inquiryAbilityReplies) {
                List<InquiryResultCommand> inquiryResultCommands = reply.getCommands();
                if (inquiryResultCommands == null) {
                    HagLogger.logWarn(TAG, "inquiryAbilityReplies is null!");
                    continue;
                }
                processCommands(inquiryResultCommands);
            }
        }
    }

    @Override
    public void initData() {
        super.initData();

        // Cleared before the adapter is built so it starts with no rows.
        appLinks.clear();
        adapter = new AppAbilityResultAdapter(appLinks);

        if (resultList != null) {
            resultList.setAdapter(adapter);
        }
    }

    @Override
    public boolean hasExtraPage() {
        return true;
    }

    /**
     * reset query result
     */
    @Override
    public void onSubscribed() {
        // Clears the data and removes the list's child views, leaving the list hidden until
        // showAppLinks makes it visible again.
        appLinks.clear();
        if (resultList != null) {
            resultList.removeAllViews();
            resultList.setVisibility(View.GONE);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean shouldRefreshOnResume() {
        return true;
    }

    @Override
    public int getQueryMode() {
        return ScopeType.APP_LINK.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_app_ability_result;
    }

    @Override
    public void renderInquiryResults(List<InquiryResultIntent> intents) {
        if (intents == null) {
            return;
        }
        // Parsing must finish first, because showAppLinks chooses between the list and the no-data
        // view from the resulting list size.
        processIntents(intents);
        showAppLinks();
    }
}
