/*
 * Shows the rounds of a multi-round conversation as a card list whose data lives in the host
 * result fragment. initContent, which runs after bindViews, builds the adapter over the host's
 * round beans and, if the host already holds rounds, shows them at once. Later rounds arrive
 * through onRoundsShown and onDataRefreshed, both of which redraw, scroll to the end and post a
 * delayed message to the scroll handler.
 */
package app.intent.content.ui;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assistant.adapter.MultiRoundCardAdapter;
import app.util.HagLogger;
import app.util.RecyclerScrollHandler;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.multiround.OneTimeQuery;

import java.util.List;

/***********************************************************
 This class is to provide the interface to refresh the card content view with multi
 round data
 **********************************************************/
public class UserIntentContentMultiRoundCardFragment extends AbsMultiRoundFragment {

    public MultiRoundCardAdapter mRoundAdapter;

    /**
     * Wraps mResultRecycler; created in initContent and sent a message on each refresh.
     */
    public RecyclerScrollHandler mScrollHelper;

    public RecyclerView mResultRecycler;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_intent_content_multi_round_card;
    }

    public static UserIntentContentMultiRoundCardFragment newInstance(Bundle bundle) {
        UserIntentContentMultiRoundCardFragment contentFragment
                = new UserIntentContentMultiRoundCardFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    public void bindViews(View view) {
        mResultRecycler = view.findViewById(R.id.rv_user_intention_result);
        if (mResultRecycler != null) {
            mResultRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            mResultRecycler.setHasFixedSize(true);
        }
        setContentVisibility(View.GONE);
    }

    public final void setContentVisibility(int visibility) {
        getResultFragment().setChangeButtonVisibility(visibility);
    }

    @Override
    public boolean isSingleRound() {
        return false;
    }

    /**
     * Multi-round content is fed through onRoundsShown and onDataRefreshed instead of a single
     * response string.
     */
    public void startQuery(String inquiryResult) {
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onRoundsShown(List<OneTimeQuery> oneTimeQueryList) {
        // Only this path shows the host's change button; onDataRefreshed leaves it as it is.
        setContentVisibility(View.VISIBLE);
        refreshRounds(oneTimeQueryList);
    }

    @Override
    public void onDataRefreshed(List<OneTimeQuery> oneTimeQueryList) {
        HagLogger.logDebug("UserIntentContentMultiRoundCardFramgent","onDataRefreshed");
        refreshRounds(oneTimeQueryList);
    }

    public final void refreshRounds(List<OneTimeQuery> oneTimeQueryList) {
        // The adapter redraws from the host's round bean list that it received in initContent.
        mRoundAdapter.notifyDataSetChanged();
        mResultRecycler.setVisibility(View.VISIBLE);
        if (mRoundAdapter.getItemCount() > 0) {
            // Scrolls toward the end of the list, for example to position 3 when there are 3
            // rounds, which is the item count.
            mResultRecycler.smoothScrollToPosition(mRoundAdapter.getItemCount());
        }
        // After 1000 ms the handler, which wraps mResultRecycler, receives MSG_WHAT.
        mScrollHelper.sendEmptyMessageDelayed(RecyclerScrollHandler.MSG_WHAT, 1000);
    }

    @Override
    public void initContent() {
        mScrollHelper = new RecyclerScrollHandler(mResultRecycler);
        mRoundAdapter =
                new MultiRoundCardAdapter(getResultFragment().getMultiRoundBeans());
        mResultRecycler.setAdapter(mRoundAdapter);

        List<OneTimeQuery> roundBeans = getResultFragment().getOneTimeQueries();
        // Rounds the host already holds are shown right away; a null or empty list leaves the
        // button hidden, as bindViews set it.
        if (roundBeans != null && roundBeans.size() > 0) {
            onRoundsShown(roundBeans);
        }
    }

    @Override
    public void hideContent() {
        super.hideContent();
        setContentVisibility(View.GONE);
        // This hides the recycler itself until refreshRounds makes it visible again.
        mResultRecycler.setVisibility(View.GONE);
    }
}
