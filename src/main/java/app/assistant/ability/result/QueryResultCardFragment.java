/*
 * Shows ability query results as script-driven cards and switches the screen between portrait and
 * landscape. renderInquiryResults clears the card list and walks each intent's ability replies to
 * collect the related app, the ability info and the cards. showResults then either shows the
 * no-data view, or reveals the list, records a history entry and starts a CardJsChecker whose
 * completion rebuilds the adapter's cards. The cards list is the same object handed to the adapter
 * in initData, so it is mutated in place. Lifecycle callbacks are forwarded to the adapter so that
 * the cards pause, resume, stop and are destroyed along with the fragment.
 */
package app.assistant.ability.result;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.database.SQLException;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ability.model.ScopeType;
import app.assistant.adapter.UserIntentResultAdapter;
import app.assistant.queryresult.BaseAbilityQueryResultFragment;
import app.util.ActivityUtil;
import app.util.CardJsChecker;
import app.util.HagLogger;
import app.util.ImageUtil;
import com.huawei.hag.assistant.util.NetworkUtil;
import app.util.StorageUtils;
import inquiry.service.CardHelper;
import inquiry.service.InquiryView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryAbilityDetailObj;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryAbilityInfoObj;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryAbilityReply;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultBody;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultCommand;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultIntent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * card query result fragment
 */
public class QueryResultCardFragment extends BaseAbilityQueryResultFragment implements InquiryView, View.OnClickListener {
    private static final String TAG = "QueryResultCardFragment";

    public UserIntentResultAdapter adapter;
    /**
     * Shared with the adapter created in initData; cleared at each render and on subscription,
     * never reassigned.
     */
    public List<QueryCard> cards = new ArrayList<>(8);
    public String keyword; // keyword of search words
    /**
     * Also supplies the app id for the history entry in showResults, which sends an empty string
     * while this is null.
     */
    public QueryRelateApp relateApp;
    public InquiryAbilityInfoObj abilityInfo;

    public LinearLayout landscapeLayout; // 横向view
    public LinearLayout portraitLayout; // 纵向view
    /**
     * True after switchToLandscape and false after switchToPortrait; showResults reads it to keep
     * the portrait controls hidden while in landscape.
     */
    public boolean landscape = false;

