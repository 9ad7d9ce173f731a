/*
 * Switches one result frame among four child fragments and routes query results to whichever child
 * is showing. The children are held in queryFragment and inquiryFragment for multi-round mode and
 * in cardFragment and codeFragment for single-round mode. The change button toggles between the
 * two children of the current mode, and choosing a sub-tab switches between modes. Leaving
 * multi-round mode asks for confirmation when rounds exist. In multi-round mode each answer is
 * stored as an OneTimeQuery in oneTimeQueries and flattened into multiRoundBeans (a title bean
 * plus child beans), which the shown child receives through onRoundsShown and onDataRefreshed.
 * Both lists and the request parameters survive recreation through the saved instance state.
 */
package app.intent.content.ui;

import android.database.SQLException;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.ability.AbilityAppHolder;
import app.ability.model.ScopeType;
import app.assistant.ability.result.ContentParsingManager;
import app.assistant.adapter.CardTabPagerAdapter;
import app.assistant.queryresult.BaseAbilityQueryResultFragment;
import app.util.AbilityUtils;
import app.util.ActivityUtil;
import app.util.ConfigStore;
import app.util.DialogUtil;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultIntent;
import com.huawei.hag.assistant.bean.multiround.MultiRoundBean;
import com.huawei.hag.assistant.bean.multiround.OneTimeQuery;
import com.huawei.hag.assistant.bean.qr.ImpType;
import com.huawei.hag.assistant.bean.qr.TriggerType;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwSubTabWidget;
import huawei.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Control the content mode of the fragment
 */
