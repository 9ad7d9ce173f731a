/*
 * Shows the raw response text of the last round of a multi-round conversation in a JSON list view.
 * bindViews finds the optional content layout and builds the recycler and adapter. onRoundsShown
 * picks the last round from the list and passes its inquiry response to showJson, which makes the
 * content layout and the host's change button visible. hideContent hides both again, while
 * onRefresh and handleException hide only the content layout.
 */
package app.intent.content.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AbilityUtils;
import app.util.HagLogger;

import app.widget.json.JsonContentAdapter;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.multiround.OneTimeQuery;

import java.util.List;

/***********************************************************
 This class is to provide the interface to refresh the json content view with multi
 round data
 **********************************************************/
public class UserIntentContentMultiRoundJsonFragment extends AbsMultiRoundFragment {
    private static final String LOG_TAG = "UserIntentContentMultiRoundJsonRoundFramgent";

    public RelativeLayout contentLayout;

    public RecyclerView jsonRecycler;

    public JsonContentAdapter mAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_intent_content_multi_round_json;
    }

    public static UserIntentContentMultiRoundJsonFragment newInstance(@NonNull Bundle bundle) {
        UserIntentContentMultiRoundJsonFragment fragment = new UserIntentContentMultiRoundJsonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initContent() {
    }

    public final void initJsonView(View view) {
        jsonRecycler = view.findViewById(R.id.rv_json_view_text);
        // The layout must contain rv_json_view_text; there is no null check before use.
        jsonRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        jsonRecycler.setHasFixedSize(true);
        mAdapter = new JsonContentAdapter();
        jsonRecycler.setAdapter(mAdapter);
    }

    /**
     * Controls the host result fragment's change button, not a view of this fragment.
     */
    public final void setResultVisibility(int visibility) {
        getResultFragment().setChangeButtonVisibility(visibility);
    }

    @Override
    public boolean isSingleRound() {
        return true;
    }

    public void startQuery(String inquiryResult) {
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        setContentVisibility(View.GONE);
    }

    @Override
    public void clearResults() {
        // Clears only the shown text; the change button and the content layout keep their
        // visibility.
        if (mAdapter != null) {
            mAdapter.clearJson();
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRoundsShown(List<OneTimeQuery> oneTimeQueryList) {
        int size = oneTimeQueryList.size();
        // Takes the last entry; for example, with 3 rounds, index 2 is shown and earlier rounds
        // are not displayed.
        OneTimeQuery oneTimeQuery = AbilityUtils.getListItem(oneTimeQueryList, size - 1);
        // If getListItem yields null, nothing is shown and the previous text stays.
        if (oneTimeQuery == null) {
            HagLogger.logInfo(LOG_TAG, "get item is null");
            return;
        }
        // The text shown is the round's stored inquiry response, not a parsed card.
        showJson(oneTimeQuery.getInquiryRsp());
    }

    @Override
    public void onDataRefreshed(List<OneTimeQuery> oneTimeQueryList) {
    }

    @Override
    public void bindViews(View view) {
        contentLayout = view.findViewById(R.id.rl_content_ability_data);
        initJsonView(view);
    }

    @Override
    public void handleException(boolean isNetWorkError, String exception) {
        super.handleException(isNetWorkError, exception);
        setContentVisibility(View.GONE);
    }

    public final void showJson(String inquiryResult) {
        HagLogger.logInfo(LOG_TAG, "show content ability json");
        // As in the single round JSON fragment, the host call below runs only when the content
        // layout exists.
        if (contentLayout != null) {
            setContentVisibility(View.VISIBLE);
            getResultFragment().showNoDataImage();
        }
        setResultVisibility(View.VISIBLE);
        // mAdapter comes from bindViews, so this must not run before the view is created.
        mAdapter.setJsonText(inquiryResult);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideContent() {
        super.hideContent();
        setContentVisibility(View.GONE);
        setResultVisibility(View.GONE);
    }

    public final void setContentVisibility(int visibility) {
        if (contentLayout != null) {
            contentLayout.setVisibility(visibility);
        }
    }
}
