/*
 * Shows the cards parsed from one inquiry response in a list, inside a host result fragment that
 * owns the change button, the no-data and exception views and the query history. The base
 * onCreateView calls bindViews, which finds the recycler and hides the change button, then
 * initContent, which builds the adapter over mCardList. startQuery empties the list and hands the
 * response to runQuery. runQuery checks and parses the response, reports an ability error through
 * the host if one is found, and otherwise appends each parsed card to mCardList and redraws the
 * adapter.
 */
package app.intent.content.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assistant.adapter.UserIntentResultAdapter;
import app.assistant.ability.result.ContentParsingManager;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultIntent;
import com.huawei.hag.assistant.bean.multiround.OneTimeQuery;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.List;

/***********************************************************
 This class is to provide the interface to control the card content view with single round data
 **********************************************************/
public class UserIntentContentCommonCardFragment extends AbsUserIntentContentFragment {

    /**
     * Set in bindViews; stays null if the layout has no view with that id.
     */
    public RecyclerView mResultRecycler;

    public UserIntentResultAdapter mAdapter;

    public QueryRelateApp mRelateApp;

    /**
     * Cards of the current query; the same list object is handed to the adapter at construction
     * and again on every updateAdapter call.
     */
    public ArrayList<QueryCard> mCardList = new ArrayList<>(4);

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_intent_content_common_card;
    }

    @Override
    public void clearResults() {
        // runQuery calls this first, so a new query never shows cards of the previous one.
        mCardList.clear();
        updateAdapter();
        setContentVisibility(View.GONE);
    }

    /**
     * Targets the host returned by getResultFragment; when the frame holds no
     * ContentQueryResultFragment, that is a newly created instance not added to the fragment
     * manager.
     */
    public final void setContentVisibility(int visibility) {
        getResultFragment().setChangeButtonVisibility(visibility);
    }

    @Override
    public void initContent() {
        // Runs after bindViews, so mResultRecycler has already been looked up; the cards of every
        // query are shown with this fixed relate app id and package name.
        mRelateApp = new QueryRelateApp();
        mRelateApp.setAppId("1000000");
        mRelateApp.setPkgName("com.huawei.hag.card.demo");
        // The image URL comes from the "image" entry of the bundle given to newInstance.
        String imageUrl = new SafeBundle(getArguments()).getString("image");
        mAdapter = new UserIntentResultAdapter(mCardList, mRelateApp, imageUrl, getContext());
        mResultRecycler.setAdapter(mAdapter);
    }

    public final void clearCardList() {
        if (mCardList != null) {
            mCardList.clear();
        }
    }

    /**
     * Query card by the inquiry result response command
     *
     * @param inquiryResult inquiryResult
     */
    public final void runQuery(String inquiryResult) {
        // clearResults has just hidden the change button, and it is shown again here before the
        // response is even checked.
        clearResults();
        setContentVisibility(View.VISIBLE);
        ContentQueryResultFragment fragment = getResultFragment();
        // An invalid response ends the query with the host's no-data view, without parsing.
        if (!fragment.isValidInquiryResponse(inquiryResult)) {
            showNoData();
            return;
        }

        // Parse result
        List<InquiryResultIntent> inquiryResultIntentList =
                getResultFragment().parseInquiryResults(inquiryResult);
        if (inquiryResultIntentList == null) {
            HagLogger.logWarn("UserIntentContentCommonCardFragment", "the inquiryResultIntentList is null!");
            showNoData();
            return;
        }

        // processIntentList stores the error message of the first ability reply that has no
        // commands but an error text; a non-empty message stops the query before any card is
        // parsed.
        processIntentList(inquiryResultIntentList);

        if (!TextUtils.isEmpty(mErrorMessage)) {
            HagLogger.logWarn("UserIntentContentCommonCardFragment", "the query card list excption ");
            showException(true, mErrorMessage);
            return;
        }

        // Each card the parser reports is appended and the whole list redrawn, so three cards mean
        // three adapter refreshes.
        OneTimeQuery oneTimeQuery = new ContentParsingManager().parseInquiryResponse("",
                inquiryResult, new ContentParsingManager.ContentListener() {
                    @Override
                    public void onNewCard(QueryCard card) {
                        mCardList.add(card);
                        updateAdapter();
                    }

                    @Override
                    public void onError(String errorMessage) {
                    }

                });
        // The no-data view is requested when the parsed query holds no card; the lines below still
        // run in both cases.
        if (!oneTimeQuery.isHasCard()) {
            showNoData();
        }

        getResultFragment().showNoDataImage();
        getResultFragment().saveHistory("", oneTimeQuery.getAbilityId());
    }

    /**
     * Before initContent has run, mAdapter is null and only a log line is written.
     */
    public final void updateAdapter() {
        if (mAdapter == null) {
            HagLogger.logInfo("UserIntentContentCommonCardFragment", "mAdapter is null");
            return;
        }
        mAdapter.setCards(mCardList);
        mAdapter.setRelateApp(mRelateApp);
        mAdapter.stopAndDestroyAll();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike setContentVisibility, this looks the host up in the activity's fragment manager and
     * acts only if it is a ContentQueryResultFragment; otherwise it only logs.
     */
    public final void showNoData() {
        Fragment temp = getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.result_userintent_content_frame);
        if (temp instanceof ContentQueryResultFragment) {
            ContentQueryResultFragment resultFragment = (ContentQueryResultFragment) temp;
            HagLogger.logDebug("UserIntentContentCommonCardFragment", "setNoData");
            resultFragment.showNoData();
        } else {
            HagLogger.logDebug("UserIntentContentCommonCardFragment",
                    "setNoData fail findfragment is not BaseAbilityQueryResultFragment");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HagLogger.logInfo("UserIntentContentCommonCardFragment", "onActivityCreated...");
    }

    @Override
    public void onPause() {
        HagLogger.logInfo("UserIntentContentCommonCardFragment", "onPause...");
        super.onPause();
    }

    public static UserIntentContentCommonCardFragment newInstance(@NonNull Bundle bundle) {
        UserIntentContentCommonCardFragment fragment = new UserIntentContentCommonCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void handleException(boolean isNetWorkError, String exception) {
        // The base implementation does nothing, so no view changes here; ability errors reach the
        // user through showException instead.
        super.handleException(isNetWorkError, exception);
    }

    public void bindViews(View view) {
        mResultRecycler = view.findViewById(R.id.rv_user_intention_result);
        if (mResultRecycler != null) {
            mResultRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            mResultRecycler.setHasFixedSize(true);
        }
        // The change button stays hidden until runQuery starts a query.
        setContentVisibility(View.GONE);
    }

    public boolean isSingleRound() {
        return true;
    }

    public void startQuery(String inquiryResult) {
        clearCardList();
        runQuery(inquiryResult);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    /**
     * Show exception to the user
     *
     * @param isNetWorkError network error flag
     * @param exception  exception message
     */
    public final void showException(boolean isNetWorkError, String exception) {
        // Same host lookup as showNoData; with no ContentQueryResultFragment in the frame the
        // error is only logged.
        Fragment temp = getActivity().getSupportFragmentManager()
                .findFragmentById(R.id.result_userintent_content_frame);
        if (temp instanceof ContentQueryResultFragment) {
            ContentQueryResultFragment resultFragment = (ContentQueryResultFragment) temp;
            HagLogger.logDebug("UserIntentContentCommonCardFragment", "setException");
            resultFragment.showException(isNetWorkError, exception);
        } else {
            HagLogger.logDebug("UserIntentContentCommonCardFragment",
                    "setException fail findfragment is not BaseAbilityQueryResultFragment");
        }
    }

    @Override
    public void hideContent() {
        super.hideContent();
        // Hides only the host's change button; the recycler keeps its cards until the next
        // clearResults.
        setContentVisibility(View.GONE);
    }
}
