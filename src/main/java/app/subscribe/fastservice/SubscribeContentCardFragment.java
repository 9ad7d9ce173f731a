/*
 * Shows the cards parsed from a content-scope query through a UserIntentResultAdapter, with a
 * change button that asks a SubscribeCloudServiceActivity host to switch to its app page.
 * showResult records the query, resets the cards through onSubscribed, then queryAbilities parses
 * the intents, reports any exception message and feeds each card from ContentParsingManager into
 * cards and the adapter. When the parsed response reports no card, the fragment switches the host
 * to the app page itself. initData attaches the adapter to resultList2, which initContent looks
 * up.
 */
package app.subscribe.fastservice;

import android.database.SQLException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ability.AbilityAppHolder;
import app.ability.model.ScopeType;
import app.assistant.adapter.UserIntentResultAdapter;
import app.assistant.ability.result.ContentParsingManager;
import app.assistant.queryresult.BaseAbilityQueryResultFragment;
import app.util.ConfigStore;
import app.util.HagLogger;
import inquiry.service.InquiryView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultIntent;
import com.huawei.hag.assistant.bean.multiround.OneTimeQuery;
import com.huawei.hag.assistant.module.query.subscribe.SubscribeCloudServiceActivity;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.support.widget.HwButton;
import huawei.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

