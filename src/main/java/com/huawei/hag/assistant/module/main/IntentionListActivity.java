/*
 * Shows the intents carried by a scanned QR code, grouped by trigger type, and opens the one the
 * user taps. start() passes the QrCode as the parcelable extra "qrCode", and initData reads it
 * back and groups its intents with groupIntentsByType. It then flattens the groups into one list,
 * with a title row before each group's intents, and gives that list to IntentionListAdapter. The
 * adapter calls back onIntentSelected, which builds a QueryHistory from the QrCode and the chosen
 * intent and hands it to ActivityUtil.jumpByTriggerType. initData sets the adapter on
 * recyclerView, so initViews must have assigned it first.
 */
package com.huawei.hag.assistant.module.main;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.IntentBean;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.bean.qr.SlideSlotInfo;
import com.huawei.hag.assistant.bean.qr.SlotInfo;
import com.huawei.hag.assistant.bean.qr.SlotMeta;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

import app.assistant.adapter.IntentionListAdapter;
import app.util.AbilityUtils;
import app.util.ActivityUtil;
import app.util.ConfigStore;
import app.util.HagLogger;
import app.util.SlotListUtil;
import app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class IntentionListActivity extends BaseActivity implements IntentionListAdapter.IntentClickListener {
    public RecyclerView recyclerView;

    /**
     * Set in initData from the launch extra and left null if the extra is missing.
     * onIntentSelected checks it for null; groupIntentsByType does not and relies on initData's
     * check.
     */
    public QrCode qrCode;

    /**
     * Time in milliseconds of the last accepted click. It starts at 0, so the first click always
     * passes the debounce.
     */
    public long lastClickTime;
    public static void start(Context context, QrCode qrCode) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, IntentionListActivity.class);
        intent.putExtra("qrCode", qrCode);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            HagLogger.logError("IntentionListActivity", "start activity fail :" + exception.getMessage());
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_intention_list;
    }

    @Override
    public void initViews() {
        recyclerView = findViewById(R.id.hrv_intention);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setToolbarTitle("");
    }

    /**
     * Keys are mapped trigger types and values are clones of the intents that list them. An intent
     * whose raw types map to 1 and 3 yields one clone in group 1 and one in group 3, each tagged
     * with its group. The map is empty when there are no intents or every type maps to 4. It is a
     * HashMap, so callers see the groups in its iteration order, not in order of key.
     */
    public final Map<Integer, List<IntentBean>> groupIntentsByType() {
        Map<Integer, List<IntentBean>> groupIntentsByType = new HashMap<>();
        List<IntentBean> intents = qrCode.getIntents();
        if (intents == null || intents.isEmpty()) {
            return groupIntentsByType;
        }

        for (IntentBean intent : intents) {
            List<Integer> triggerTypes = intent.getTriggerType();
            if (triggerTypes == null) {
                continue;
            }

            for (Integer type : triggerTypes) {
                int triggerType = AbilityUtils.mapTriggerType(type);
                // 4 marks a trigger type that cannot be grouped
                if (triggerType == 4) {
                    HagLogger.logWarn("IntentionListActivity", "invalid triggertype" + type);
                    continue;
                }
                List<IntentBean> intentTypeList = groupIntentsByType.get(triggerType);
                // A new list is put into the map only after a clone has been added to it, so no
                // group in the result is empty.
                if (intentTypeList == null) {
                    intentTypeList = new ArrayList<>();
                }

                if (intentTypeList.contains(intent)) {
                    continue;
                }
                // Each group gets its own clone so that setting reallyTriggerType for one group
                // does not overwrite the value seen by another group holding the same intent.
                Object cloneObeject = intent.clone();
                if (cloneObeject instanceof IntentBean) {
                    IntentBean intentBean = (IntentBean) cloneObeject;
                    intentBean.setReallyTriggerType(triggerType);
                    intentTypeList.add(intentBean);
                    groupIntentsByType.put(triggerType, intentTypeList);
                }
            }
        }
        return groupIntentsByType;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        SafeIntent safeIntent = new SafeIntent(getIntent());
        qrCode = safeIntent.getParcelableExtra("qrCode");
        if (qrCode == null) {
            HagLogger.logError("IntentionListActivity", "the qrcode is null");
            return;
        }
        String abilityName = qrCode.getAbilityName();
        if (!TextUtils.isEmpty(abilityName)) {
            setToolbarTitle(abilityName);
        }
        Map<Integer, List<IntentBean>> groupIntentsByType = groupIntentsByType();
        // With no usable groups, there is nothing to list. The activity shows a toast, finishes,
        // and returns before any adapter is set.
        if (groupIntentsByType.size() == 0) {
            ToastUtil.showToast(R.string.parse_qr_code_fail);
            HagLogger.logError("IntentionListActivity", "no invalid intentions");
            finish();
            return;
        }
        Set<Entry<Integer, List<IntentBean>>> intentsSet = groupIntentsByType.entrySet();
        ConfigStore configStore = ConfigStore.getInstance(this);
        List<IntentBean> intents = new ArrayList<>();
        // Each known group adds its title row and then its intents. A key other than 1, 2 or 3 is
        // logged, and its intents are dropped from the list.
        for (Entry<Integer, List<IntentBean>> intentEntries : intentsSet) {
            int type = intentEntries.getKey();
            HagLogger.logDebug("IntentionListActivity", "type" + type);
            List<IntentBean> typeIntents = intentEntries.getValue();
            IntentBean typeBean = new IntentBean();
            // display type 1 is the section title row
            typeBean.setDisplayType(1);
            if (type == 1) {
                typeBean.setName(getString(R.string.user_intent));
                intents.add(typeBean);
                intents.addAll(typeIntents);
            } else if (type == 2) {
                typeBean.setName(getString(R.string.event_intent));
                intents.add(typeBean);
                intents.addAll(typeIntents);
                // Types 2 and 3 both record the scan of an event ability in ConfigStore, which
                // shows the account sign-in on the Me tab; type 1 does not.
                configStore.setScanQrSuccess(true);
            } else if (type == 3) {
                typeBean.setName(getString(R.string.permanent_intent));
                intents.add(typeBean);
                intents.addAll(typeIntents);
                configStore.setScanQrSuccess(true);
            } else {
                HagLogger.logWarn("IntentionListActivity", "unknown type intent:" + type);
            }

        }

        IntentionListAdapter adapter = new IntentionListAdapter(intents);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onIntentSelected(IntentBean intent) {
        long currClickTime = System.currentTimeMillis();
        // Clicks less than 1000 ms after the last accepted one are ignored. With the last accepted
        // click at 5000, a click at 5800 gives 800, which is ignored and leaves lastClickTime at
        // 5000. A click at 6100 gives 1100, which is accepted. The time is recorded before the
        // null check, so a click with a null intent still starts a new window.
        if (currClickTime - lastClickTime < 1000) {
            HagLogger.logInfo("IntentionListActivity", "The interval for clicking the connection is too short");
            return;
        } else {
            lastClickTime = currClickTime;
        }
        if (qrCode == null || intent == null) {
            return;
        }

        QueryHistory history = new QueryHistory();
        history.setToken(qrCode.getToken());
        history.setAbilityName(qrCode.getAbilityName());
        history.setIntentionId(intent.getId());
        history.setLabel(intent.getLabel());
        history.setIntentionName(intent.getName());
        history.setImpType(intent.getImpType());
        // reallyTriggerType is the group the tapped clone was listed under. triggerTypes keeps the
        // intent's full raw list joined together, and userQueryType takes its first raw entry.
        int realTriggerType = intent.getReallyTriggerType();
        history.setTriggerTypes(SlotListUtil.joinIntList(intent.getTriggerType()));
        history.setReallyTriggerType(realTriggerType);
        history.setUserQueryType(intent.getTriggerType().get(0));
        // Slots are converted only when the intent has slot infos, and are otherwise left unset on
        // the history.
        if (intent.getSlotInfos() != null) {
            history.setSlot(convertSlots(intent.getSlotInfos()));
        }
        ActivityUtil.jumpByTriggerType(IntentionListActivity.this, history);
    }

    /**
     * Turns each element's meta string into a SlideSlotInfo keeping name, type and size, using
     * AbilityUtils.parseSlotMeta. An element that is not a SlotInfo is skipped, so the result can
     * be shorter than the input. slotInfos must be non-null, which the only caller checks.
     */
    public final List<SlideSlotInfo> convertSlots(List<SlotInfo> slotInfos) {
        List<SlideSlotInfo> slots = new ArrayList<>();
        int size = slotInfos.size();
        int i = 0;
        while (i < size) {
            Object slotInfoObject = slotInfos.get(i);
            if (!(slotInfoObject instanceof SlotInfo)) {
                i++;
                continue;
            }
            SlotInfo slotInfo = (SlotInfo) slotInfoObject;
            SlotMeta metaObject = AbilityUtils.parseSlotMeta(slotInfo.getMeta());
            HagLogger.logDebug("IntentionListActivity", "slotMeta:" + metaObject);
            SlideSlotInfo mSlideView = new SlideSlotInfo();
            mSlideView.setName(metaObject.getName());
            mSlideView.setType(metaObject.getType());
            mSlideView.setSize(metaObject.getSize());
            slots.add(mSlideView);
            i++;
        }
        return slots;
    }
}
