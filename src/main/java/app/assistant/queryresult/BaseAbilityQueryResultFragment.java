package app.assistant.queryresult;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.ability.model.ScopeType;
import app.assistant.ability.result.QueryItemManager;
import app.assistant.adapter.CardTabPagerAdapter;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryAbilityReply;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultIntent;
import com.huawei.support.widget.HwSubTabWidget;

import inquiry.service.AbilityInquiryPresenter;
import inquiry.service.InquiryPresenter;
import inquiry.service.InquiryView;

import java.util.List;

/**
 * Base of the ability query result fragments: the input tabs of the query (built by
 * QueryItemManager over CardTabPagerAdapter from the stored query), the query button, the inquiry
 * presenter that sends the request, and the history entry of each answer.
 */
public abstract class BaseAbilityQueryResultFragment extends BaseQueryResultFragment<InquiryPresenter>
    implements InquiryView {
    public InquiryPresenter presenter;

    public QueryHistory queryHistory;

    public HwSubTabWidget subTabWidget;

    public ViewPager viewPager;

    public CardTabPagerAdapter pagerAdapter;

    public QueryItemManager queryItemManager;

    /**
     * The input area: tabs, pages and the query button. Hidden in landscape.
     */
    public View quickEntry;

    /**
     * The error message of the last answer's abilities, empty when none failed.
     */
    public String exceptionMessage = "";

    /**
     * The raw text of the last answer.
     */
    public String query;

    public ContentReqParam contentReqParam;

    @Override
    public void setPresenter(InquiryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState, View rootView) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            queryHistory = arguments.getParcelable("intent_query_information");
            if (contentReqParam == null) {
                contentReqParam = arguments.getParcelable("content_req_param");
            }
        }
        if (queryHistory == null) {
            queryHistory = new QueryHistory();
        }
        quickEntry = rootView.findViewById(R.id.ll_quick_entry);
        subTabWidget = rootView.findViewById(R.id.query_sub_tab_widget);
        viewPager = rootView.findViewById(R.id.vp_query_input);
        View queryButton = rootView.findViewById(R.id.hbtn_query);
        if (queryButton != null) {
            queryButton.setOnClickListener(view -> queryInquiry(true));
        }
    }

    @Override
    public void initData() {
        if (!useSubTabWidget() || subTabWidget == null || viewPager == null) {
            // No user input for this query: the input area stays hidden.
            hideQuickEntry();
            return;
        }
        pagerAdapter = new CardTabPagerAdapter(getChildFragmentManager(), viewPager, subTabWidget);
        pagerAdapter.setCallback(new CardTabPagerAdapter.TabCallback() {
            @Override
            public void onTabReselected() {
            }

            @Override
            public void onTabSelected() {
            }

            @Override
            public void onContentClicked() {
                queryItemManager.clearViewFocus();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BaseAbilityQueryResultFragment.this.onPageSelected(position);
            }
        });
        queryItemManager = new QueryItemManager(pagerAdapter, subTabWidget, queryHistory);
        queryItemManager.addSubTabsForTypes(isFastView(), hasExtraPage(), false);
        // Every page is kept, so each one exists when its inputs come back and when they are sent.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                restoreInputPages();
            }
        });
    }

    /**
     * The pager has built its pages in its first layout: each page gets its inputs back, and the
     * pages grow by the slot rows filled in, as Add grows them. They share one height, so the page
     * with the most rows decides.
     */
    public void restoreInputPages() {
        queryItemManager.initCacheData();
        int rows = 0;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            View page = pagerAdapter.getItem(i).getView();
            RecyclerView slots = page == null ? null : page.findViewById(R.id.rv_slots);
            if (slots != null && slots.getAdapter() != null) {
                rows = Math.max(rows, slots.getAdapter().getItemCount());
            }
        }
        for (int i = 0; i < rows; i++) {
            addQuickSearchOneSlotHeight();
        }
    }

    /**
     * Card and content answers are rendered by the fast view engine; app links are not.
     */
    public boolean isFastView() {
        return getQueryMode() != ScopeType.APP_LINK.getValue();
    }

    /**
     * Only user queries take input; event and permanent abilities are queried as they are.
     */
    public boolean useSubTabWidget() {
        return queryHistory != null && queryHistory.getReallyTriggerType() == 1;
    }

    /**
     * Whether the keywords page also takes the deep link parameters.
     */
    public boolean hasExtraPage() {
        return false;
    }

    /**
     * Whether the inputs typed in the tabs are kept in the arguments, so a recreated screen shows
     * them again.
     */
    public boolean usesCachedData() {
        return false;
    }

    /**
     * Whether the result list is redrawn when the screen comes back, e.g. after another app was
     * opened from it.
     */
    public boolean shouldRefreshOnResume() {
        return false;
    }

    public boolean isMultiRoundActive() {
        return false;
    }

    /**
     * The scope of the answer: ScopeType value, also sent as the inquiry channel.
     */
    public abstract int getQueryMode();

    public abstract void renderInquiryResults(List<InquiryResultIntent> intents);

    /**
     * Builds the request from the selected tab and sends it; without input tabs the stored request
     * is sent again.
     */
    public void queryInquiry(boolean isShowProgress) {
        if (queryItemManager == null) {
            subscribe();
            return;
        }
        if (usesCachedData() && getArguments() != null) {
            getArguments().putParcelable("intent_query_information", queryItemManager.getQueryHistory());
        }
        queryItemManager.checkFastViewThenQuery(isFastView(), getQueryMode(), reqParam -> {
            onParamApplied(reqParam);
            if (isShowProgress) {
                showLoading();
            }
            subscribe();
        }, this);
    }

    /**
     * A new request is ready: the presenter sends it from now on.
     */
    public void onParamApplied(ContentReqParam reqParam) {
        applyContentParam(reqParam);
    }

    public void applyContentParam(ContentReqParam reqParam) {
        contentReqParam = reqParam;
        if (presenter instanceof AbilityInquiryPresenter) {
            ((AbilityInquiryPresenter) presenter).setContentReqParam(reqParam);
        }
    }

    public ContentReqParam getContentReqParam() {
        return contentReqParam;
    }

    /**
     * Clears the last answer and asks the presenter for a new one.
     */
    public void subscribe() {
        onSubscribed();
        if (presenter == null) {
            HagLogger.logWarn(tag, "subscribe without presenter");
            return;
        }
        presenter.load();
    }

    public void onSubscribed() {
        exceptionMessage = "";
    }

    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public void showResult(String inquiryResult) {
        setQuery(inquiryResult);
        if (!isValidInquiryResponse(inquiryResult)) {
            return;
        }
        List<InquiryResultIntent> intents = parseInquiryResults(inquiryResult);
        if (intents == null || intents.isEmpty()) {
            showNoData();
            return;
        }
        handleInquiryIntents(intents);
        if (!TextUtils.isEmpty(exceptionMessage)) {
            showException(true, exceptionMessage);
        }
    }

    /**
     * Keeps the error message of the first ability that failed; renders the intents when none did.
     */
    public void handleInquiryIntents(List<InquiryResultIntent> intents) {
        exceptionMessage = "";
        for (InquiryResultIntent intent : intents) {
            if (intent == null || intent.getAbilities() == null) {
                continue;
            }
            for (InquiryAbilityReply reply : intent.getAbilities()) {
                if (reply != null && reply.getErrorInfo() != null
                    && !TextUtils.isEmpty(reply.getErrorInfo().getErrorMessage())) {
                    exceptionMessage = reply.getErrorInfo().getErrorMessage();
                    return;
                }
            }
        }
        renderInquiryResults(intents);
    }

    /**
     * Saves the query as a history entry.
     */
    public void sendQueryToPresenter(String url, String appName) {
        if (presenter == null) {
            HagLogger.logWarn(tag, "no presenter to save the history");
            return;
        }
        presenter.saveAbilityHistory(url, appName);
    }

    public void hideNoData() {
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    public void hideQuickEntry() {
        if (quickEntry != null) {
            quickEntry.setVisibility(View.GONE);
        }
    }

    public void expandPortraitViews() {
        if (quickEntry != null && queryItemManager != null) {
            quickEntry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Results with their controls are shown: the input gives up its focus and keyboard.
     */
    public void setChangesVisible(boolean visible) {
        if (visible && queryItemManager != null) {
            queryItemManager.clearViewFocus();
        }
    }

    /**
     * A slot row was added to an input page: the pages grow by one row.
     */
    public void addQuickSearchOneSlotHeight() {
        if (viewPager == null) {
            return;
        }
        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += getResources().getDimensionPixelSize(R.dimen.query_slot_height);
            viewPager.setLayoutParams(params);
        }
    }

    /**
     * Multi-round answers fill the result area, so the background picture folds away.
     */
    public void refreshFoldedMultiRoundLayout() {
        if (bgImage != null) {
            bgImage.setVisibility(isMultiRoundActive() ? View.GONE : View.VISIBLE);
        }
    }

    public void onPageSelected(int position) {
        if (queryItemManager != null) {
            queryItemManager.clearViewFocus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The input pages start the camera, gallery and scanner through the activity, which hands
        // the results to this fragment.
        if (pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment page = pagerAdapter.getItem(i);
            if (page != null && page.isAdded()) {
                page.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (shouldRefreshOnResume() && resultList != null) {
            RecyclerView.Adapter adapter = resultList.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.cancel();
        }
    }
}
