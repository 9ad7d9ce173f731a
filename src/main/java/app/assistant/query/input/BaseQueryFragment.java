/*
 * Shared base for the query input screens. Each subclass supplies a layout, binds its views,
 * validates its fields and builds a ContentReqParam, while this class drives the lifecycle and the
 * conversion to saved input parameters. onViewCreated reads need_api_key and
 * intent_query_information from the bundle written by createArguments, then calls initViews and
 * fillFromHistory in that order. buildInputParams stamps the subclass's trigger type onto the
 * built request before AbilityUtils converts it. The text and focus helpers ignore null views, so
 * subclasses can call them without checks.
 */
package app.assistant.query.input;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.assistant.queryresult.BaseAbilityQueryResultFragment;
import app.util.AbilityUtils;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.InputParams;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.qr.ImpType;
import com.huawei.hag.assistant.widget.ClearIconTextLayout;
import com.huawei.secure.android.common.intent.SafeBundle;
import com.huawei.support.widget.HwEditText;

public abstract class BaseQueryFragment extends Fragment {
    /**
     * Simple name of the concrete subclass, used as the log tag.
     */
    public String tag = getClass().getSimpleName();

    /**
     * The fragment's root view, set in onViewCreated.
     */
    public View rootView;

    /**
     * Filled from the arguments in onViewCreated and null when none was passed, which the
     * fillFromHistory implementations check for.
     */
    public QueryHistory queryHistory;

    public boolean needApiKey;

    public void setQueryHistory(QueryHistory queryHistory) {
        this.queryHistory = queryHistory;
    }

    public void setNeedApiKey(boolean needApiKey) {
        this.needApiKey = needApiKey;
    }

    public void adjustResultHeight() {
        // Picks the result container by impression type: CONTENT history uses the user-intent
        // frame, and any other type uses the default result frame. Only a
        // BaseAbilityQueryResultFragment there gets addQuickSearchOneSlotHeight; any other
        // fragment is just logged. queryHistory and the host activity are dereferenced without
        // checks, so both must be present.
        int resultContentId = R.id.result_content_frame;
        if (queryHistory.getImpType() == ImpType.CONTENT.getImpType()) {
            resultContentId = R.id.result_userintent_content_frame;
        }
        Fragment fragment = getActivity().getSupportFragmentManager()
            .findFragmentById(resultContentId);
        if (fragment instanceof BaseAbilityQueryResultFragment) {
            BaseAbilityQueryResultFragment baseAbilityQueryResultFragment =
                (BaseAbilityQueryResultFragment) fragment;
            HagLogger.logDebug(tag, "add layout height");
            baseAbilityQueryResultFragment.addQuickSearchOneSlotHeight();
        } else {
            HagLogger.logDebug(tag, "add layout height fail findfragment is not "
                + "BaseAbilityQueryResultFragment");
        }
    }

    public abstract ContentReqParam buildContentReqParam();

    public abstract int getTriggerType();

    /**
     * Empty hook; SlotQueryFragment overrides it to drop blank slot rows.
     */
    public void removeEmptySlots() {
    }

    /**
     * Default after a subclass's own checks pass: an empty string.
     */
    public String getValidationMessage() {
        return "";
    }

    public abstract void initViews(View view);

    /**
     * The trigger type is set after the subclass builds the request, so it always matches
     * getTriggerType.
     */
    public InputParams buildInputParams() {
        ContentReqParam contentReqParam = buildContentReqParam();
        contentReqParam.setTriggerType(getTriggerType());
        return AbilityUtils.toInputParams(contentReqParam);
    }

    /**
     * Reruns the same restore step that onViewCreated performs after initViews.
     */
    public void restoreFromHistory() {
        fillFromHistory();
    }

    public abstract void fillFromHistory();

    public abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // The order matters: the settings are read before initViews because initViews consults
        // isNeedApiKey, and the views are bound before fillFromHistory writes into them.
        HagLogger.logInfo(tag, "onViewCreated...");
        super.onViewCreated(view, savedInstanceState);
        rootView = view;

        final SafeBundle bundleReader = new SafeBundle(getArguments());
        setNeedApiKey(bundleReader.getBoolean("need_api_key"));
        setQueryHistory((QueryHistory) bundleReader.getParcelable("intent_query_information"));
        initViews(view);
        fillFromHistory();
    }

    public boolean isNeedApiKey() {
        return needApiKey;
    }

    public abstract void clearInputFocus();

    public void setLayoutText(ClearIconTextLayout clearIconTextLayout, String text) {
        // Skips only null text, so an empty string still overwrites the field.
        if (clearIconTextLayout != null && text != null) {
            clearIconTextLayout.setText(text);
        }
    }

    public void setEditText(HwEditText hwEditText, String text) {
        // Also skips empty text, so this helper can never clear a field.
        if (hwEditText != null && !TextUtils.isEmpty(text)) {
            hwEditText.setText(text);
        }
    }

    public void clearLayoutFocus(ClearIconTextLayout clearIconTextLayout) {
        if (clearIconTextLayout != null) {
            clearIconTextLayout.clearFocus();
        }
    }

    public void clearEditFocus(HwEditText hwEditText) {
        if (hwEditText != null) {
            hwEditText.clearFocus();
        }
    }

    public Bundle createArguments(boolean needApiKey, QueryHistory queryHistory) {
        // These keys must match the ones onViewCreated reads back.
        Bundle bundle = new Bundle();
        bundle.putBoolean("need_api_key", needApiKey);
        bundle.putParcelable("intent_query_information", queryHistory);
        return bundle;
    }
}
