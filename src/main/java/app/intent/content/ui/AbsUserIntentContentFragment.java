package app.intent.content.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryAbilityReply;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultCommand;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultErrorInfo;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultIntent;

import java.util.List;

/***********************************************************
 This class is to provide the interface to control the content view
 **********************************************************/
public abstract class AbsUserIntentContentFragment extends Fragment {

    public String mErrorMessage;

    /**
     * Get the result fragment that hosts the content, or a new one if it is not found
     */
    public ContentQueryResultFragment getResultFragment() {
        // A fresh instance is built on every call, but it replaces the hosted one only when the
        // frame holds something else. That fresh instance is not attached, so calls on it do not
        // reach the screen.
        Fragment temp = getFragmentManager().findFragmentById(R.id.result_userintent_content_frame);
        ContentQueryResultFragment resultFragment = new ContentQueryResultFragment();
        if (temp instanceof ContentQueryResultFragment) {
            resultFragment = (ContentQueryResultFragment) temp;
        }
        return resultFragment;
    }

    /**
     * Display the corresponding data according to the inquiry results for the specific
     * ability
     *
     * @param inquiryResult the inquiry result string
     */
    public abstract void startQuery(String inquiryResult);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup viewGroup,
            @Nullable Bundle savedInstanceState) {
        // bindViews must run before initContent, because subclasses set up adapters and scroll
        // helpers on the views found in bindViews.
        HagLogger.logDebug(this.getClass().getSimpleName(), "onCreateView...");
        View view = inflater.inflate(getLayoutId(), viewGroup, false);
        bindViews(view);
        initContent();
        return view;
    }

    public abstract void bindViews(View view);

    public abstract int getLayoutId();

    public abstract void initContent();

    /**
     * Whether the content shows single round data
     *
     * @return true for single round content, otherwise false
     */
    public abstract boolean isSingleRound();

    /**
     * Look through the inquiry result intents and keep the error message of the first
     * ability reply that has no commands but an error message
     *
     * @param abilityArrayList the inquiry result intents
     */
    public void processIntentList(List<InquiryResultIntent> abilityArrayList) {
        // Reset first so that an error from the previous query does not survive into this one. A
        // null list leaves it null.
        mErrorMessage = null;
        if (abilityArrayList == null) {
            return;
        }
        // The first error found wins. Scanning stops there, so later intents and replies are never
        // examined.
        for (InquiryResultIntent inquiryResultIntent : abilityArrayList) {
            List<InquiryAbilityReply> inquiryAbilityReplies = inquiryResultIntent.getAbilities();
            if (inquiryAbilityReplies == null) {
                HagLogger.logWarn("AbsUserIntentContentFrament", "the inquiryAbilityReplies is null!");
                continue;
            }
            for (InquiryAbilityReply abilityReply : inquiryAbilityReplies) {
                if (handleAbilityReply(abilityReply)) {
                    return;
                }
            }
        }
    }

    /**
     * Returns true only for a non-null reply that has no commands and a non-empty error message. A
     * reply that has commands never counts as an error, even if it carries error info.
     */
    public final boolean handleAbilityReply(InquiryAbilityReply abilityReply) {
        List<InquiryResultCommand> commands = abilityReply.getCommands();
        InquiryResultErrorInfo errorInfo = abilityReply.getErrorInfo();
        if (commands == null || commands.isEmpty()) {
            HagLogger.logWarn("AbsUserIntentContentFrament", "the inquiry result commands is null");
            // An empty message string is treated the same as no error info, so the scan goes on.
            if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getErrorMessage())) {
                mErrorMessage = errorInfo.getErrorMessage();
                return true;
            }
        }
        return false;
    }

    /**
     * To clear the content
     */
    public void clearResults() {
    }

    /**
     * Called on refresh
     */
    public void onRefresh() {
    }

    /**
     * To control the content status according to the exception info
     */
    public void handleException(boolean isNetWorkError, String exception) {
    }

    /**
     * Hide the content view
     */
    public void hideContent() {
    }
}
