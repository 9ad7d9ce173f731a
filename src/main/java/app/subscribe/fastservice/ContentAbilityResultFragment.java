/*
 * Displays the JSON text of a content-scope query result in a scrolling list and collects the
 * cards parsed from that result, revealing a change button once at least one card is held.
 * showResult records the query, empties the card list, then queryAbilities parses the inquiry
 * results, appends each card the parser reports, renders the JSON through the adapter and saves
 * the query to history through the presenter. The cards list is shared by the parsing listener,
 * the button visibility logic and the intent built for the card screen. The error, no-data and
 * subscription callbacks hide the data area and the button.
 */
package app.subscribe.fastservice;

import android.content.Intent;
import android.database.SQLException;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ability.AbilityAppHolder;
import app.ability.model.ScopeType;
import app.assistant.ability.result.ContentParsingManager;
import app.assistant.queryresult.BaseAbilityQueryResultFragment;
import app.util.ConfigStore;
import app.util.HagLogger;
import app.widget.json.JsonContentAdapter;
import inquiry.service.InquiryView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultIntent;
import com.huawei.hag.assistant.bean.multiround.OneTimeQuery;
import com.huawei.hag.assistant.module.content.ContentAbilityResultActivity;
import com.huawei.hag.assistant.module.content.ContentCardActivity;
import com.huawei.hag.assistant.module.query.subscribe.SubscribeCloudServiceActivity;
import com.huawei.support.widget.HwButton;
import huawei.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the raw JSON of a content query. The change button opens the activity's content page once
 * at least one card has been parsed (on the other version's content result screen, the cards'
 * own screen).
 */
