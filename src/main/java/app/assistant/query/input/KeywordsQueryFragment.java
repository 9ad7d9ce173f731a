/*
 * Builds a keywords-trigger request from a keyword, an optional API key and, when jump parameters
 * are on, an editable slot list. This class keeps the list itself in slotList and shows it through
 * a SlotAdapter on a RecyclerView. newInstance stores the jump flag in the arguments and initViews
 * binds the views. fillFromHistory then reads the flag back, shows or hides the slot section and
 * refills the fields from history. needJumpParams is set only in fillFromHistory, so it reads
 * false until that call. The add button grows the list up to 20 entries, and removeEmptySlots
 * trims blank rows.
 */
package app.assistant.query.input;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.assistant.adapter.SlotAdapter;
import app.assistant.ability.result.QueryItemManager;
import app.util.HagLogger;
import app.util.SlotListUtil;
import app.util.ToastUtil;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.InputParams;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.hag.assistant.bean.qr.TriggerType;
import com.huawei.hag.assistant.widget.ClearIconTextLayout;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.support.widget.HwButton;
import huawei.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * qr request parameters to support keyword matching and slot list
 *
 */
public class KeywordsQueryFragment extends BaseQueryFragment implements View.OnClickListener {
    private static final String TAG = "KeywordsQueryFragment";

    @SuppressWarnings("CPD-START")
    public ClearIconTextLayout keywordLayout;

    public ClearIconTextLayout apiKeyNameLayout;

    public View apiKeyLayout;
    @SuppressWarnings("CPD-END")

    public View slotLayout;

    public HwTextView slotTitleText;

    public HwButton addSlotButton;

    public RecyclerView slotRecyclerView;

    /**
     * 是否需要跳转参数，默认不需要
     */
    public boolean needJumpParams;

    /**
     * The same list object backs slotAdapter and is handed to the request. It is cleared in
     * setupSlotList and changed in place, so the adapter is notified after each change. The 4 is
     * only the initial capacity, not a limit.
     */
    public List<SlideSlotInfo> slotList = new ArrayList<>(4);

    public SlotAdapter slotAdapter;