public class ContentQueryResultFragment extends BaseAbilityQueryResultFragment implements ContentFragmentMarker,
    View.OnClickListener {
    private static final String TAG = "UserIntentContentQueryResultFragment";

    /**
     * Bundle keys used by onSaveInstanceState to store the round list, the flattened beans and the
     * request parameters; initContent reads the same keys back, so a key changed on one side must
     * change on the other.
     */
    private static final String KEY_MULTIROUNDLIST_CACHE = "savedCacheMultiroundQueryList";

    private static final String KEY_MULTIROUNDBEANS_CACHE = "savedCacheMultirounBeans";

    private static final String KEY_MULTIROUND_REQUESTPARAMS_CACHE = "savedCacheMultirounRequestParams";

    /**
     * Static, so every instance of this class shares one flag, read through isQueryInProgress. It
     * becomes true whenever addQueryItem stores a round and is reset in initData,
     * showOtherTriggerType and onDestroy.
     */
    private static boolean queryInProgress;

    private HwButton changeButton;

    private HwTextView changeHintView;

    /**
     * Position in oneTimeQueries of the round the pending answer belongs to. queryInquiry sets it
     * to the list size so the answer appends, and initData points it at the last stored round.
     */
    private int queryIndex = 0;

    /**
     * Decided in initContent from the query history, then overwritten by bindResultFragment and by
     * every show method according to the child it shows.
     */
    private boolean isMultiRound = false;

    private UserIntentContentCommonJsonFragment cardFragment;

    private UserIntentContentCommonCardFragment codeFragment;

    /**
     * Holds one ResultShowItem constant; getCurrentFragment maps it to a child field, and
     * updateChangeButton, changeCardOrJson and setChangeButtonVisibility all branch on it.
     */
    private int currentShowItem = ResultShowItem.CARD_ITEM;

    private String utterance;

    /**
     * This fragment's own arguments, passed unchanged to each child fragment's newInstance.
     */
    private Bundle requestArgs;

    /**
     * Rounds of the multi-round view in the order they were asked; initContent replaces this list
     * with the saved one after recreation.
     */
    private ArrayList<OneTimeQuery> oneTimeQueries = new ArrayList<>(10);

    /**
     * Built by addRoundBeans as, per round, one type 1 title bean followed by type 2 child beans;
     * clearLatestBeans depends on this layout to remove exactly the last round.
     */
    private ArrayList<MultiRoundBean> multiRoundBeans = new ArrayList<>(20);

    /**
     * Children are created lazily on first show and then reused, so switching back shows the same
     * instance.
     */
    private UserIntentContentMultiRoundCardFragment queryFragment = null;

    private UserIntentContentMultiRoundJsonFragment inquiryFragment = null;

    /**
     * Which result fragment is currently shown.
     */
    private static final class ResultShowItem {
        /**
         * QUERY and INQUIRY are the multi-round items, CARD and CODE the single-round ones;
         * changeCardOrJson toggles only within each pair.
         */
        static final int QUERY_ITEM = 1;

        static final int INQUIRY_ITEM = 2;

        static final int CARD_ITEM = 3;

        static final int CODE_ITEM = 4;
    }

    /**
     * get whether query is in progress
     *
     * @return bool
     */
    public static boolean isQueryInProgress() {
        return queryInProgress;
    }

    /**
     * The args bundle becomes this fragment's arguments and, in initContent, requestArgs for every
     * child.
     */
    public static ContentQueryResultFragment newInstance(@NonNull Bundle args) {
        ContentQueryResultFragment fragment = new ContentQueryResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean isMultiRoundActive() {
        return isMultiRound;
    }

    /**
     * Returns the same flag as isMultiRoundActive; showNoData, showResult and queryInquiry use
     * this one to choose the multi-round path.
     */
    public boolean isMultiRoundMode() {
        return isMultiRound;
    }

    @Override
    public boolean usesCachedData() {
        return true;
    }

    public static void setQueryInProgress(boolean queryInProgress) {
        ContentQueryResultFragment.queryInProgress = queryInProgress;
    }

    @Override
    public void onParamApplied(ContentReqParam requestParam) {
        super.onParamApplied(requestParam);
        // The utterance is kept so rounds built later in showException, showNoData and showResult
        // carry the text that was asked.
        utterance = requestParam.getUtterance();
    }

    public void setChangeButtonVisibility(int visibility) {
        // GONE is turned into 4, the value of View.INVISIBLE, so the button keeps its place in the
        // layout while hidden.
        if (visibility == View.GONE) {
            visibility = 4;
        }

        HagLogger.logInfo(TAG, "setChangeButtonVisibility:" + visibility);
        if (changeButton != null) {
            changeButton.setVisibility(visibility);
        }

        if (changeHintView == null) {
            return;
        }

        // In QUERY or CODE view the to-code hint is shown only the first time the button becomes
        // visible; the ConfigStore flag set here makes every later call keep the hint invisible.
        if (visibility == View.VISIBLE
            && (currentShowItem == ResultShowItem.QUERY_ITEM || currentShowItem == ResultShowItem.CODE_ITEM)) {
            ConfigStore configStore = ConfigStore.getInstance(AbilityAppHolder.getInstance().getApp());
            if (!configStore.isHintToCode()) {
                changeHintView.setText(R.string.to_code_hint);
                changeHintView.setVisibility(View.VISIBLE);
                configStore.setHintToCode(true);
            } else {
                changeHintView.setVisibility(View.INVISIBLE);
            }
        } else if (visibility == View.VISIBLE
            && (currentShowItem == ResultShowItem.INQUIRY_ITEM || currentShowItem == ResultShowItem.CARD_ITEM)) {
            ConfigStore configStore = ConfigStore.getInstance(AbilityAppHolder.getInstance().getApp());
            if (!configStore.isHintToCard()) {
                changeHintView.setText(R.string.to_card_hint);
                changeHintView.setVisibility(View.VISIBLE);
                configStore.setHintToCard(true);
            } else {
                changeHintView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Reached for every non-visible value, including the mapped GONE, so hiding the button
            // always hides the hint.
            changeHintView.setVisibility(View.INVISIBLE);
            HagLogger.logInfo(TAG, "Nothing to show");
        }
    }

    /**
     * Does nothing; answers reach the children through showResult instead.
     */
    @Override
    public void renderInquiryResults(List<InquiryResultIntent> inquiryResultIntents) {
        // do nothing
    }

    /**
     * A single-round child gets the base exception view, while a multi-round child only has the
     * info view hidden. In multi-round mode an error round is stored at queryIndex so the failure
     * appears in the round list. The current child is then told about the exception in every case
     * where it exists.
     */
    @Override
    public void showException(boolean result, String msg) {
        AbsUserIntentContentFragment fragment = getCurrentFragment();
        if (fragment == null) {
            HagLogger.logDebug(TAG, "onShowExceptionInfo current framgnet is null");
            return;
        }

        if (fragment.isSingleRound()) {
            super.showException(result, msg);
        } else {
            hideInfo();
        }

        // Example: with two stored rounds and queryIndex 2, the error round is appended as round
        // 2; with queryIndex 1 it replaces the last round instead.
        if (isMultiRound && fragment instanceof AbsMultiRoundFragment) {
            showResultList();
            OneTimeQuery latest = new OneTimeQuery(utterance, "");
            latest.setLoading(false);
            latest.setErrorMsg(msg);
            addQueryItem(queryIndex, latest);

            ((AbsMultiRoundFragment) fragment).onRoundsShown(getOneTimeQueries());
        }

        fragment.handleException(result, msg);
    }

    /**
     * Called from the parser listener in showResult as cards of a round arrive. The card is
     * appended to that round's list, the round is marked loaded, and the beans are rebuilt. Only
     * multi-round children are handled, and an index past the end is only logged.
     */
    public void addCardView(int queryId, QueryCard card) {
        AbsUserIntentContentFragment fragment = getCurrentFragment();
        if (fragment == null) {
            HagLogger.logDebug(TAG, "addCardView current framgnet is null");
            return;
        }

        if (!(fragment instanceof AbsMultiRoundFragment)) {
            return;
        }

        if (queryId < oneTimeQueries.size()) {
            HagLogger.logInfo(TAG, "refresh last query result index:" + queryId);
            List<QueryCard> cards = oneTimeQueries.get(queryId).getQuerCardList();
            if (cards == null) {
                cards = new ArrayList<>(1);
            }
            // A round without a card list gets a new list; setting the list back afterwards stores
            // the card in both cases.
            cards.add(card);
            OneTimeQuery otQuery = oneTimeQueries.get(queryId);
            otQuery.setLoading(false);
            otQuery.setQuerCardList(cards);

            // replaceLatestQuery removes the last title bean and its children from multiRoundBeans
            // and appends beans built from this round.
            replaceLatestQuery(otQuery);
        } else {
            HagLogger.logWarn(TAG, "addCardView exception: query index = " + queryId + " curernt listsize = "
                + oneTimeQueries.size());
        }
    }

    /**
     * Stores the error on the round and marks it loaded, then rebuilds the latest beans; it has
     * the same guards and index check as addCardView.
     */
    public void addErrorCardView(int queryId, String error) {
        AbsUserIntentContentFragment fragment = getCurrentFragment();
        if (fragment == null) {
            HagLogger.logDebug(TAG, "addErrorCardView current framgnet is null");
            return;
        }

        if (!(fragment instanceof AbsMultiRoundFragment)) {
            return;
        }

        if (queryId < oneTimeQueries.size()) {
            OneTimeQuery otQuery = oneTimeQueries.get(queryId);
            otQuery.setLoading(false);
            otQuery.setErrorMsg(error);
            replaceLatestQuery(otQuery);
        } else {
            HagLogger.logWarn(TAG,
                "addCardView error message exception: query index = " + queryId + " curernt listsize = "
                    + oneTimeQueries.size());
        }
    }

    /**
     * In multi-round mode an empty-data round is stored at queryIndex so the list shows that
     * nothing was found. In single-round mode the child gets the base no-data view and a refresh.
     * A single-round child while multi-round mode is set gets neither.
     */
    @Override
    public void showNoData() {
        AbsUserIntentContentFragment fragment = getCurrentFragment();
        if (fragment == null) {
            HagLogger.logDebug(TAG, "onShowNoData current framgnet is null");
            return;
        }

        if (isMultiRoundMode()) {
            if (fragment instanceof AbsMultiRoundFragment) {
                hideInfo();
                showResultList();

                OneTimeQuery otQuery = new OneTimeQuery(utterance, "");
                otQuery.setLoading(false);
                otQuery.setEmptyData(true);
                addQueryItem(queryIndex, otQuery);

                ((AbsMultiRoundFragment) fragment).onRoundsShown(getOneTimeQueries());
            }
        } else {
            super.showNoData();
            fragment.onRefresh();
        }
    }

    @Override
    public void showNetError() {
        super.showNetError();
        // The change button is hidden even when no child exists, before the child's content is
        // hidden.
        setChangeButtonVisibility(View.GONE);

        AbsUserIntentContentFragment fragment = getCurrentFragment();
        if (fragment == null) {
            HagLogger.logDebug(TAG, "onShowNetError current framgnet is null");
            return;
        }

        fragment.hideContent();
    }

    @Override
    public void initData() {
        super.initData();
        setQueryInProgress(false);
        // Points at the last stored round: three rounds give 2, and an empty list gives 0.
        queryIndex = Math.max(getOneTimeQueries().size() - 1, 0);
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState, View view) {
        super.initContent(savedInstanceState, view);

        // The views must be found before bindResultFragment and updateChangeButton run, because
        // updateChangeButton sets the button's background.
        changeButton = view.findViewById(R.id.hbtn_change);
        changeHintView = view.findViewById(R.id.htv_change_hint);
        changeButton.setOnClickListener(this);
        requestArgs = getArguments();

        // Voice-triggered content queries start in multi-round mode; bindResultFragment may still
        // override this from a child already in the frame.
        if (queryHistory.getImpType() == ImpType.CONTENT.getImpType()
            && queryHistory.getUserQueryType() == TriggerType.VOICE.getValue()) {
            isMultiRound = true;
        } else {
            isMultiRound = false;
        }

        // After recreation the saved lists replace the fresh empty ones, and the saved request
        // parameters are applied again when present.
        if (savedInstanceState != null) {
            HagLogger.logInfo(TAG, "get savedInstanceState");
            SafeBundle br = new SafeBundle(savedInstanceState);
            oneTimeQueries = br.getParcelableArrayList(KEY_MULTIROUNDLIST_CACHE);
            multiRoundBeans = br.getParcelableArrayList(KEY_MULTIROUNDBEANS_CACHE);

            ContentReqParam requestParam = (ContentReqParam) br.getParcelable(KEY_MULTIROUND_REQUESTPARAMS_CACHE);
            if (requestParam != null) {
                applyContentParam(requestParam);
            }
        }

        // Binding comes after isMultiRound is decided, because when no child is bound it picks the
        // first child from that flag.
        bindResultFragment();
        updateChangeButton();
    }

    /**
     * save data to db
     *
     * @param questHistory questHistory
     * @param rspHistory rspHistory
     */
    public void saveHistory(String questHistory, String rspHistory) {
        // A database failure during the presenter call surfaces as SQLException and is only
        // logged, so showResult continues.
        try {
            sendQueryToPresenter(questHistory, rspHistory);
        } catch (SQLException e) {
            HagLogger.logError(TAG, "add history data fail:" + e.getMessage());
        }
    }

    /**
     * Each show method follows the same steps: set the mode and item, create the child once with
     * requestArgs, replace the result frame, and refresh the button icon (which also hides the
     * button).
     */
    public void showInquiryFragment() {
        currentShowItem = ResultShowItem.INQUIRY_ITEM;
        isMultiRound = true;
        if (inquiryFragment == null) {
            inquiryFragment = UserIntentContentMultiRoundJsonFragment.newInstance(requestArgs);
        }
        ActivityUtil.replaceFragment(getFragmentManager(), inquiryFragment, R.id.result_frame);
        updateChangeButton();
    }

    public void showCardResultFragment() {
        isMultiRound = false;
        currentShowItem = ResultShowItem.CARD_ITEM;
        if (cardFragment == null) {
            cardFragment = UserIntentContentCommonJsonFragment.newInstance(requestArgs);
        }
        ActivityUtil.replaceFragment(getFragmentManager(), cardFragment, R.id.result_frame);
        updateChangeButton();
    }

    public void showCodeResultFragment() {
        isMultiRound = false;
        currentShowItem = ResultShowItem.CODE_ITEM;
        if (codeFragment == null) {
            codeFragment = UserIntentContentCommonCardFragment.newInstance(requestArgs);
        }
        ActivityUtil.replaceFragment(getFragmentManager(), codeFragment, R.id.result_frame);
        updateChangeButton();
    }

    /**
     * May return null when the matching child was never created, which is why every caller checks
     * first. Unknown values fall back to codeFragment.
     */
    private AbsUserIntentContentFragment getCurrentFragment() {
        int fragmentIndex = currentShowItem;
        switch (fragmentIndex) {
            case ResultShowItem.INQUIRY_ITEM:
                return inquiryFragment;
            case ResultShowItem.QUERY_ITEM:
                return queryFragment;
            case ResultShowItem.CARD_ITEM:
                return cardFragment;
            case ResultShowItem.CODE_ITEM:
                return codeFragment;
            default:
                return codeFragment;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_intent_content_result;
    }

    /**
     * Unlike the other show methods, this one also hides the info view after the swap.
     */
    public void showQueryFragment() {
        isMultiRound = true;
        currentShowItem = ResultShowItem.QUERY_ITEM;
        if (queryFragment == null) {
            queryFragment = UserIntentContentMultiRoundCardFragment.newInstance(requestArgs);
        }
        ActivityUtil.replaceFragment(getFragmentManager(), queryFragment, R.id.result_frame);
        updateChangeButton();
        hideInfo();
    }

    @Override
    public int getQueryMode() {
        return ScopeType.CONTENT.getValue();
    }

    /**
     * After the base subscription runs, the current child drops its previous results so the new
     * answer starts clean.
     */
    @Override
    public void onSubscribed() {
        super.onSubscribed();

        AbsUserIntentContentFragment fragment = getCurrentFragment();
        if (fragment == null) {
            HagLogger.logDebug(TAG, "clearData current framgnet is null");
            return;
        }

        fragment.clearResults();
    }

    /**
     * Reattaches a child that the fragment manager already holds in the result frame and sets the
     * mode from its type. If no known child is found, it adds a new query child or code child
     * depending on isMultiRound.
     */
    private void bindResultFragment() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.result_frame);
        if (fragment instanceof UserIntentContentMultiRoundCardFragment) {
            queryFragment = (UserIntentContentMultiRoundCardFragment) fragment;
            isMultiRound = true;
        } else if (fragment instanceof UserIntentContentMultiRoundJsonFragment) {
            inquiryFragment = (UserIntentContentMultiRoundJsonFragment) fragment;
            isMultiRound = true;
        } else if (fragment instanceof UserIntentContentCommonJsonFragment) {
            cardFragment = (UserIntentContentCommonJsonFragment) fragment;
            isMultiRound = false;
        } else if (fragment instanceof UserIntentContentCommonCardFragment) {
            codeFragment = (UserIntentContentCommonCardFragment) fragment;
            isMultiRound = false;
        } else {
            HagLogger.logInfo(TAG, "Fragment is null");
        }

        // Priority is query, then inquiry, card, code. A restored inquiry child also causes a new
        // query child to be created, but the inquiry child is the one placed in the frame.
        if (queryFragment != null) {
            currentShowItem = ResultShowItem.QUERY_ITEM;
            ActivityUtil.replaceFragment(getFragmentManager(), queryFragment, R.id.result_frame);
        } else if (inquiryFragment != null) {
            currentShowItem = ResultShowItem.INQUIRY_ITEM;

            queryFragment = UserIntentContentMultiRoundCardFragment.newInstance(requestArgs);

            ActivityUtil.replaceFragment(getFragmentManager(), inquiryFragment, R.id.result_frame);
        } else if (cardFragment != null) {
            currentShowItem = ResultShowItem.CARD_ITEM;
            ActivityUtil.replaceFragment(getFragmentManager(), cardFragment, R.id.result_frame);
        } else if (codeFragment != null) {
            currentShowItem = ResultShowItem.CODE_ITEM;
            ActivityUtil.replaceFragment(getFragmentManager(), codeFragment, R.id.result_frame);
        } else {
            // No child was bound, so the first child is added with addFragment rather than
            // replacing one.
            if (isMultiRound) {
                currentShowItem = ResultShowItem.QUERY_ITEM;
                queryFragment = UserIntentContentMultiRoundCardFragment.newInstance(requestArgs);
                ActivityUtil.addFragment(getFragmentManager(), queryFragment, R.id.result_frame);
            } else {
                currentShowItem = ResultShowItem.CODE_ITEM;
                codeFragment = UserIntentContentCommonCardFragment.newInstance(requestArgs);
                ActivityUtil.addFragment(getFragmentManager(), codeFragment, R.id.result_frame);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        HagLogger.logInfo(TAG, "onPageSelected position" + position);
        checkTriggerChange(position);
    }

    /**
     * In multi-round mode, leaving the voice tab asks for confirmation only when rounds exist;
     * otherwise it switches at once. In single-round mode, selecting the voice tab starts
     * multi-round mode. A tab that keeps the current mode changes nothing.
     */
    private void checkTriggerChange(int position) {
        HagLogger.logDebug(TAG, "checkIsChangeToOtherQueryItem position = " + position);
        int triggerType = getTabTriggerType(subTabWidget.getSelectedSubTab());
        if (isMultiRound && !isVoiceTriggerTab(position)) {
            HagLogger.logDebug(TAG, "is need comfirm exit multi round");
            if (hasOneTimeQueries()) {
                showExitConfirmDialog();
            } else {
                switchToSelectedSubTab();
            }

        } else if (!isMultiRound && isVoiceTriggerTab(position)) {
            HagLogger.logDebug(TAG, "is need comfirm start multi round");
            showOtherTriggerType(triggerType);
        } else {
            HagLogger.logDebug(TAG, "no need to change fragment");
        }
    }

    /**
     * A position with no tab, or a tab without a valid tag, yields trigger type 0 through
     * getTabTriggerType.
     */
    private boolean isVoiceTriggerTab(int position) {
        return getTabTriggerType(subTabWidget.getSubTabAt(position)) == TriggerType.VOICE.getValue();
    }

    /**
     * All rounds and beans are dropped before the switch, so the new mode starts empty. The voice
     * trigger goes to the query child and any other value goes to the code child.
     */
    public void showOtherTriggerType(final int triggerType) {
        HagLogger.logInfo(TAG, "toShowOtherTriggerType");
        // 清空数据
        setQueryInProgress(false);
        oneTimeQueries.clear();
        multiRoundBeans.clear();
        HagLogger.logWarn(TAG, "multiroundbeas clear");
        if (triggerType == TriggerType.VOICE.getValue()) {
            switchToQueryFragment();
        } else {
            switchToCodeResult();
        }
        refreshFoldedMultiRoundLayout();
    }

    /**
     * Confirming switches to the selected tab's mode and discards the rounds; cancelling reselects
     * the voice tab so multi-round mode stays shown.
     */
    private void showExitConfirmDialog() {
        DialogUtil.showConfirmDialog(getContext(), getResources().getString(R.string.multi_wheel_exit_message),
            getResources().getString(R.string.multi_wheel_exit_comfirm),
            getResources().getString(R.string.multi_wheel_exit_cancel), new DialogUtil.ConfirmListener() {
                @Override
                public void onPositive() {
                    switchToSelectedSubTab();
                }

                @Override
                public void onNegative() {
                    backToVoiceTab();
                }
            });

    }

    private void switchToSelectedSubTab() {
        int triggerType = getTabTriggerType(subTabWidget.getSelectedSubTab());
        HagLogger.logDebug(TAG, "change multi round voice to trigger type" + triggerType);
        showOtherTriggerType(triggerType);
    }

    private void switchToCodeResult() {
        showCodeResultFragment();
    }

    private void switchToQueryFragment() {
        showQueryFragment();
    }

    /**
     * Selects the first voice tab in both the sub-tab widget and the pager so the two stay in
     * step; if no tab is a voice tab, nothing changes.
     */
    private void backToVoiceTab() {
        HagLogger.logDebug(TAG, "change query item back to voice item");
        for (int index = 0; index < subTabWidget.getSubTabCount(); index++) {
            if (isVoiceTriggerTab(index)) {
                subTabWidget.setSubTabSelected(index);
                viewPager.setCurrentItem(index);
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        HagLogger.logInfo(TAG, "onSaveInstanceState");
        // Stores the lists themselves under the keys that initContent reads, together with the
        // current request parameters.
        outState.putParcelableArrayList(KEY_MULTIROUNDLIST_CACHE, oneTimeQueries);
        outState.putParcelableArrayList(KEY_MULTIROUNDBEANS_CACHE, multiRoundBeans);
        outState.putParcelable(KEY_MULTIROUND_REQUESTPARAMS_CACHE, getContentReqParam());
    }

    /**
     * Toggles within the current mode: CARD and CODE swap with each other, QUERY goes to INQUIRY,
     * and INQUIRY goes back to QUERY. Every toggle subscribes again except the return to QUERY.
     */
    private void changeCardOrJson() {
        if (currentShowItem == ResultShowItem.CARD_ITEM) {
            showCodeResultFragment();
            subscribe();
        } else if (currentShowItem == ResultShowItem.CODE_ITEM) {
            showCardResultFragment();
            subscribe();
        } else if (currentShowItem == ResultShowItem.QUERY_ITEM) {
            showInquiryFragment();
            subscribe();
        } else if (currentShowItem == ResultShowItem.INQUIRY_ITEM) {
            showQueryFragment();
        } else {
            HagLogger.logInfo(TAG, "changeCardOrJson do nothing");
        }
    }

    private void updateChangeButton() {
        if (currentShowItem == ResultShowItem.CARD_ITEM) {
            changeButton.setBackgroundResource(R.drawable.ic_to_card);
        } else if (currentShowItem == ResultShowItem.CODE_ITEM) {
            changeButton.setBackgroundResource(R.drawable.ic_to_code);
        } else if (currentShowItem == ResultShowItem.QUERY_ITEM) {
            changeButton.setBackgroundResource(R.drawable.ic_to_code);
        } else if (currentShowItem == ResultShowItem.INQUIRY_ITEM) {
            changeButton.setBackgroundResource(R.drawable.ic_to_card);
        } else {
            HagLogger.logInfo(TAG, "currentShowItem is exception");
        }
        // Ending with GONE means each view change hides the button and, through
        // setChangeButtonVisibility, the hint.
        setChangeButtonVisibility(View.GONE);
    }

    /**
     * Removes beans from the end up to and including the nearest type 1 title, so exactly the last
     * round is dropped. Example: [T, c, T, c, c] becomes [T, c]. A list with no title bean is
     * emptied.
     */
    private void clearLatestBeans() {
        HagLogger.logWarn(TAG, "clearLatestBeans");
        if (multiRoundBeans.size() == 0) {
            return;
        }

        for (int index = multiRoundBeans.size() - 1; index >= 0; index--) {
            // type 1 is the title bean of a round
            if (multiRoundBeans.get(index).getType() == 1) {
                multiRoundBeans.remove(index);
                break;
            } else {
                multiRoundBeans.remove(index);
            }
        }
    }

    /**
     * In multi-round mode the raw response is parsed into a round stored at queryIndex. Cards and
     * errors that the parser reports through the listener later update that same round. A
     * single-round child instead starts its own query with the raw content.
     */
    @Override
    public void showResult(String rsContent) {
        setQuery(rsContent);
        AbsUserIntentContentFragment fragment = getCurrentFragment();
        if (fragment == null) {
            HagLogger.logDebug(TAG, "showInquiryResult current framgnet is null");
            return;
        }

        if (isMultiRoundMode() && fragment instanceof AbsMultiRoundFragment) {
            HagLogger.logInfo(TAG, "showInquiryResult index:" + queryIndex);

            showResultList();

            // The cards and errors of this answer go to the round it answers.
            final int round = queryIndex;
            // The listener uses the captured round rather than queryIndex, so later changes to
            // queryIndex do not redirect its updates.
            OneTimeQuery result = new ContentParsingManager().parseInquiryResponse(utterance, rsContent,
                new ContentParsingManager.ContentListener() {
                    @Override
                    public void onNewCard(QueryCard card) {
                        addCardView(round, card);
                        notifyDataRefreshed();
                    }

                    @Override
                    public void onError(String errMsg) {
                        addErrorCardView(round, errMsg);
                        notifyDataRefreshed();
                    }
                });

            // A round that reports cards stays loading until addCardView or addErrorCardView
            // clears it; while it is loading, queryInquiry refuses to start a new round.
            if (result.isHasCard()) {
                result.setLoading(true);
            } else {
                result.setLoading(false);
            }

            addQueryItem(queryIndex, result);
            ((AbsMultiRoundFragment) fragment).onRoundsShown(getOneTimeQueries());

            // save this round
            saveHistory("", result.getAbilityId());
            showNoDataImage();
        } else {
            fragment.startQuery(rsContent);
        }
    }

    /**
     * In multi-round mode a request is sent only when the last round is not loading. queryIndex
     * then becomes the list size so the answer appends a round. Example: two finished rounds give
     * queryIndex 2. Single-round mode always sends.
     */
    @Override
    public void queryInquiry(boolean isShowProgress) {
        if (isMultiRoundMode()) {
            boolean isLastQueryLoading = false;
            List<OneTimeQuery> dataList = getOneTimeQueries();
            if (dataList != null && dataList.size() > 0) {
                OneTimeQuery otQuery = AbilityUtils.getListItem(dataList, dataList.size() - 1);
                if (otQuery != null) {
                    isLastQueryLoading = otQuery.isLoading();
                } else {
                    HagLogger.logError(TAG, "get item is null");
                }
            }

            if (isLastQueryLoading) {
                HagLogger.logInfo(TAG, "cant not query when is loading ....");
            } else {
                super.queryInquiry(isShowProgress);
                queryIndex = getOneTimeQueries().size();
                HagLogger.logInfo(TAG, "query event index:" + queryIndex);
            }
        } else {
            super.queryInquiry(isShowProgress);
        }
    }

    /**
     * Add the query dynamic data
     *
     * @param index index
     * @param otQuery otQuery
     */
    public void addQueryItem(int index, OneTimeQuery otQuery) {
        // Only two indexes are accepted: the list size appends a round with its beans, and size
        // minus one replaces the last round and rebuilds its beans. Any other index is logged and
        // dropped. Both accepted cases set the shared in-progress flag.
        if (index == oneTimeQueries.size()) { /// new query
            HagLogger.logInfo(TAG, "add new query result index:" + index);
            oneTimeQueries.add(index, otQuery);
            addRoundBeans(otQuery);
            setQueryInProgress(true);
        } else if (index == oneTimeQueries.size() - 1) { // refresh last query
            HagLogger.logInfo(TAG, "refresh last query result index:" + index);
            oneTimeQueries.set(index, otQuery);
            replaceLatestQuery(otQuery); // view data update
            setQueryInProgress(true);
        } else {
            // Index key value anomalies, log print
            HagLogger.logWarn(TAG, "addQueryItem exception: query index = " + index + "size = " + oneTimeQueries.size());
        }
    }

    /**
     * A round with a card list gets one child per card, carrying speech and related app. A round
     * without one gets a single child carrying error, loading and empty state. That child is also
     * marked empty when the round reports no card.
     */
    private void addRoundBeans(OneTimeQuery otQuery) {
        HagLogger.logWarn(TAG, "addRoundBeans");
        // Add a title for this round
        MultiRoundBean title = new MultiRoundBean();
        title.setType(1);
        title.setUtterance(otQuery.getUtterance());
        multiRoundBeans.add(title);

        // Processing child item
        if (otQuery.getQuerCardList() != null) {
            for (QueryCard card : otQuery.getQuerCardList()) {
                MultiRoundBean childBean = new MultiRoundBean();
                childBean.setLoading(false);
                childBean.setType(2);
                childBean.setQueryCard(card);
                childBean.setSpeech(otQuery.getSpeech());
                childBean.setQueryRelateApp(otQuery.getRelateApp());
                multiRoundBeans.add(childBean);
            }
        } else {
            MultiRoundBean childBean = new MultiRoundBean();
            childBean.setType(2);
            childBean.setErrorMsg(otQuery.getErrorMsg());
            childBean.setLoading(otQuery.isLoading());
            childBean.setSpeech(otQuery.getSpeech());
            childBean.setEmptyData(otQuery.isEmptyData() || !otQuery.isHasCard());
            multiRoundBeans.add(childBean);
        }
    }

    /**
     * Works only on the last round in multiRoundBeans, so it matches the round being replaced only
     * while that round is the newest.
     */
    private void replaceLatestQuery(OneTimeQuery otMultiQuery) {
        // 删除Top到当前round为止
        clearLatestBeans();

        // 更新到列表中
        addRoundBeans(otMultiQuery);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 销毁这个页面的时候置Query的状态为false，防止残留
        setQueryInProgress(false);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.hbtn_change) {
            changeCardOrJson();
        }
    }

    @Override
    public boolean useSubTabWidget() {
        return true;
    }

    /**
     * checkTriggerChange uses this to decide whether leaving multi-round mode needs the
     * confirmation dialog.
     */
    public boolean hasOneTimeQueries() {
        return oneTimeQueries != null && oneTimeQueries.size() > 0;
    }

    /**
     * Returns the field itself, so callers hold the same list object this class later appends to
     * and replaces items in.
     */
    public List<OneTimeQuery> getOneTimeQueries() {
        return oneTimeQueries;
    }

    public List<MultiRoundBean> getMultiRoundBeans() {
        return multiRoundBeans;
    }

    /**
     * Passes the current rounds to a multi-round child after a card or error arrives; for other
     * children it does nothing.
     */
    private void notifyDataRefreshed() {
        AbsUserIntentContentFragment fragment = getCurrentFragment();
        if (fragment == null) {
            HagLogger.logDebug(TAG, "setOnDataRefreshed current framgnet is null");
            return;
        }

        if (!(fragment instanceof AbsMultiRoundFragment)) {
            return;
        }

        ((AbsMultiRoundFragment) fragment).onDataRefreshed(getOneTimeQueries());
    }

    /**
     * Reads the trigger type from the integer tag of the tab's CardTabPagerAdapter.TabEntry. A
     * missing tab, a missing tag, another tag type, a null entry tag or a non-integer value all
     * give 0.
     */
    private int getTabTriggerType(HwSubTabWidget.SubTab subTab) {
        if (subTab == null || subTab.getTag() == null) {
            return 0;
        }

        Object tag = subTab.getTag();
        if (tag instanceof CardTabPagerAdapter.TabEntry) {
            Object tagV = ((CardTabPagerAdapter.TabEntry) tag).getTag();
            try {
                return tagV == null ? 0 : ((int) tagV);
            } catch (ClassCastException e) {
                HagLogger.logWarn(TAG, "exception ClassCastException");
                return 0;
            }
        }

        return 0;
    }
}