public class ContentAbilityResultFragment extends BaseAbilityQueryResultFragment
        implements InquiryView, View.OnClickListener {
    private static final String TAG = "ContentAbilityResultFragment";

    /**
     * Cards from the last parsed response. showResult empties it, the parsing listener fills it,
     * and its size decides whether the change button is visible.
     */
    public ArrayList<QueryCard> cards;

    public RecyclerView jsonList;

    public HwButton changeButton;
    public HwTextView changeHint;
    public RelativeLayout dataLayout;
    /**
     * Created in initJsonList. showJsonResult uses it without a null check, so JSON can be shown
     * only after initContent has run.
     */
    public JsonContentAdapter jsonAdapter;

    public ContentAbilityResultFragment() {
        this.cards = new ArrayList<>(4);
    }

    public static ContentAbilityResultFragment newInstance(@NonNull Bundle bundle) {
        ContentAbilityResultFragment fragment = new ContentAbilityResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_content_ability_result;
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
        return false;
    }

    /**
     * Clears the list in place rather than replacing it, so every holder of this reference sees
     * the empty list.
     */
    public final void clearCards() {
        if (cards != null) {
            cards.clear();
        }
    }

    /**
     * Any card means VISIBLE, otherwise INVISIBLE, which keeps the button's layout space. Example:
     * right after clearCards there are zero cards, so the button is INVISIBLE. The first onNewCard
     * makes it VISIBLE and may show the one-time hint.
     */
    public final void updateChangeButton() {
        HagLogger.logInfo(TAG, "setShowCardBtn");
        if (changeButton == null) {
            return;
        }
        if (cards != null && !cards.isEmpty()) {
            HagLogger.logInfo(TAG, "setShowCardBtn VISIBLE");
            setChangeButtonVisibility(View.VISIBLE);
        } else {
            HagLogger.logInfo(TAG, "setShowCardBtn INVISIBLE");
            setChangeButtonVisibility(View.INVISIBLE);
        }
    }

    /**
     * The host decides where the button leads. ContentAbilityResultActivity opens the separate
     * card screen, SubscribeCloudServiceActivity switches to its content page, and any other host,
     * or no host, only logs.
     */
    public final void openCloudService() {
        FragmentActivity activity = getActivity();
        // The other version's content result screen shows the cards on their own screen.
        if (activity instanceof ContentAbilityResultActivity) {
            goContentCardActivity();
            return;
        }
        if (activity == null || !(activity instanceof SubscribeCloudServiceActivity)) {
            HagLogger.logInfo(TAG, "get activity is null");
            return;
        }
        SubscribeCloudServiceActivity service = (SubscribeCloudServiceActivity) activity;
        service.showContentPage();
    }

    public final void goContentCardActivity() {
        // With no request parameters an empty array is sent, so the receiving screen always finds
        // the "image" key.
        byte[] images = contentReqParam == null ? new byte[0] : contentReqParam.getImages();
        Bundle paramBundle = new Bundle();
        paramBundle.putByteArray("image", images);
        // The list is stored as a Serializable, so the QueryCard elements must be serializable to
        // travel in the intent. Both values are nested under "content_key" as one bundle.
        paramBundle.putSerializable("card_list", cards);
        Intent intent = new Intent(getContext(), ContentCardActivity.class);
        intent.putExtra("content_key", paramBundle);
        startActivity(intent);
    }

    /**
     * The base class shows its no-data state. The data area is then removed from layout with GONE,
     * and the button and hint are hidden.
     */
    @Override
    public void showNoData() {
        super.showNoData();
        setDataVisibility(View.GONE);
        setChangeButtonVisibility(View.INVISIBLE);
    }

    /**
     * The button is refreshed before parsing, when the list was just cleared by showResult, so it
     * starts hidden. If parseInquiryResults returns null, the raw string is still shown as JSON
     * and no history is saved. Otherwise each card reported to the listener is appended and the
     * button re-evaluated, so the first card reveals it. Reports to onError are ignored.
     */
    public final void queryAbilities(String queryString) {
        List<InquiryResultIntent> inquiryResultIntentList = parseInquiryResults(queryString);
        updateChangeButton();
        if (null == inquiryResultIntentList) {
            HagLogger.logWarn(TAG, "the inquiryResultIntentList is null!");
            showJsonResult(queryString);
            return;
        }

        ContentParsingManager manager = new ContentParsingManager();
        OneTimeQuery oneTimeQuery = manager
                .parseInquiryResponse(
                        "", queryString, new ContentParsingManager.ContentListener() {
                            @Override
                            public void onNewCard(QueryCard queryCard) {
                                cards.add(queryCard);
                                updateChangeButton();
                            }

                            @Override
                            public void onError(String content) {
                            }
                        });
        // The JSON is shown after parsing, so the display happens once all cards reported during
        // parsing have been added.
        showJsonResult(queryString);
        // History is saved with an empty query string and the ability id taken from the parsed
        // response.
        saveHistory("", oneTimeQuery.getAbilityId());
    }

    /**
     * Makes the data area visible and calls the base showNoDataImage only when the layout was
     * found. The adapter then receives the whole string and a full refresh redraws the list.
     */
    public final void showJsonResult(String queryString) {
        HagLogger.logInfo(TAG, "show content ability json");
        if (dataLayout != null) {
            setDataVisibility(View.VISIBLE);
            showNoDataImage();
        }
        jsonAdapter.setJsonText(queryString);
        jsonAdapter.notifyDataSetChanged();
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Uses a vertical LinearLayoutManager. setHasFixedSize tells RecyclerView that adapter changes
     * do not alter its own size, so it can skip relayout of the list itself.
     */
    public final void initJsonList(View fragmentView) {
        jsonList = fragmentView.findViewById(R.id.rv_json_view_text);
        jsonList.setLayoutManager(new LinearLayoutManager(this.getActivity()));
        jsonList.setHasFixedSize(true);
        jsonAdapter = new JsonContentAdapter();
        jsonList.setAdapter(jsonAdapter);
    }

    /**
     * Clears the cards and the JSON text and hides the button, but leaves the data area's
     * visibility unchanged.
     */
    @Override
    public void onSubscribed() {
        HagLogger.logInfo(TAG, "clearData");
        cards.clear();
        setChangeButtonVisibility(View.INVISIBLE);
        JsonContentAdapter adapter1 = this.jsonAdapter;
        if (adapter1 != null) {
            adapter1.clearJson();
            adapter1.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        HagLogger.logInfo(TAG, "onActivityCreated...");
    }

    /**
     * Only hbtn_change is registered with this listener, so other ids fall through.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hbtn_change:
                openCloudService();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        HagLogger.logInfo(TAG, "onPause...");
        super.onPause();
    }

    /**
     * Left empty: this screen renders through showResult instead of from intent lists.
     */
    @Override
    public void renderInquiryResults(List<InquiryResultIntent> inquiryResultIntents) {
    }

    /**
     * changeButton is used without a null check, so the layout must contain hbtn_change. The
     * button starts hidden, and initJsonList runs last to create the adapter that showJsonResult
     * needs.
     */
    @Override
    public void initContent(@Nullable Bundle savedInstanceState, View fragmentView) {
        super.initContent(savedInstanceState, fragmentView);
        dataLayout = fragmentView.findViewById(R.id.rl_content_ability_data);
        changeButton = fragmentView.findViewById(R.id.hbtn_change);
        changeHint = fragmentView.findViewById(R.id.htv_change_hint);
        changeButton.setOnClickListener(this);
        changeButton.setBackgroundResource(R.drawable.ic_to_card);
        setChangeButtonVisibility(View.INVISIBLE);
        initJsonList(fragmentView);
    }

    /**
     * When showing, reads a persisted flag from ConfigStore. If the flag is unset, the hint is
     * shown and the flag set at once. Any value other than VISIBLE hides the hint with GONE.
     * Example: a response with two cards calls this twice; the first call shows the hint and sets
     * the flag, and the second call hides it.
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
            boolean hintToCard = config.isHintToCard();
            if (hintToCard) {
                changeHint.setVisibility(View.GONE);
            } else {
                HagLogger.logInfo(TAG, "show ShowCardBtn hint");
                changeHint.setText(R.string.to_card_hint);
                changeHint.setVisibility(View.VISIBLE);
                config.setHintToCard(true);
            }
        } else {
            changeHint.setVisibility(View.GONE);
        }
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

    @Override
    public void showNetError() {
        super.showNetError();
        setDataVisibility(View.GONE);
        setChangeButtonVisibility(View.INVISIBLE);
    }

    public final void setDataVisibility(int visibility) {
        if (dataLayout != null) {
            dataLayout.setVisibility(visibility);
        }
    }

    /**
     * The list is cleared before parsing so cards from a previous result never mix with the new
     * ones.
     */
    @Override
    public void showResult(String queryString) {
        setQuery(queryString);
        clearCards();
        queryAbilities(queryString);
    }

    /**
     * After the base class shows the exception state, the data area and button are hidden as for
     * the other error paths.
     */
    @Override
    public void showException(boolean toShow, String message) {
        super.showException(toShow, message);
        setDataVisibility(View.GONE);
        setChangeButtonVisibility(View.INVISIBLE);
    }
}
