/*
 * Collects a multi-round voice utterance, an optional API key and the parent's slot list, and
 * builds a ContentReqParam marked as multi-round. initViews reads the API key and utterance flags
 * from the arguments and reveals or hides the matching rows. Each request is flagged to connect to
 * the previous one while a content query result is still in progress. restoreFromHistory refills
 * the utterance, the API key and the slots. fillFromHistory runs the parent's restore and then
 * refills only the API key and the slots. The lifecycle overrides only log each stage.
 */
package app.assistant.query.input;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.assistant.ability.result.QueryItemManager;
import app.intent.content.ui.ContentQueryResultFragment;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.InputParams;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.hag.assistant.bean.qr.TriggerType;
import com.huawei.hag.assistant.widget.ClearIconTextLayout;
import huawei.widget.HwTextView;

import java.util.List;

/**
 * qr request parameters to support multi-round voice utterance and slot list
 *
 */
public class MultiRoundVoiceQueryFragment extends SlotQueryFragment {
    private static final String TAG = "MultiRoundVoiceQueryFragment";

    public ClearIconTextLayout multiWheelLayout;

    /**
     * Set from the "need_api_key" argument in initViews. buildContentReqParam checks this field,
     * while focus clearing and refill check isNeedApiKey().
     */
    public boolean needApiKey;

    /**
     * Whether the utterance input is shown
     */
    public boolean needUtterance;

    public HwTextView multiWheelLabel;

    public ClearIconTextLayout apiKeyNameLayout;

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        // Without arguments both flags stay false, so the utterance row ends up hidden and the API
        // key row is not revealed.
        if (getArguments() != null) {
            needApiKey = getArguments().getBoolean("need_api_key");
            needUtterance = getArguments().getBoolean("need_utterance");
        }
        multiWheelLayout = rootView.findViewById(R.id.et_multi_wheel);
        multiWheelLabel = rootView.findViewById(R.id.tv_multi_wheel);
        apiKeyNameLayout = rootView.findViewById(R.id.et_apikey_name);
        if (needApiKey) {
            rootView.findViewById(R.id.ll_api_key).setVisibility(View.VISIBLE);
        }

        // Hides the label together with the input so that no bare caption remains.
        if(!needUtterance) {
            multiWheelLabel.setVisibility(View.GONE);
            multiWheelLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_multi_round_voice_query;
    }

    public static MultiRoundVoiceQueryFragment newInstance(boolean needJumpParameters, boolean needApiKey, boolean needUtterance, @Nullable QueryHistory historyItem) {
        MultiRoundVoiceQueryFragment fragment = new MultiRoundVoiceQueryFragment();
        // The parent helper takes needApiKey before needJumpParameters, which is the reverse of
        // this method's parameter order.
        fragment.setArguments(fragment.createSlotUtteranceArguments(needApiKey, needJumpParameters, needUtterance, historyItem));
        return fragment;
    }

    @Override
    public void clearInputFocus() {
        if (isNeedApiKey()) {
            clearLayoutFocus(apiKeyNameLayout);
        }
        clearLayoutFocus(multiWheelLayout);
        if (rootView != null) {
            rootView.clearFocus();
        }
    }

    @Override
    public ContentReqParam buildContentReqParam() {
        ContentReqParam contentReqParam = new ContentReqParam();
        contentReqParam.setMultiRoundVoice(true);
        // The request links to the last one only if a content query is still in progress when the
        // request is built.
        contentReqParam.setConnectToLast(ContentQueryResultFragment.isQueryInProgress());
        // Slots are sent only when the parent list is non-empty.
        List<SlideSlotInfo> slotList = getSlotList();
        if (slotList != null && slotList.size() > 0) {
            contentReqParam.setSlotReqList(slotList);
        }
        if (needApiKey) {
            contentReqParam.setApiKey(getApiKeyText());
        }
        // The utterance is always set, even when its row is hidden.
        contentReqParam.setUtterance(getUtteranceText());
        return contentReqParam;
    }

    @Override
    public int getTriggerType() {
        return TriggerType.VOICE.getValue();
    }

    @Override
    public void restoreFromHistory() {
        if (queryHistory != null) {
            // Fills every field from the history inputs saved for the voice trigger. Nothing
            // changes when no such entry exists.
            InputParams inputParams = QueryItemManager.findInputParams(queryHistory.getInputParams(), getTriggerType());
            if (inputParams != null) {
                fillInputs(inputParams);
            }
        }
    }

    @Override
    public void fillFromHistory() {
        super.fillFromHistory();
        if (queryHistory != null) {
            // Unlike restoreFromHistory, this leaves the utterance field as it is and restores
            // only the API key and the slots.
            InputParams query = QueryItemManager.findInputParams(queryHistory.getInputParams(), getTriggerType());
            if (query != null) {
                fillApiKeyAndSlots(query);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HagLogger.logInfo(TAG, "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        HagLogger.logInfo(TAG, "onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        HagLogger.logInfo(TAG, "onViewCreated");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        HagLogger.logInfo(TAG, "onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HagLogger.logInfo(TAG, "onDestroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        HagLogger.logInfo(TAG, "onresume");
    }

    @Override
    public void onPause() {
        super.onPause();
        HagLogger.logInfo(TAG, "onPause");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Must be called after initViews, which assigns apiKeyNameLayout.
     */
    public String getApiKeyText() {
        return apiKeyNameLayout.getText().toString();
    }

    public final String getUtteranceText() {
        return multiWheelLayout == null ? "" : multiWheelLayout.getText().toString();
    }

    /**
     * A null entry is ignored. Otherwise the API key is written only when it is required, and the
     * saved slots go to setSlotList.
     */
    public final void fillApiKeyAndSlots(@Nullable InputParams inputParams) {
        if (inputParams == null) {
            return;
        }
        if (isNeedApiKey()) {
            setLayoutText(apiKeyNameLayout, inputParams.getApiKey());
        }
        setSlotList(inputParams.getSlots());
    }

    /**
     * Does the same as fillApiKeyAndSlots and also writes the saved utterance into the multi-round
     * field.
     */
    public final void fillInputs(@Nullable InputParams inputParams) {
        if (inputParams == null) {
            return;
        }
        if (isNeedApiKey()) {
            setLayoutText(apiKeyNameLayout, inputParams.getApiKey());
        }
        setLayoutText(multiWheelLayout, inputParams.getUtterance());
        setSlotList(inputParams.getSlots());
    }
}
