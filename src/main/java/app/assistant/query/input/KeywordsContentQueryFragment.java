/*
 * Collects a keyword, an utterance, an optional API key and the parent form's slot list, and turns
 * them into a ContentReqParam for a keywords-triggered content query. initViews must run before
 * the text getters can return user input, because each getter returns an empty string while its
 * layout is still null. fillFromHistory runs the parent's restore first. It then reveals the API
 * key row and refills the three text fields and the slots from the history entry saved for the
 * keywords trigger.
 */
package app.assistant.query.input;

import android.view.View;

import app.assistant.ability.result.QueryItemManager;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.InputParams;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.hag.assistant.bean.qr.TriggerType;
import com.huawei.hag.assistant.widget.ClearIconTextLayout;

import java.util.List;

/**
 * Content query parameters to support keyword matching, utterance and slot list
 *
 */
public class KeywordsContentQueryFragment extends SlotQueryFragment {
    public ClearIconTextLayout keywordLayout;

    public ClearIconTextLayout apiKeyNameLayout;

    public View apiKeyLayout;

    public ClearIconTextLayout singleWheelLayout;

    /**
     * The parent helper takes needApiKey before needJumpParams, which is the reverse of this
     * method's parameter order.
     */
    public static KeywordsContentQueryFragment newInstance(boolean needJumpParams, boolean needApiKey, QueryHistory historyItem) {
        KeywordsContentQueryFragment fragment = new KeywordsContentQueryFragment();
        fragment.setArguments(fragment.createSlotArguments(needApiKey, needJumpParams, historyItem));
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        keywordLayout = rootView.findViewById(R.id.et_keyword);
        apiKeyNameLayout = rootView.findViewById(R.id.et_apikey_name);
        apiKeyLayout = rootView.findViewById(R.id.ll_api_key);
        singleWheelLayout = rootView.findViewById(R.id.et_single_wheel);
    }

    @Override
    public void clearInputFocus() {
        clearLayoutFocus(apiKeyNameLayout);
        clearLayoutFocus(keywordLayout);
        clearLayoutFocus(singleWheelLayout);
        if (rootView != null) {
            rootView.clearFocus();
        }
    }

    @Override
    public ContentReqParam buildContentReqParam() {
        ContentReqParam contentReqParam = new ContentReqParam();
        List<SlideSlotInfo> slotList = getSlotList();
        // An empty slot list is left off the request instead of being sent as an empty list.
        if (slotList != null && slotList.size() > 0) {
            contentReqParam.setSlotReqList(slotList);
        }
        // The key is read only when the parent reports that it is needed. Keyword and utterance
        // are always set, possibly as empty strings.
        if (isNeedApiKey()) {
            contentReqParam.setApiKey(getApiKeyText());
        }
        contentReqParam.setKeyword(getKeywordText());
        contentReqParam.setUtterance(getUtteranceText());
        return contentReqParam;
    }

    @Override
    public int getTriggerType() {
        return TriggerType.KEYWORDS.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_key_words_content_query;
    }

    @Override
    public void fillFromHistory() {
        super.fillFromHistory();
        if (isNeedApiKey() && apiKeyLayout != null) {
            apiKeyLayout.setVisibility(View.VISIBLE);
        }
        if (queryHistory != null) {
            // Looks up the saved inputs for the keywords trigger. A null result leaves the text
            // fields untouched here.
            InputParams inputParams = QueryItemManager.findInputParams(queryHistory.getInputParams(), getTriggerType());
            if (inputParams != null) {
                fillInputs(inputParams);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public final String getApiKeyText() {
        return apiKeyNameLayout == null ? "" : apiKeyNameLayout.getText().toString();
    }

    public final String getKeywordText() {
        return keywordLayout == null ? "" : keywordLayout.getText().toString();
    }

    public final String getUtteranceText() {
        return singleWheelLayout == null ? "" : singleWheelLayout.getText().toString();
    }

    /**
     * Overwrites all three text fields and the slot list. The API key field is written whether or
     * not the key row is shown.
     */
    public final void fillInputs(InputParams inputParams) {
        setLayoutText(keywordLayout, inputParams.getKeyword());
        setLayoutText(apiKeyNameLayout, inputParams.getApiKey());
        setLayoutText(singleWheelLayout, inputParams.getUtterance());
        setSlotList(inputParams.getSlots());
    }
}