    public static KeywordsQueryFragment newInstance(boolean needJumpParameters, boolean needApiKey, @Nullable QueryHistory historyItem) {
        KeywordsQueryFragment fragment = new KeywordsQueryFragment();
        Bundle args = fragment.createArguments(needApiKey, historyItem);
        // This key must match the one read back in fillFromHistory.
        args.putBoolean("need_jump_parameters", needJumpParameters);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initViews(View rootView) {
        keywordLayout = rootView.findViewById(R.id.et_keyword);
        apiKeyNameLayout = rootView.findViewById(R.id.et_apikey_name);
        apiKeyLayout = rootView.findViewById(R.id.ll_api_key);
        initSlotViews(rootView);
    }

    public final void initSlotViews(View rootView) {
        slotLayout = rootView.findViewById(R.id.ll_slot);
        slotTitleText = rootView.findViewById(R.id.tv_slot);
        addSlotButton = rootView.findViewById(R.id.hbtn_add_slot);
        slotRecyclerView = rootView.findViewById(R.id.rv_slots);
        // Clicks on the add button reach onClick below, which dispatches by view id.
        addSlotButton.setOnClickListener(this);
        slotTitleText.setText(R.string.redirect_params);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_key_words_query;
    }

    @Override
    public void clearInputFocus() {
        // The API key field is defocused only when the key is required.
        if (isNeedApiKey()) {
            clearLayoutFocus(apiKeyNameLayout);
        }
        clearLayoutFocus(keywordLayout);
        if (slotRecyclerView != null) {
            // 清除列表中的焦点
            slotRecyclerView.clearFocus();
        }
    }

    @Override
    public void removeEmptySlots() {
        super.removeEmptySlots();
        if(slotList != null && slotAdapter != null) {
            // Walks from the end so that removing index i does not shift entries still to be
            // checked. For example, with three rows where rows 1 and 2 are blank, i=2 is removed,
            // then i=1, and row 0 stays. A row is dropped only when its name, value and display
            // value are all empty.
            for(int i = slotList.size() - 1; i >= 0 ; i--) {
                SlideSlotInfo slotInfo = slotList.get(i);
                if(TextUtils.isEmpty(slotInfo.getName()) && TextUtils.isEmpty(slotInfo.getValue()) && TextUtils.isEmpty(slotInfo.getDisplayValue())) {
                    slotList.remove(i);
                }
            }
            slotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public ContentReqParam buildContentReqParam() {
        String keyword = getKeywordText();
        ContentReqParam contentReqParam = new ContentReqParam();
        // Slots are attached only when jump parameters are on and the list is non-empty. The
        // keyword is always set, as an empty string if its field was never bound.
        if (needJumpParams) {
            if (slotList != null && slotList.size() > 0) {
                contentReqParam.setSlotReqList(slotList);
            }
        }
        if (isNeedApiKey()) {
            contentReqParam.setApiKey(getApiKeyText());
        }
        contentReqParam.setKeyword(keyword);
        return contentReqParam;
    }

    @Override
    public int getTriggerType() {
        return TriggerType.KEYWORDS.getValue();
    }

    @Override
    public void fillFromHistory() {
        Bundle args = getArguments();
        SafeBundle bundleReader = new SafeBundle(args);
        // The flag must be read before setupSlotList, which branches on it.
        this.needJumpParams = bundleReader.getBoolean("need_jump_parameters");
        if (isNeedApiKey() && apiKeyLayout != null) {
            apiKeyLayout.setVisibility(View.VISIBLE);
        }
        // Clears slotList, so slots from history are added after this call and are not wiped by
        // it.
        setupSlotList();
        if (queryHistory != null) {
            InputParams inputParams = QueryItemManager.findInputParams(queryHistory.getInputParams(), getTriggerType());
            // When the saved entry matches the keywords trigger, its inputs fill the fields.
            // Otherwise copies of the history's own slots are appended.
            if (inputParams.getTriggerType() == getTriggerType()) {
                fillInputs(inputParams);
            } else {
                // 否则用历史记录中的槽位填充列表
                List<SlideSlotInfo> slides = SlotListUtil.copySlotList(queryHistory.getSlot());
                addSlots(slides);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the add-slot button is handled. Any other id does nothing.
            case R.id.hbtn_add_slot:
                addSlot();
                break;
            default:
                break;
        }

    }

    public final void addSlot() {
        int size = slotList.size();
        HagLogger.logDebug(TAG, "the size:" + size);
        // Caps the list at 20 entries. At size 19 a blank slot is added, making 20. At size 20 a
        // toast is shown instead. After an add, the adapter is refreshed and the result area
        // height is adjusted.
        if (size < 20) {
            SlideSlotInfo slideSlotAdd = new SlideSlotInfo();
            slotList.add(slideSlotAdd);
            slotAdapter.notifyDataSetChanged();
            adjustResultHeight();
        } else {
            ToastUtil.showToast(R.string.max_slot_number_toast);
        }
    }

    public final String getApiKeyText() {
        return apiKeyNameLayout == null ? "" : apiKeyNameLayout.getText().toString();
    }

    public final String getKeywordText() {
        return keywordLayout == null ? "" : keywordLayout.getText().toString();
    }

    public final void setupSlotList() {
        // Without jump parameters the whole slot section is hidden and no adapter is created, so
        // slotAdapter stays null in that mode.
        if(!needJumpParams) {
            slotLayout.setVisibility(View.GONE);
        } else {
            // Clearing first keeps the list from doubling if fillFromHistory runs again on the
            // same instance.
            slotList.clear();
            slotAdapter = new SlotAdapter(this, slotList, R.layout.item_deeplink_param);
            slotRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            slotRecyclerView.setHasFixedSize(true);
            slotRecyclerView.setAdapter(slotAdapter);
        }
    }

    public final void addSlots(List<SlideSlotInfo> slots) {
        // A null or empty argument leaves both the list and the adapter untouched.
        if (slots != null && slots.size() > 0) {
            slotList.addAll(slots);
            slotAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The API key and slots are applied only when their flags are on. Saved values for fields
     * hidden in this mode are ignored.
     */
    public final void fillInputs(@NonNull InputParams inputParams) {
        setLayoutText(keywordLayout, inputParams.getKeyword());
        if (isNeedApiKey()) {
            setLayoutText(apiKeyNameLayout, inputParams.getApiKey());
        }
        if (needJumpParams) {
            addSlots(inputParams.getSlots());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
