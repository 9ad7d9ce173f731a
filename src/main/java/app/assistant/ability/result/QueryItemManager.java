/*
 * Builds the query input tabs for a query history and turns the selected tab's input into a
 * ContentReqParam. addSubTabsForTypes creates one sub tab and one BaseQueryFragment for each known
 * trigger type and adds them to the pager adapter together, so a tab's position doubles as its
 * page index. startQuery reads the selected page, validates it, and fills the request from the
 * shared queryHistory plus the input params of every page. It then hands the request to
 * QueryCallback. checkFastViewThenQuery runs fast view engine initialization first when needed,
 * and tabs must be added before a query can start.
 */
package app.assistant.ability.result;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.assistant.adapter.CardTabPagerAdapter;
import app.assistant.query.input.BarcodeQueryFragment;
import app.assistant.query.input.BaseQueryFragment;
import app.assistant.query.input.ImageQueryFragment;
import app.assistant.query.input.KeywordsContentQueryFragment;
import app.assistant.query.input.KeywordsQueryFragment;
import app.assistant.query.input.MultiRoundVoiceQueryFragment;
import app.assistant.query.input.VoiceQueryFragment;
import app.util.ResUtil;
import app.util.SlotListUtil;
import app.util.HagLogger;
import app.util.ToastUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.InputParams;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.qr.TriggerType;
import com.huawei.support.widget.HwSubTabWidget;

import inquiry.service.FastViewEngineInit;

import java.util.ArrayList;
import java.util.List;

/**
 * output query item
 *
 */

public class QueryItemManager {
    private static final String TAG = "QueryItemManager";
    public CardTabPagerAdapter pagerAdapter;
    public HwSubTabWidget subTabWidget;
    public QueryHistory queryHistory;

    /**
     * constructor and basic params;
     *
     */
    public QueryItemManager(CardTabPagerAdapter pagerAdapter, HwSubTabWidget subTabWidget, QueryHistory queryHistory) {
        this.subTabWidget = subTabWidget;
        this.pagerAdapter = pagerAdapter;
        this.queryHistory = queryHistory;
    }

    /**
     * query with trigger channel and callback
     *
     */
    public static void queryWith(QueryItemManager manager, int channel, QueryCallback queryCallback) {
        // This static entry point is used from the engine-init listener; it runs startQuery on the
        // given manager, which must not be null.
        manager.startQuery(channel, queryCallback);
    }

    /**
     * add sub tab items for different In params
     *
     */
    public void addSubTabsForTypes(boolean isFastView, boolean isCommunity, boolean isHerw) {
        // Tabs appear in the order of the parsed trigger-type list, and only the tab whose type
        // equals the history's user query type is selected. For example, with types [1, 3] and
        // user query type 3, the second tab is selected.
        List<Integer> types = SlotListUtil.parseIntList(queryHistory.getTriggerTypes());
        int currentType = queryHistory.getUserQueryType();

        for (Integer type : types) {
            addTriggerSubTab(type, currentType == type, isFastView, isCommunity, isHerw);
        }
    }

    /**
     * get query history including triggerType and inputs
     *
     */
    public QueryHistory getQueryHistory() {
        // The history is created lazily, and its input params are refreshed from all pages on
        // every call, so the returned object reflects the current tab contents.
        if (queryHistory == null) {
            queryHistory = new QueryHistory();
        }
        queryHistory.setInputParams(collectInputParams());
        return queryHistory;
    }

