/*
 * Shows the raw text of one inquiry response in a JSON list view, and uses the cards parsed from
 * it only to decide whether the host result fragment's change button is shown. bindViews finds the
 * content layout, hides the button and builds the recycler and its adapter; initContent has
 * nothing to do. startQuery empties the cards and calls runQuery, which clears the view, parses
 * the response into cards, shows the text and saves the query to history.
 */
package app.intent.content.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.HagLogger;

import app.widget.json.JsonContentAdapter;

import app.assistant.ability.result.ContentParsingManager;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultIntent;
import com.huawei.hag.assistant.bean.multiround.OneTimeQuery;

import java.util.ArrayList;
import java.util.List;

/***********************************************************
 This class is to provide the interface to control the json content view with single round data
 **********************************************************/
public class UserIntentContentCommonJsonFragment extends AbsUserIntentContentFragment {

    public RecyclerView jsonRecycler;

    public JsonContentAdapter mAdapter;

    /**
     * Not given to the adapter; whether it is empty drives updateVisibility.
     */
    public ArrayList<QueryCard> mCardList = new ArrayList<>(4);

    /**
     * Null when the layout has no rl_content_ability_data view; setContentVisibility and showJson
     * then skip it.
     */
    public RelativeLayout contentLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_intent_content_common_json;
    }

    @Override
    public void clearResults() {
        // Runs at the start of every runQuery, so the button and the text are reset even when the
        // new response turns out invalid.
        mCardList.clear();
        getResultFragment().setChangeButtonVisibility(View.GONE);
        // mAdapter is created in bindViews, so a call before the view exists only clears the list
        // and the button.
        if (mAdapter != null) {
            mAdapter.clearJson();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initContent() {
    }

    public final void clearCardList() {
        if (mCardList != null) {
            mCardList.clear();
        }
    }

    public final void updateVisibility() {
        // For example, after one parsed card the button is shown; with no cards it stays hidden.
        if (mCardList != null && !mCardList.isEmpty()) {
            getResultFragment().setChangeButtonVisibility(View.VISIBLE);
        } else {
            getResultFragment().setChangeButtonVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HagLogger.logInfo("UserIntentContentCommonJsonFragment", "onActivityCreated...");
    }

    @Override
    public void onPause() {
        HagLogger.logInfo("UserIntentContentCommonJsonFragment", "onPause...");
        super.onPause();
    }

    public static UserIntentContentCommonJsonFragment newInstance(@NonNull Bundle bundle) {
        UserIntentContentCommonJsonFragment fragment = new UserIntentContentCommonJsonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void bindViews(View view) {
        contentLayout = view.findViewById(R.id.rl_content_ability_data);
        // Hidden at view creation; only a parsed card shows it again.
        getResultFragment().setChangeButtonVisibility(View.GONE);
        initJsonView(view);
    }

    public final void initJsonView(View view) {
        jsonRecycler = view.findViewById(R.id.rv_json_view_text);
        // No null check: the layout must contain rv_json_view_text for this line to work.
        jsonRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        jsonRecycler.setHasFixedSize(true);
        mAdapter = new JsonContentAdapter();
        jsonRecycler.setAdapter(mAdapter);
    }

    public boolean isSingleRound() {
        return true;
    }

    /**
     * Query card by the inquiry result response command
     *
     * @param inquiryResult the inquiry result response
     */
    public void startQuery(String inquiryResult) {
        clearCardList();
        runQuery(inquiryResult);
    }

    /**
     * Query card by the inquiry result response command
     *
     * @param inquiryResult the inquiry result response
     */
    public final void runQuery(String inquiryResult) {
        clearResults();
        ContentQueryResultFragment fragment = getResultFragment();
        // An invalid response returns silently, leaving the view as clearResults left it.
        if (!fragment.isValidInquiryResponse(inquiryResult)) {
            return;
        }

        // Parse result
        List<InquiryResultIntent> inquiryResultIntentList =
                getResultFragment().parseInquiryResults(inquiryResult);
        // When the response can't be parsed into intents, the raw text is still shown, but no
        // cards are collected and no history is saved.
        if (inquiryResultIntentList == null) {
            HagLogger.logWarn("UserIntentContentCommonJsonFragment", "the inquiryResultIntentList is null!");
            showJson(inquiryResult);
            return;
        }

        // Unlike the card fragment, ability error messages are not checked here; parsing goes
        // straight to collecting cards.
        OneTimeQuery oneTimeQuery = new ContentParsingManager().parseInquiryResponse("",
                inquiryResult, new ContentParsingManager.ContentListener() {
                    @Override
                    public void onNewCard(QueryCard card) {
                        // The button is re-evaluated after each card, so it appears as soon as the
                        // first card arrives.
                        mCardList.add(card);
                        updateVisibility();
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }

                });
        // The full response text is shown whether or not any card was found.
        showJson(inquiryResult);
        getResultFragment().saveHistory("", oneTimeQuery.getAbilityId());
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Hides the content layout during a refresh; showJson makes it visible again.
        setContentVisibility(View.GONE);
    }

    @Override
    public void handleException(boolean isNetWorkError, String exception) {
        super.handleException(isNetWorkError, exception);
        setContentVisibility(View.GONE);
    }

    @Override
    public void hideContent() {
        super.hideContent();
        setContentVisibility(View.GONE);
    }

    public final void setContentVisibility(int visibility) {
        if (contentLayout != null) {
            contentLayout.setVisibility(visibility);
        }
    }

    public final void showJson(String inquiryResult) {
        HagLogger.logInfo("UserIntentContentCommonJsonFragment", "show content ability json");
        // The result background (not an empty-state picture) is set back only when the content
        // layout exists, but the adapter always receives the text.
        if (contentLayout != null) {
            setContentVisibility(View.VISIBLE);
            getResultFragment().showNoDataImage();
        }
        // Requires bindViews to have run, since mAdapter is created there.
        mAdapter.setJsonText(inquiryResult);
        mAdapter.notifyDataSetChanged();
    }
}
