/*
 * Renders cards built from inquiry results in a list driven by an OnlineCardAdapter, and lets the
 * user switch the host activity between portrait and landscape. renderInquiryResults clears
 * previous cards and walks each intent's abilities and commands, turning each command's QueryCard
 * into a Card whose template URL points to a local script. showCards then reveals the list and
 * starts a CardJsChecker whose completion refreshes the adapter. The cards list is the same
 * instance handed to the adapter in initContent, so in-place clears and adds are what the adapter
 * sees. Lifecycle callbacks are forwarded to the adapter.
 */
package app.subscribe.fastservice;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.assistant.adapter.OnlineCardAdapter;
import app.assistant.queryresult.BaseAbilityQueryResultFragment;
import app.util.ActivityUtil;
import app.util.CardJsChecker;
import app.util.HagLogger;
import app.util.ImageUtil;
import app.util.StorageUtils;
import inquiry.service.CardHelper;
import inquiry.service.InquiryView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.distribution.Card;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryAbilityReply;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultBody;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultCommand;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultIntent;
import com.huawei.hag.assistant.module.query.subscribe.SubscribeCloudServiceActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnlineCardFragment extends BaseAbilityQueryResultFragment implements InquiryView, View.OnClickListener {
    private static final String TAG = "OnlineCardFragment";

    /**
     * Given to the adapter in initContent and never reassigned; it is always mutated in place.
     */
    public List<Card> cards;

    public OnlineCardAdapter cardAdapter;

    public LinearLayout portraitControls;
    public LinearLayout landscapeControls;

    /**
     * Records the orientation this fragment last requested, not the device's actual rotation. It
     * starts as portrait.
     */
    public boolean landscape = false;

    public OnlineCardFragment() {
        this.cards = new ArrayList<>(4);
    }

    public static OnlineCardFragment newInstance(@NonNull Bundle bundle) {
        OnlineCardFragment fragment = new OnlineCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.frament_online_card;
    }

    @Override
    public int getQueryMode() {
        return -1;
    }

    @Override
    public boolean shouldRefreshOnResume() {
        return false;
    }

    /**
     * Toggles on the stored flag. The adapter then stops and destroys all card instances and
     * refreshes, so the list rebinds its items after the switch.
     */
    public void changeOrientation() {
        HagLogger.logInfo(TAG, "onClick changeToLandScape");
        if (!landscape) {
            switchToLandscape();
        } else {
            switchToPortrait();
        }
        if (cardAdapter == null) {
            return;
        }
        cardAdapter.stopAndDestroyAll();
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike onSubscribed, this also removes the list's child views and hides the list before the
     * adapter tears down its cards.
     */
    public final void clearCards() {
        HagLogger.logInfo(TAG, "clear card data");
        cards.clear();
        if (resultList != null) {
            resultList.removeAllViews();
            resultList.setVisibility(View.GONE);
        }
        if (cardAdapter != null) {
            cardAdapter.stopAndDestroyAll();
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only a SubscribeCloudServiceActivity host is told to hide its query container. A null or
     * other host only logs.
     */
    public final void notifyActivityLandscape() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof SubscribeCloudServiceActivity)) {
            HagLogger.logInfo(TAG, "get activity is null");
            return;
        }
        SubscribeCloudServiceActivity service = (SubscribeCloudServiceActivity) activity;
        service.hideQueryContainer();
    }

    public boolean isLandscape() {
        return landscape;
    }

    /**
     * getActivity() is used directly, so the fragment must be attached. The background and control
     * swap happen only when resultList exists, but the host is notified either way.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public final void switchToLandscape() {
        HagLogger.logInfo(TAG, "landscape");
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        landscape = true;
        if (resultList != null) {
            ImageUtil.showPicture(context, R.drawable.ic_background_land_result, bgImage);
            hideQuickEntry();
            // landscapeControls and portraitControls are set in initContent, so this swap relies
            // on it having run.
            landscapeControls.setVisibility(View.VISIBLE);
            portraitControls.setVisibility(View.GONE);
        }
        notifyActivityLandscape();
    }

    /**
     * The controls and the host notification sit inside the bgImage guard. When bgImage is null,
     * only the orientation request and the flag change take effect.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public final void switchToPortrait() {
        HagLogger.logInfo(TAG, "portrait");
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        landscape = false;
        if (bgImage != null) {
            ImageUtil.showPicture(context, R.drawable.ic_background_result, bgImage);
            portraitControls.setVisibility(View.VISIBLE);
            landscapeControls.setVisibility(View.GONE);
            notifyActivityPortrait();
        }
    }

    public final void notifyActivityPortrait() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof SubscribeCloudServiceActivity)) {
            HagLogger.logInfo(TAG, "get activity is null");
            return;
        }
        SubscribeCloudServiceActivity service = (SubscribeCloudServiceActivity) activity;
        service.showQueryContainer();
    }

    /**
     * A null or empty list adds nothing. Commands without a body or card are skipped. A card with
     * an empty URL is only logged and still converted, because the template URL is built from the
     * package name and template id, not from getUrl().
     */
    public final void addCardsFromCommands(List<InquiryResultCommand> inquiryResultCommands) {
        if (inquiryResultCommands == null || inquiryResultCommands.isEmpty()) {
            HagLogger.logWarn(TAG, "the inquiry result commands is null");
            return;
        }
        for (InquiryResultCommand cmd : inquiryResultCommands) {
            InquiryResultBody inquiryResultBody = cmd.getBody();
            if (inquiryResultBody == null) {
                HagLogger.logWarn(TAG, "the inquiry result body is null");
                continue;
            }
            QueryCard queryCard = inquiryResultBody.getCard();
            if (queryCard == null) {
                HagLogger.logWarn(TAG, "the queryCard is null");
                continue;
            }
            if (TextUtils.isEmpty(queryCard.getUrl())) {
                HagLogger.logWarn(TAG, "the url is null");
            }

            String templateId = queryCard.getTemplateId();
            // template script is read from the local test path: <path><package>/<templateId>.js
            String url = StorageUtils.getHagTestPath() + queryCard.getAppPkgName()
                    + File.separator + templateId + ".js";

            String params = queryCard.getParameters();
            String parameters = CardHelper.buildSearchParams(params, null);
            // Each Card copies template id, instance id, name, signature, minimum platform version
            // and package from the QueryCard, plus the local template URL and the built
            // parameters.
            Card card = new Card();
            card.setCardTemplateId(templateId);
            card.setCardInstanceId(queryCard.getCardId());
            card.setAbilityName(queryCard.getName());
            card.setCardTemplateUrl(url);
            card.setParameters(parameters);
            card.setCardTemplateIntegritySign(queryCard.getCardTemplateIntegritySign());
            card.setAppMinPlatformVer(queryCard.getMinPlatformVer());
            card.setAppPkgName(queryCard.getAppPkgName());
            cards.add(card);
        }
    }

    /**
     * An empty list shows the no-data state and hides the portrait controls with INVISIBLE.
     * Otherwise the controls and list are shown and a CardJsChecker is started on the same list.
     * The adapter is refreshed only in onComplete, so cards appear after the checker reports
     * completion rather than immediately.
     */
    public final void showCards() {
        if (cards.isEmpty()) {
            HagLogger.logWarn(TAG, "the card list is empty");
            showNoData();
            portraitControls.setVisibility(View.INVISIBLE);
            return;
        }

        HagLogger.logInfo(TAG, "card size:" + cards.size());
        portraitControls.setVisibility(View.VISIBLE);
        if (resultList != null) {
            resultList.setVisibility(View.VISIBLE);
            showNoDataImage();
        }

        CardJsChecker checker = new CardJsChecker(cards, new CardJsChecker.CheckCallback() {
            @Override
            public void onComplete() {
                if (cardAdapter == null) {
                    return;
                }
                cardAdapter.stopAndDestroyAll();
                cardAdapter.notifyDataSetChanged();
            }
        }, getContext());
        checker.start();
    }

    @Override
    public void initData() {
        super.initData();
    }

    /**
     * Empties the shared list and resets the adapter's cards, but leaves the list view's
     * visibility unchanged.
     */
    @Override
    public void onSubscribed() {
        super.onSubscribed();
        cards.clear();
        if (cardAdapter == null) {
            return;
        }
        cardAdapter.stopAndDestroyAll();
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * The font size and dark mode buttons both open the display settings. portrait_change exists
     * in both control groups and both toggle orientation.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.portrait_change:
                changeOrientation();
                break;
            case R.id.hwbtn_font_size:
            case R.id.hwbtn_dark_mode:
                ActivityUtil.openDisplaySettings(getActivity());
                break;
            default:
                break;
        }
    }

    /**
     * After super.onDestroy, the adapter is asked to destroy all of its cards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cardAdapter != null) {
            cardAdapter.destroyAll();
        }
    }

    /**
     * Pause, resume and stop are each forwarded to every card through the adapter, when the
     * adapter exists.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (cardAdapter != null) {
            cardAdapter.pauseAll();
        }
    }

    @Override
    public void onResume() {
        HagLogger.logInfo(TAG, "onResume...");
        super.onResume();
        if (cardAdapter != null) {
            cardAdapter.resumeAll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cardAdapter != null) {
            cardAdapter.stopAll();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        HagLogger.logInfo(TAG, "onViewCreated...");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * resultList and context come from the base class and must be set by super.initContent before
     * the adapter is created. The portrait controls start INVISIBLE until cards exist, and the
     * landscape controls start GONE. The landscape group wires only its orientation button.
     */
    @Override
    public void initContent(@Nullable Bundle savedInstanceState, View fragmentView) {
        super.initContent(savedInstanceState, fragmentView);
        cardAdapter = new OnlineCardAdapter(cards, context);
        resultList.setAdapter(cardAdapter);
        portraitControls = fragmentView.findViewById(R.id.ll_changes);
        landscapeControls = fragmentView.findViewById(R.id.ll_land_changes);

        portraitControls.setVisibility(View.INVISIBLE);
        landscapeControls.setVisibility(View.GONE);
        portraitControls.findViewById(R.id.hwbtn_font_size).setOnClickListener(this);
        portraitControls.findViewById(R.id.hwbtn_dark_mode).setOnClickListener(this);
        portraitControls.findViewById(R.id.portrait_change).setOnClickListener(this);

        landscapeControls.findViewById(R.id.portrait_change).setOnClickListener(this);
    }

    /**
     * A null list only hides the portrait controls and leaves any previous cards on screen. Null
     * intents are skipped, but each intent's ability list is iterated directly. Example: two
     * intents, each with one ability of three commands, where one command in each lacks a body,
     * produce four cards.
     */
    @Override
    public void renderInquiryResults(List<InquiryResultIntent> inquiryResultIntents) {
        if (null == inquiryResultIntents) {
            portraitControls.setVisibility(View.INVISIBLE);
            return;
        }
        clearCards();
        for (InquiryResultIntent inquiryResultIntent : inquiryResultIntents) {
            if (null == inquiryResultIntent) {
                HagLogger.logWarn(TAG, "inquiryResultIntent is null!");
                continue;
            }
            List<InquiryAbilityReply> inquiryResultAbilityList = inquiryResultIntent.getAbilities();
            for (InquiryAbilityReply inquiryAbilityReply : inquiryResultAbilityList) {
                List<InquiryResultCommand> inquiryResultCommands = inquiryAbilityReply.getCommands();
                addCardsFromCommands(inquiryResultCommands);
            }

        }
        showCards();
    }

    /**
     * Both control groups are hidden with INVISIBLE on a network error, so neither can be tapped.
     */
    @Override
    public void showNetError() {
        super.showNetError();
        landscapeControls.setVisibility(View.INVISIBLE);
        portraitControls.setVisibility(View.INVISIBLE);
    }
}