    /**
     * collect input params
     *
     */
    public List<InputParams> collectInputParams() {
        List<InputParams> lst = new ArrayList<>(1);
        if (queryHistory == null) {
            queryHistory = new QueryHistory();
        }
        // One InputParams is added for each page that is a BaseQueryFragment, in page order; other
        // pages are skipped, and with no pages the list is empty.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof BaseQueryFragment) {
                BaseQueryFragment baseQueryFragment = (BaseQueryFragment) fragment;
                lst.add(baseQueryFragment.buildInputParams());
            }
        }
        return lst;
    }

    /**
     * restore from cache
     *
     */
    public void initCacheData() {
        HagLogger.logInfo(TAG, "initCacheData");
        // Each query fragment restores its own inputs from the history; pages of other types are
        // left alone.
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            Fragment fragment = pagerAdapter.getItem(i);
            if (fragment instanceof BaseQueryFragment) {
                ((BaseQueryFragment) fragment).restoreFromHistory();
            }
        }
    }

    /**
     * add a single sub tab for trigger types
     *
     */
    public void addTriggerSubTab(Integer type, boolean selected, boolean isFastView, boolean isCommunity,
                                 boolean isHerw) {
        // A type matching none of the four known values is only logged, so it produces no tab and
        // no page.
        if (type == TriggerType.KEYWORDS.getValue()) {
            addKeywordsSubTab(selected, isFastView, isCommunity);
        } else if (type == TriggerType.VOICE.getValue()) {
            String name = ResUtil.getString(R.string.voice);
            // In fast view mode voice input uses the multi-round fragment; otherwise it uses the
            // single voice fragment.
            if (isFastView) {
                addSubTab(type, name, MultiRoundVoiceQueryFragment.newInstance(true, true, true, queryHistory), selected);
            } else {
                addSubTab(type, name, VoiceQueryFragment.newInstance(false, false, queryHistory), selected);
            }
        } else if (type == TriggerType.BARCODE.getValue()) {
            String name = ResUtil.getString(R.string.bar_code);
            addSubTab(type, name, BarcodeQueryFragment.newInstance(isFastView, queryHistory), selected);
        } else if (type == TriggerType.IMAGE.getValue()) {
            String name = ResUtil.getString(R.string.images);
            addSubTab(type, name, ImageQueryFragment.newInstance(isFastView, queryHistory), selected);
        } else {
            HagLogger.logWarn(TAG, "addNoItem");
        }
    }

    /**
     * clear input focus
     *
     */
    public void clearViewFocus() {
        BaseQueryFragment choosedFragment = getSelectedFragment(pagerAdapter, subTabWidget);
        if (choosedFragment == null) {
            HagLogger.logWarn(TAG, "clearViewFocus choosedFragment = null");
            return;
        }
        choosedFragment.clearInputFocus();
    }

    public final void addKeywordsSubTab(boolean selected, boolean isFastView, boolean isCommunity) {
        String name = ResUtil.getString(R.string.keyword);
        // The community flag only reaches the non-fast-view keywords fragment; fast view always
        // uses the content fragment.
        if (isFastView) {
            addSubTab(TriggerType.KEYWORDS.getValue(), name, KeywordsContentQueryFragment.newInstance(true, true, queryHistory), selected);
        } else {
            addSubTab(TriggerType.KEYWORDS.getValue(), name, KeywordsQueryFragment.newInstance(isCommunity, false, queryHistory), selected);
        }
    }

    /**
     * add a single item
     *
     */
    public void addSubTab(int triggerChannel, String tabName, BaseQueryFragment fragment, boolean selected) {

        // The trigger type is stored as the sub tab's tag. Tab and fragment go to the adapter in
        // one call, which keeps their positions aligned.
        HwSubTabWidget.SubTab subTab = subTabWidget.newSubTab(tabName);
        subTab.setTag(triggerChannel);
        pagerAdapter.addSubTab(subTab, fragment, fragment.getArguments(), selected);
    }

    /**
     * get the item currently selected
     *
     */
    public BaseQueryFragment getSelectedFragment(CardTabPagerAdapter pagerAdapter, HwSubTabWidget subTabWidget) {
        // The selected tab position is used directly as the adapter page index; a page that is not
        // a BaseQueryFragment gives null.
        Fragment fragment = pagerAdapter.getItem(subTabWidget.getSelectedSubTabPostion());
        if (fragment instanceof BaseQueryFragment) {
            return (BaseQueryFragment) fragment;
        }
        return null;
    }

    public final void startQuery(int channel, QueryCallback queryCallback) {
        // Each guard returns without calling the callback, so a caller waiting for onParamReady
        // gets nothing when the adapter, the widget or the tab list is missing or empty.
        if (pagerAdapter == null) {
            HagLogger.logWarn(TAG, "mFragmentPagerAdapter = null");
            return;
        }
        if (subTabWidget == null) {
            HagLogger.logWarn(TAG, "mTab = null");
            return;
        }
        if (subTabWidget.getSubTabCount() == 0 || pagerAdapter.getCount() == 0) {
            HagLogger.logError(TAG, "tab size = 0");
            return;
        }
        BaseQueryFragment choosedFragment = getSelectedFragment(pagerAdapter, subTabWidget);
        if (choosedFragment == null) {
            HagLogger.logWarn(TAG, "start query choosedFragment = null");
            return;
        }

        // A non-empty validation message names a required field left empty. It is inserted into
        // the must_input text and shown as a toast, and the query stops.
        String couldNotBeEmptyName = choosedFragment.getValidationMessage();
        // verify if the text field are not empty
        if (!TextUtils.isEmpty(couldNotBeEmptyName)) {
            String errorMsg = ResUtil.getStringWithArgs(R.string.must_input, couldNotBeEmptyName);
            ToastUtil.showToast(errorMsg);
            return;
        }

        // build contentReqParam
        ContentReqParam contentReqParam = choosedFragment.buildContentReqParam();
        // The logged impType is the fragment's own value. The next lines overwrite it and the
        // other fields with the history's values, so only the trigger type comes from the selected
        // fragment.
        HagLogger.logInfo(TAG, "start query type = " + contentReqParam.getImpType());

        contentReqParam.setToken(queryHistory.getToken());
        contentReqParam.setTriggerType(choosedFragment.getTriggerType());
        contentReqParam.setTriggerTypes(queryHistory.getTriggerTypes());
        contentReqParam.setImpType(queryHistory.getImpType());
        contentReqParam.setAbilityName(queryHistory.getAbilityName());
        contentReqParam.setIntentionName(queryHistory.getIntentionName());
        contentReqParam.setLabel(queryHistory.getLabel());
        contentReqParam.setIntentionId(queryHistory.getIntentionId());
        contentReqParam.setChannel(channel);
        // Input params come from every page, not only the selected one, so values typed in other
        // tabs are sent as well.
        List<InputParams> inputParams = collectInputParams();
        contentReqParam.setInputParamsList(inputParams);
        HagLogger.logInfo(TAG, "contentReqParam ===" + contentReqParam.toString());

        // to start query
        HagLogger.logInfo(TAG, "subscribe");
        // With a null callback the request is built and then discarded.
        if (queryCallback != null) {
            queryCallback.onParamReady(contentReqParam);
        }
    }

    /**
     * find input params by trigger type
     *
     */
    public static InputParams findInputParams(List<InputParams> inputParamsList, int triggerType) {
        // This never returns null: a null list or no matching trigger type yields a fresh
        // InputParams, and with duplicates the first match wins.
        if (inputParamsList == null) {
            return new InputParams();
        }
        for (InputParams param : inputParamsList) {
            if (param.getTriggerType() == triggerType) {
                return param;
            }
        }
        return new InputParams();
    }

    /**
     * check if fast view engine initiation has success before starting the query
     *
     */
    public void checkFastViewThenQuery(boolean isFastView, int channel, QueryCallback callback, Fragment fragment) {
        HagLogger.logInfo(TAG, "checkFastViewEngineInit");
        // The fragment is only used to get an activity for engine initialization, so it is not
        // touched when isFastView is false or the SDK is already ready.
        if (!isFastView) {
            startQuery(channel, callback);
            return;
        }
        if (FastViewEngineInit.isSdkReady()) {
            startQuery(channel, callback);
        } else {
            FastViewEngineInit fastViewEngineInit = new FastViewEngineInit(fragment.getActivity());
            fastViewEngineInit.setListener(new FastViewEngineInit.InitListener() {
                @Override
                public void onInitResult(boolean isSuccess) {
                    // Initialization is asynchronous. On success the query runs on this manager;
                    // on failure only a toast is shown and the callback is never called.
                    if (isSuccess) {
                        QueryItemManager.queryWith(QueryItemManager.this, channel, callback);
                    } else {
                        ToastUtil.showToast(R.string.fast_load_update_message);
                    }
                }
            });
            fastViewEngineInit.init();
        }
    }

    /**
     * remove unused views of the selected fragment
     *
     */
    public void clearNoUseViews() {
        BaseQueryFragment choosedFragment = getSelectedFragment(pagerAdapter, subTabWidget);
        if (choosedFragment == null) {
            HagLogger.logWarn(TAG, "clearNoUseViews choosedFragment = null");
            return;
        }
        // Only the selected page drops its empty slots; the other pages keep theirs.
        choosedFragment.removeEmptySlots();
    }

    /**
     * callback of query operation
     *
     */
    public interface QueryCallback {

        /**
         * trigger query when ContentReqParam input is ready
         *
         */
        void onParamReady(ContentReqParam contentReqParam);
    }
}