public class SubscribeContentCardFragment extends BaseAbilityQueryResultFragment
        implements InquiryView, View.OnClickListener {
    private static final String TAG = "SubscribeContentCardFragment";

    /**
     * The same list is given to the adapter's constructor and again to setCards on every update.
     */
    public ArrayList<QueryCard> cards;
    /**
     * Built with fixed values in initData and passed to the adapter with each update.
     */
    public QueryRelateApp relateApp;
    public UserIntentResultAdapter cardAdapter;

    public RecyclerView resultList2;

    public HwButton changeButton;
    public HwTextView changeHint;

    public SubscribeContentCardFragment() {
        this.cards = new ArrayList<>(4);
    }

    public static SubscribeContentCardFragment newInstance(@NonNull Bundle bundle) {
        SubscribeContentCardFragment fragment = new SubscribeContentCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_subscribe_content_common_card;
    }

    @Override
    public int getQueryMode() {
        return ScopeType.CONTENT.getValue();
    }

    @Override
    public boolean usesCachedData() {
        return true;
    }

    @Override
    public boolean shouldRefreshOnResume() {
        return true;
    }

    /**
     * Pushes the current cards and related app, tears down the adapter's existing card views and
     * refreshes fully. It runs once per reported card, so a response with three cards resets the
     * adapter three times.
     */
    public final void updateAdapter() {
        if (cardAdapter == null) {
            return;
        }
        cardAdapter.setCards(cards);
        cardAdapter.setRelateApp(relateApp);
        cardAdapter.stopAndDestroyAll();
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Only a SubscribeCloudServiceActivity host can switch to its app page. A null or other host
     * only logs.
     */
    public final void openCloudService() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof SubscribeCloudServiceActivity)) {
            HagLogger.logInfo(TAG, "get activity is null");
            return;
        }
        SubscribeCloudServiceActivity service = (SubscribeCloudServiceActivity) activity;
        service.showAppPage();
    }

    @Override
    public void showNoData() {
        super.showNoData();
        setChangeButtonVisibility(View.INVISIBLE);
    }

    /**
     * The button is shown before the parse result is known. A null result then calls showNoData,
     * which hides it again. handleInquiryIntents may set exceptionMessage; a non-empty message
     * shows the exception and returns before any card is parsed or history saved.
     */
    public final void queryAbilities(String queryString) {
        List<InquiryResultIntent> inquiryResultIntentList = parseInquiryResults(queryString);
        setChangeButtonVisibility(View.VISIBLE);
        if (null == inquiryResultIntentList) {
            HagLogger.logWarn(TAG, "the inquiryResultIntentList is null!");
            showNoData();
            return;
        }

        handleInquiryIntents(inquiryResultIntentList);
        if (!TextUtils.isEmpty(exceptionMessage)) {
            HagLogger.logWarn(TAG, "the query card list excption ");
            showException(true, exceptionMessage);
            return;
        }
        ContentParsingManager manager = new ContentParsingManager();
        OneTimeQuery oneTimeQuery = manager
                .parseInquiryResponse(
                        "", queryString, new ContentParsingManager.ContentListener() {
                            @Override
                            public void onNewCard(QueryCard queryCard) {
                                cards.add(queryCard);
                                updateAdapter();
                            }

                            @Override
                            public void onError(String content) {
                            }
                        });
        // With no card in the response, the host is switched to the app page, but the no-data
        // image and history steps below still run.
        if (!oneTimeQuery.isHasCard()) {
            HagLogger.logInfo(TAG, "has no card");
            openCloudService();
        }
        showNoDataImage();
        saveHistory("", oneTimeQuery.getAbilityId());
    }

    /**
     * Only android.database.SQLException is caught and logged, so a history write failure does not
     * stop the display. Other exceptions propagate.
     */
    public final void saveHistory(String queryString, String abilityId) {
        try {
            sendQueryToPresenter(queryString, abilityId);
        } catch (SQLException error) {
            HagLogger.logError(TAG, "add history data fail:" + error.getMessage());
        }
    }

    /**
     * resultList2 is used without a null check here, so it must have been found by initContent.
     * The "image" argument is read through SafeBundle and handed to the adapter.
     */
    @Override
    public void initData() {
        super.initData();
        relateApp = new QueryRelateApp();
        relateApp.setAppId("1000000");
        relateApp.setPkgName("com.huawei.hag.card.demo");
        Bundle extras = getArguments();
        SafeBundle bundleReader = new SafeBundle(extras);
        String image = bundleReader.getString("image");
        cardAdapter = new UserIntentResultAdapter(cards, relateApp, image, getContext());
        resultList2.setAdapter(cardAdapter);
    }

    /**
     * Clears the cards and runs updateAdapter so the adapter drops its card views. showResult also
     * uses this as its reset step before parsing.
     */
    @Override
    public void onSubscribed() {
        HagLogger.logInfo(TAG, "clearData");
        if (cards != null) {
            cards.clear();
        }
        updateAdapter();
        setChangeButtonVisibility(View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HagLogger.logInfo(TAG, "onActivityCreated...");
    }

    /**
     * Only the change button is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hbtn_change:
                openCloudService();
                break;
        }
    }

    @Override
    public void onPause() {
        HagLogger.logInfo(TAG, "onPause...");
        super.onPause();
    }

    @Override
    public void renderInquiryResults(List<InquiryResultIntent> inquiryResultIntents) {
    }

    /**
     * resultList2 is configured only when found. changeButton is used without a check, so the
     * layout must contain hbtn_change. The button starts hidden.
     */
    @Override
    public void initContent(@Nullable Bundle savedInstanceState, View fragmentView) {
        super.initContent(savedInstanceState, fragmentView);
        resultList2 = fragmentView.findViewById(R.id.rv_user_intention_result);
        if (null != resultList2) {
            resultList2.setLayoutManager(new LinearLayoutManager(getActivity()));
            resultList2.setHasFixedSize(true);
        }
        changeButton = fragmentView.findViewById(R.id.hbtn_change);
        changeHint = fragmentView.findViewById(R.id.htv_change_hint);
        changeButton.setBackgroundResource(R.drawable.ic_to_code);
        changeButton.setOnClickListener(this);
        setChangeButtonVisibility(View.INVISIBLE);
    }

    @Override
    public void showNetError() {
        super.showNetError();
        setChangeButtonVisibility(View.INVISIBLE);
    }

    /**
     * Uses the same one-time scheme as the card button, but with a separate persisted flag, so the
     * two hints are tracked independently. Example: the first query that reaches the button shows
     * the hint and sets the flag, and later queries keep it GONE.
     */
    public void setChangeButtonVisibility(int visibility) {
        if (changeButton != null) {
            changeButton.setVisibility(visibility);
        }
        if (changeHint == null) {
            return;
        }
        if (visibility == View.VISIBLE) {
            // the hint is shown only the first time the button appears
            ConfigStore config = ConfigStore.getInstance(AbilityAppHolder.getInstance().getApp());
            boolean hintToCode = config.isHintToCode();
            if (hintToCode) {
                changeHint.setVisibility(View.GONE);
            } else {
                HagLogger.logInfo(TAG, "show ShowContentBtn hint");
                changeHint.setText(R.string.to_code_hint);
                changeHint.setVisibility(View.VISIBLE);
                config.setHintToCode(true);
            }
        } else {
            changeHint.setVisibility(View.GONE);
        }
    }

    /**
     * onSubscribed runs before parsing so cards and adapter views from the previous query are
     * cleared.
     */
    @Override
    public void showResult(String queryString) {
        setQuery(queryString);
        onSubscribed();
        queryAbilities(queryString);
    }

    /**
     * Only delegates, leaving the change button as it is. After queryAbilities reports an
     * exception, the button it showed earlier stays visible.
     */
    @Override
    public void showException(boolean toShow, String message) {
        super.showException(toShow, message);
    }
}