    /**
     * newInstance
     *
     * @param bundle bundle
     * @return QueryResultCardFragment
     */
    public static QueryResultCardFragment newInstance(@NonNull Bundle bundle) {
        HagLogger.logInfo(TAG, "QueryResultCardFragment:");
        QueryResultCardFragment fragment = new QueryResultCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * on orientation changes
     * portrait -> landscape
     * landscape -> portrait
     */
    public void toggleOrientation() {
        HagLogger.logInfo(TAG, "changePortraitAndLand");
        if (!landscape) {
            switchToLandscape();
        } else {
            switchToPortrait();
        }
        if (adapter != null) {
            adapter.stopAndDestroyAll();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * is screen landscape
     *
     * @return true if screen is landscape
     */
    public boolean isLandscape() {
        return landscape;
    }

    @SuppressLint({"SourceLockedOrientationActivity", "ResourceAsColor"})
    public final void switchToLandscape() {
        HagLogger.logInfo(TAG, "landscape");
        // Requests a fixed orientation from the hosting activity, so this may only be called while
        // the fragment is attached and getActivity() is not null.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        landscape = true;

        // The view changes depend on bgImage being set; before the views exist, only the
        // orientation request and the flag take effect.
        if (bgImage != null) {
            ImageUtil.showPicture(context, R.drawable.ic_background_land_result,
                    bgImage);
            hideQuickEntry();
            landscapeLayout.setVisibility(View.VISIBLE);
            // Hides the portrait control bar and, through setLayoutVisibility, also turns off the
            // changes state.
            setLayoutVisibility(View.GONE);
        }
    }

    public final void switchToPortrait() {
        HagLogger.logInfo(TAG, "portrait");
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        landscape = false;

        if (bgImage != null) {
            ImageUtil.showPicture(context, R.drawable.ic_background_result,
                    bgImage);
            expandPortraitViews();
            // Shows the portrait control bar and hides the landscape one, the reverse of
            // switchToLandscape.
            setLayoutVisibility(View.VISIBLE);
            landscapeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * relateApp and abilityInfo keep the first non-null values found, even across later calls.
     * The cards of every reply are kept, in reply order.
     */
    public final void processAbilityReplies(List<InquiryAbilityReply> abilities) {
        if (abilities == null) {
            HagLogger.logWarn(TAG, "the inquiryAbilityReplies is null!");
            return;
        }
        for (InquiryAbilityReply ability : abilities) {
            InquiryAbilityDetailObj abilityDetailObj = ability.getAbility();
            if (relateApp == null) {
                relateApp = abilityDetailObj.getRelateApp();
            }
            if (abilityInfo == null) {
                abilityInfo = abilityDetailObj.getAbility();
            }

            loadCards(ability.getCommands());
        }
    }

    /**
     * Appends the cards of the commands. Bodies or cards that are null are skipped.
     */
    public final void loadCards(List<InquiryResultCommand> commands) {
        if (commands == null || commands.isEmpty()) {
            HagLogger.logWarn(TAG, "the inquiry result commands is null");
            return;
        }
        for (InquiryResultCommand command : commands) {
            InquiryResultBody inquiryResultBody = command.getBody();
            if (inquiryResultBody == null) {
                HagLogger.logWarn(TAG, "the inquiry result body is null");
                continue;
            }
            QueryCard queryCard = inquiryResultBody.getCard();
            if (queryCard == null) {
                HagLogger.logWarn(TAG, "the queryCard is null");
                continue;
            }
            // A missing URL is only logged, because the URL is overwritten below in every case.
            if (TextUtils.isEmpty(queryCard.getUrl())) {
                HagLogger.logWarn(TAG, "the url is null");
            }
            String templateId = queryCard.getTemplateId();
            String appPkgName = queryCard.getAppPkgName();
            // Points the card at a local script built from the test path, the package and the
            // template id; for package com.example.app and template weather this gives the test
            // path followed by com.example.app, the separator and weather.js.
            queryCard.setUrl(StorageUtils.getHagTestPath() + appPkgName + File.separator + templateId + ".js");
            // Merges the current keyword into the card parameters, so onParamApplied must run
            // before rendering for the keyword to reach the cards.
            queryCard.setParameters(CardHelper.buildSearchParams(queryCard.getParameters(), keyword));
            cards.add(queryCard);
        }
    }

    /**
     * Expects a non-null list; renderInquiryResults returns early on null before calling this.
     */
    public final void processIntents(List<InquiryResultIntent> intents) {
        for (InquiryResultIntent intent : intents) {
            List<InquiryAbilityReply> inquiryAbilityReplies = intent.getAbilities();
            processAbilityReplies(inquiryAbilityReplies);
        }
    }

    /**
     * Returns early while portraitLayout is unset, that is, before initContent. Only VISIBLE
     * counts as visible for setChangesVisible, so both INVISIBLE and GONE turn it off.
     */
    public final void setLayoutVisibility(int visibility) {
        if (portraitLayout == null) {
            return;
        }
        portraitLayout.setVisibility(visibility);
        setChangesVisible(visibility == View.VISIBLE);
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
        cards.clear();
        if (adapter != null) {
            adapter.stopAndDestroyAll();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // The font size and dark mode buttons both open the system display settings;
        // portrait_change exists in both layouts and toggles the orientation.
        switch (view.getId()) {
            case R.id.hwbtn_font_size:
            case R.id.hwbtn_dark_mode:
                ActivityUtil.openDisplaySettings(getActivity());
                break;
            case R.id.portrait_change:
                toggleOrientation();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        HagLogger.logInfo(TAG, "onDestroy");
        super.onDestroy();

        if (adapter != null) {
            adapter.destroyAll();
        }
    }

    @Override
    public void onPause() {
        HagLogger.logInfo(TAG, "onPause");
        super.onPause();
        if (adapter != null) {
            adapter.pauseAll();
        }
    }

    @Override
    public void onResume() {
        HagLogger.logInfo(TAG, "onResume...");
        super.onResume();
        if (adapter != null) {
            adapter.resumeAll();
        }

    }

    @Override
    public void onStop() {
        HagLogger.logInfo(TAG, "onStop");
        super.onStop();
        if (adapter != null) {
            adapter.stopAll();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        HagLogger.logInfo(TAG, "onViewCreated...");
        super.onViewCreated(view, savedInstanceState);
        // check network availability first when view is created
        if (!NetworkUtil.isNetworkConnected()) {
            showNetError();
        }
    }

    @Override
    public int getQueryMode() {
        return ScopeType.CP.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_query_result_card_orientation;
    }

    @Override
    public void initContent(@Nullable Bundle savedInstanceState, View view) {
        HagLogger.logInfo(TAG, "initView");
        super.initContent(savedInstanceState, view);
        portraitLayout = view.findViewById(R.id.ll_changes);
        landscapeLayout = view.findViewById(R.id.ll_land_changes);
        // The portrait bar stays INVISIBLE until showResults finds cards, and the landscape bar
        // stays GONE until switchToLandscape.
        setLayoutVisibility(View.INVISIBLE);
        landscapeLayout.setVisibility(View.GONE);

        portraitLayout.findViewById(R.id.hwbtn_font_size).setOnClickListener(this);
        portraitLayout.findViewById(R.id.hwbtn_dark_mode).setOnClickListener(this);
        portraitLayout.findViewById(R.id.portrait_change).setOnClickListener(this);
        // Each layout wires its own portrait_change button, so the orientation can be toggled from
        // either one.
        landscapeLayout.findViewById(R.id.portrait_change).setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        HagLogger.logInfo(TAG, "initData");
        // relateApp may still be null here; the CardJsChecker callback in showResults sets it on
        // the adapter later.
        adapter = new UserIntentResultAdapter(cards, relateApp, "", context);

        if (resultList != null) {
            resultList.setAdapter(adapter);
        }
    }

    @Override
    public void renderInquiryResults(List<InquiryResultIntent> intents) {
        if (intents == null) {
            return;
        }
        // Cards from an earlier render are dropped before parsing, so each render shows only the
        // cards of the new intents.
        cards.clear();
        processIntents(intents);
        showResults(relateApp, abilityInfo);
    }

    /**
     * Sends the entry to the presenter and only logs an SQLException, so a history failure does
     * not stop the card check in showResults.
     */
    public final void saveHistory(String url, String name) {
        try {
            sendQueryToPresenter(url, name);
        } catch (SQLException e) {
            HagLogger.logError(TAG, "add history data fail");
        }
    }

    @Override
    public void onParamApplied(ContentReqParam contentReqParam) {
        super.onParamApplied(contentReqParam);
        if (contentReqParam != null) {
            // remember the search keyword
            keyword = contentReqParam.getKeyword();
            // The image path becomes the adapter's script source only when the adapter exists and
            // the path is non-empty; otherwise the previous source stays.
            if (adapter != null && !TextUtils.isEmpty(contentReqParam.getImagePath())) {
                adapter.setJsSource(contentReqParam.getImagePath());
            }
        }
    }

    /**
     * show query result cards
     *
     * @param relateApp   relate app if exists
     * @param abilityInfo ability inquiryAbilityInfo
     */
    public void showResults(QueryRelateApp relateApp, InquiryAbilityInfoObj abilityInfo) {
        if (cards.isEmpty()) {
            HagLogger.logWarn(TAG, "the query card list is empty");
            showNoData();
            // With no cards, the portrait control bar is made invisible along with showing the
            // no-data view.
            setLayoutVisibility(View.INVISIBLE);
            return;
        }

        // The field is overwritten by the argument, which renderInquiryResults passes from this
        // same field.
        this.relateApp = relateApp;
        if (resultList != null) {
            resultList.setVisibility(View.VISIBLE);
            hideNoData();
        }
        setLayoutVisibility(landscape ? View.GONE : View.VISIBLE);
        // The history entry uses the related app's id as the URL and the ability name as the name,
        // with empty strings when either is missing.
        String url = this.relateApp == null ? "" : this.relateApp.getAppId();
        String name = abilityInfo == null ? "" : abilityInfo.getName();
        saveHistory(url, name);
        // The adapter is refreshed only once the checker reports completion; its cards are stopped
        // and destroyed first so the refreshed list builds them anew.
        new CardJsChecker(cards, new CardJsChecker.CheckCallback() {
            @Override
            public void onComplete() {
                if (adapter != null) {
                    adapter.setRelateApp(QueryResultCardFragment.this.relateApp);
                    adapter.stopAndDestroyAll();
                    adapter.notifyDataSetChanged();
                }
            }
        }, getContext()).start();
    }
}
