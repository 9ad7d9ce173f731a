/*
 * Reads account-binding and subscription flags from a CandidateAbilityDetail, and in two separate
 * checks reads a sub tab position and a query history's trigger type; each method is a stateless
 * static predicate. Every method answers false for a null argument instead of throwing. The
 * subscription checks also log and answer false when the detail carries no subscription. The
 * integer flags count as set only when they equal exactly 1, so 0 or any other value reads as
 * false.
 */
package app.assistant.ability.result;

import android.text.TextUtils;

import app.assistant.adapter.CloudServiceAdapter;
import app.util.HagLogger;

import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.query.AbilitySubscription;
import com.huawei.hag.assistant.bean.query.CandidateAbility;
import com.huawei.hag.assistant.bean.query.CandidateAbilityDetail;

/**
 * helper class to judge the bind account mode of cloud service
 *
 */
public class BindAccountModeHelper {
    private static final String TAG = "BindAccountModeHelper";

    /**
     * judge if the bindType is custom login
     *
     */
    public static boolean isCustomLogin(CandidateAbilityDetail containSubDetail) {
        if (containSubDetail == null) {
            return false;
        }
        // True needs both a non-empty authorize URL and the link mode "CUSTOM_LOGIN", compared
        // ignoring case, so "custom_login" with an empty URL still gives false.
        CandidateAbility containSubAbility = containSubDetail.getAbility();
        String authorizeUrl = containSubAbility.getAuthorizeUrl();
        String bindType = containSubAbility.getAccountLinkMode();
        return !TextUtils.isEmpty(authorizeUrl)
                && "CUSTOM_LOGIN".equalsIgnoreCase(bindType);
    }

    /**
     * judge if need authorize and authorizeUrl is empty
     *
     */
    public static boolean isAuthorizeUrlMissing(CandidateAbilityDetail containSubDetail) {
        if (containSubDetail == null) {
            return false;
        }
        CandidateAbility containSubAbility = containSubDetail.getAbility();
        boolean needAuthorize = containSubAbility.getNeedAuthorize() == 1;
        String authorizeUrl = containSubAbility.getAuthorizeUrl();
        // This is the other side of the URL check in isCustomLogin: needAuthorize 1 with an empty
        // or null URL gives true, while needAuthorize 0 gives false whatever the URL.
        return needAuthorize && TextUtils.isEmpty(authorizeUrl);
    }

    /**
     * judge if this subscription is authorized
     *
     */
    public static boolean isAuthorized(CandidateAbilityDetail containSubDetail) {
        if (containSubDetail == null) {
            return false;
        }

        AbilitySubscription abilitySubscription = containSubDetail.getSubscription();
        if (abilitySubscription == null) {
            HagLogger.logError(TAG, "abilitySubscription is null");
            return false;
        }
        return abilitySubscription.getIsAuthorized() == 1;
    }

    /**
     * judge if this subscription is subscribed
     *
     */
    public static boolean isSubscribed(CandidateAbilityDetail containSubDetail) {
        if (containSubDetail == null) {
            return false;
        }
        AbilitySubscription abilitySubscription = containSubDetail.getSubscription();
        if (abilitySubscription == null) {
            HagLogger.logError(TAG, "abilitySubscription is null");
            return false;
        }
        return abilitySubscription.getIsSubscribed() == 1;
    }

    /**
     * judge if the need authorize is needed
     *
     */
    public static boolean needsAuthorize(CandidateAbilityDetail containSubDetail) {
        if (containSubDetail == null) {
            return false;
        }
        CandidateAbility mCandidateAbility = containSubDetail.getAbility();
        // Unlike isAuthorizeUrlMissing, this ignores the authorize URL entirely.
        return (mCandidateAbility.getNeedAuthorize() == 1);
    }

    /**
     * judge if the second sub tab of the view holder is selected
     *
     */
    public static boolean isSecondSubTabSelected(CloudServiceAdapter.CloudServiceViewHolder viewHolder) {
        if (viewHolder == null || viewHolder.getSubTabs() == null) {
            return false;
        }
        // Position 1 is the second tab when positions count from zero, so a holder whose first tab
        // is selected gives false.
        int selectedPosition = viewHolder.getSubTabs().getSelectedSubTabPostion();
        HagLogger.logInfo(TAG, "selectedPosition:" + selectedPosition);
        return selectedPosition == 1;
    }

    /**
     * judge if the really trigger type of the query history is 3
     *
     */
    public static boolean isReallyTriggered(QueryHistory queryHistory) {
        if (queryHistory == null) {
            return false;
        }
        // Only the exact value 3 counts; any other trigger type, including 0, gives false.
        return queryHistory.getReallyTriggerType() == 3;
    }
}
