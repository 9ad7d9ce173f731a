/*
 * Collects a single-round voice utterance, an optional API key and the parent's slot list into a
 * ContentReqParam with the multi-round flag cleared. newInstance stores the flags through the
 * parent helper. initViews reads the API key flag back and reveals the key row. fillFromHistory
 * runs the parent's restore, then refills the API key and the utterance from the voice-trigger
 * entry in the history.
 */
package app.assistant.query.input;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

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
 * qr request parameters to support voice utterance and slot list
 *
 */
public class VoiceQueryFragment extends SlotQueryFragment {

    public ClearIconTextLayout utteranceLayout;

    /**
     * Read from the "need_api_key" argument in initViews. buildContentReqParam checks this field,
     * while focus clearing and refill check isNeedApiKey().
     */
    public boolean needApiKey;

    public ClearIconTextLayout apiKeyNameLayout;

    public static VoiceQueryFragment newInstance(boolean needJumpParameters, boolean needApiKey, @Nullable QueryHistory historyItem) {
        VoiceQueryFragment fragment = new VoiceQueryFragment();
        // The parent helper takes needApiKey before needJumpParameters, which is the reverse of
        // this method's parameter order.
        fragment.setArguments(fragment.createSlotArguments(needApiKey, needJumpParameters, historyItem));
        return fragment;
    }

    @Override
    public void initViews(View rootView) {
        super.initViews(rootView);
        if (getArguments() != null) {
            needApiKey = getArguments().getBoolean("need_api_key");
        }
        utteranceLayout = rootView.findViewById(R.id.et_single_wheel);
        apiKeyNameLayout = rootView.findViewById(R.id.et_apikey_name);
        if (needApiKey) {
            rootView.findViewById(R.id.ll_api_key).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void clearInputFocus() {
        if (isNeedApiKey()) {
            clearLayoutFocus(apiKeyNameLayout);
        }
        clearLayoutFocus(utteranceLayout);
        if (rootView != null) {
            rootView.clearFocus();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_voice_query;
    }

    @Override
    public ContentReqParam buildContentReqParam() {
        ContentReqParam contentReqParam = new ContentReqParam();
        List<SlideSlotInfo> slotList = getSlotList();
        // Slots are attached only when the list is non-empty.
        if (slotList != null && slotList.size() > 0) {
            contentReqParam.setSlotReqList(slotList);
        }
        if (needApiKey) {
            contentReqParam.setApiKey(getApiKeyText());
        }
        // Marks the request single-round and leaves the connect-to-last flag unset, unlike the
        // multi-round fragment.
        contentReqParam.setMultiRoundVoice(false);
        contentReqParam.setUtterance(getUtteranceText());
        return contentReqParam;
    }

    @Override
    public int getTriggerType() {
        return TriggerType.VOICE.getValue();
    }

    @Override
    public void fillFromHistory() {
        super.fillFromHistory();
        if (queryHistory != null) {
            // Uses the entry saved for the voice trigger, the same trigger value the multi-round
            // fragment uses. No entry leaves the fields unchanged here.
            InputParams query = QueryItemManager.findInputParams(queryHistory.getInputParams(), getTriggerType());
            if (query != null) {
                fillInputs(query);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        return utteranceLayout == null ? "" : utteranceLayout.getText().toString();
    }

    /**
     * Writes the API key only when it is required and always writes the utterance. Slots are not
     * touched here.
     */
    public final void fillInputs(@Nullable InputParams inputParams) {
        if (inputParams == null) {
            return;
        }
        if (isNeedApiKey()) {
            setLayoutText(apiKeyNameLayout, inputParams.getApiKey());
        }
        setLayoutText(utteranceLayout, inputParams.getUtterance());
    }
}
