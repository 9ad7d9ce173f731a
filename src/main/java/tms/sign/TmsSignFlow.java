package tms.sign;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.ability.AbilityAppHolder;
import app.ability.config.ConfigVersion;
import app.privacy.PrivacyHelper;
import app.util.AbilityUtils;
import app.util.ActivityUtil;
import app.util.CompletionListener;
import app.util.ConfigStore;
import app.util.DualCallback;
import app.util.HagLogger;
import app.util.MainThread;
import app.util.ResUtil;
import app.util.SignDateUtil;
import app.util.SignInfoParser;
import app.util.SignRequestClient;
import app.util.TmsCallback;

import account.util.AccountIdUtils;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.common.MultiStrings;
import com.huawei.hag.assistant.bean.tms.SignInfo;
import com.huawei.hag.assistant.module.privacy.PrivacyNoticeActivity;
import huawei.widget.HwTextView;

import inquiry.service.AccountInfo;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Manages the flow of sign-in logic, including checking sign status,
 * handling TMS responses, and displaying sign or update-related dialogs.
 */
public class TmsSignFlow
{
    /**
     * Initialized when the class loads, so the application held by AbilityAppHolder must already
     * exist when TmsSignFlow is first used. isCurrentUser reads the stored "uid" from it.
     */
    public static ConfigStore prefs =
            ConfigStore.getInstance(AbilityAppHolder.getInstance().getApp());
    public String cacheKey;
    public SignRequestClient tmsClient;
    public Fragment fragment;

    /**
     * Set once showPrivacyNotice launches the notice and never reset, so each instance launches
     * the notice at most once.
     */
    public boolean signDialogShown = false;

    public TmsSignFlow(String key, SignRequestClient client, Fragment fragment)
    {
        this.cacheKey = key;
        this.tmsClient = client;
        this.fragment = fragment;
    }

    /**
     * Check sign status: decide whether to query TMS or use cached result.
     *
     * @param callback called when flow finishes
     */
    public void checkSignStatus(final CompletionListener callback)
    {
        String today = SignDateUtil.getToday();
        String queryContent = PrivacyHelper.getQueryContent(this.cacheKey);
        String lastQueryDate = PrivacyHelper.getQuerySuccessTime(this.cacheKey);

        // Decide whether to query TMS or use cached result
        boolean needQuery = true;
        // The cached result is reused only when both the content and its success date are stored
        // and SignDateUtil reports the date as not expired. Any missing value forces a fresh
        // query.
        if (TextUtils.isEmpty(queryContent) || TextUtils.isEmpty(lastQueryDate))
        {
            HagLogger.logDebug("TmsMethod", "queryContent is null");
        }
        else
        {
            HagLogger.logDebug("TmsMethod", "queryContent not null");
            if (!SignDateUtil.isQueryExpired(today, lastQueryDate))
            {
                needQuery = false;
            }
        }

        // Request or cached logic
        if (needQuery)
        {
            HagLogger.logDebug("TmsMethod", "send request to query sign result");
            requestSignResultFromTms(callback);
        }
        else
        {
            HagLogger.logError("TmsMethod", "you have queried signResult in 24h");
            handleSignInfo(callback, queryContent);
        }
    }

    /**
     * Request sign result from TMS.
     *
     * @param callback called when flow finishes
     */
    public void requestSignResultFromTms(CompletionListener callback)
    {
        HagLogger.logInfo("TmsMethod", "sendRequestToTmsForSignResult");
        this.tmsClient.querySignReport(
                new TmsCallback()
                {
                    @Override
                    public void onResult(String rawInfo)
                    {
                        // The raw reply is cached before it is parsed. An empty or unparsable
                        // reply therefore also suppresses a new query until the stored date
                        // expires.
                        PrivacyHelper.saveQueryContentAndTime(rawInfo, cacheKey);
                        handleSignInfo(callback, rawInfo);
                    }

                    @Override
                    public void onError()
                    {
                        // On failure the last cached content is used. If none is stored,
                        // handleSignInfo finds no data and falls through to checkNeedSign.
                        String queryContent = PrivacyHelper.getQueryContent(cacheKey);
                        handleSignInfo(callback, queryContent);
                    }
                });
    }

    /**
     * If a previous agreement upload failed, upload it again and finish;
     * otherwise check the sign status.
     *
     * @param callback completion listener
     * @param key cache key used for sign state
     */
    public void checkSignedToday(final CompletionListener callback, String key)
    {
        // A stored failure marker of 1 re-uploads the result as agreed and completes at once,
        // without querying TMS. Any other value takes the normal status check.
        if (PrivacyHelper.getUploadFailedSignResult(key) == 1)
        {
            uploadSignResult(true);
            if (callback != null)
            {
                callback.onComplete();
            }
        }
        else
        {
            checkSignStatus(callback);
        }
    }

    /**
     * Upload sign result based on current agreement status.
     *
     * @param hasAgreed whether the user agreed to the statement
     */
    public void uploadSignResult(boolean hasAgreed)
    {
        HagLogger.logInfo("TmsMethod", "uploadUserSignResultToTms");
        this.tmsClient.uploadSignResult(
                new DualCallback()
                {
                    @Override
                    public void onAccept()
                    {
                        HagLogger.logInfo("TmsMethod", "uploadUserSignResultToTms --succeed");
                        // Success clears both the failure marker and the cached query, so the next
                        // status check always asks TMS again.
                        PrivacyHelper.resetUploadFailedSignResult(cacheKey);
                        PrivacyHelper.resetQueryContentAndTime(cacheKey);
                        PrivacyHelper.saveUploadSuccessSignResult(cacheKey);
                        // A disagreement ends the app whether the upload succeeds or fails. An
                        // agreement leaves the app running.
                        if (!hasAgreed)
                        {
                            AbilityAppHolder.getInstance().getApp().exitApp();
                        }
                    }

                    @Override
                    public void onReject()
                    {
                        HagLogger.logInfo("TmsMethod", "uploadUserSignResultToTms -- failed");
                        // The agreement flag is stored so that checkSignedToday can retry the
                        // upload on a later check.
                        PrivacyHelper.saveUploadFailedSignResult(hasAgreed, cacheKey);

                        if (!hasAgreed)
                        {
                            AbilityAppHolder.getInstance().getApp().exitApp();
                        }
                    }
                },
                hasAgreed
        );
    }

    /**
     * Start the privacy agreement check flow.
     *
     * @param listener completion listener to notify when flow finishes
     */
    public void checkPrivacyStatus(CompletionListener listener)
    {
        HagLogger.logInfo("TmsMethod", "checkPrivacyStatus");
        checkSignedToday(listener, cacheKey);
    }

    /**
     * Open the privacy notice page.
     * <p>
     * If the notice has already been shown by this instance, it is not shown again.
     */
    public void showPrivacyNotice()
    {
        if (!signDialogShown)
        {
            PrivacyNoticeActivity.launchForResult(fragment);
            signDialogShown = true;
        }
    }

    /**
     * Process sign-in data.
     * @param listener Used to notify the completion of the process.
     * @param data The JSON data of the sign-in information.
     */
    public final void handleSignInfo(CompletionListener listener, String data)
    {
        JSONArray signInfoArray = null;
        try
        {
            signInfoArray = new JSONArray(data);
        }
        catch (JSONException e)
        {
            HagLogger.logInfo("TmsMethod", "parse signInfo data error " +  e.getMessage());
        }
        // Unparsable or empty data is treated as having no sign record and goes to checkNeedSign.
        if (signInfoArray == null || signInfoArray.length() == 0)
        {
            HagLogger.logInfo("TmsMethod", "querySignReportRequest signInfo null");
            checkNeedSign(listener);
            return;
        }

        SignInfo bestSign = findLatestCnSignInfo(signInfoArray);
        // Completes at once when no cn/zh_cn entry exists or the chosen entry does not need
        // signing.
        if (bestSign == null || !bestSign.isNeedSign())
        {
            HagLogger.logInfo("TmsMethod", "has no lasterst version");
            if (listener != null)
            {
                listener.onComplete();
            }
            return;
        }

        // An update exists only when the latest version is strictly greater. For example, version
        // 3 with latest 4 shows the update dialog, while 4 with 4 falls to checkNeedSign.
        boolean hasUpdate = bestSign.getLatestVersion() > bestSign.getVersion();
        if (hasUpdate)
        {
            showNewVersionDialog(listener, bestSign);
        }
        else
        {
            checkNeedSign(listener);
        }
    }

    /**
     * Each branch of the flow ends by calling this, so a caller waiting on the listener goes on.
     */
    public static void notifyComplete(CompletionListener listener)
    {
        if (listener != null)
        {
            listener.onComplete();
        }
    }

    public final void checkNeedSign(CompletionListener listener)
    {
        HagLogger.logDebug("TmsMethod", "in checkIsNeedSign");
        // The notice is shown only when no uid is stored or the stored uid matches the current
        // account; that branch notifies no listener. Otherwise the listener is notified at once.
        boolean equalsUid = isCurrentUser();
        HagLogger.logError("TmsMethod", "equalsUid" + equalsUid);

        if (equalsUid)
        {
            HagLogger.logInfo("TmsMethod", "signInfo is null show dialog");
            // Posted to the main thread so the notice launches there, whatever thread delivered
            // the TMS result.
            MainThread.post(() -> {
                HagLogger.logDebug("TmsMethod", "NeedSign");
                showPrivacyNotice();
            });
        }
        else
        {
            notifyComplete(listener);
        }
    }

    /**
     * Picks the entry with the highest latest version among those with country "cn" and language
     * "zh_cn". Items that fail to parse are skipped, ties keep the earlier entry, and null is
     * returned when none match.
     */
    public final SignInfo findLatestCnSignInfo(JSONArray signInfoArray)
    {
        SignInfo bestSign = null;
        for (int i = 0; i < signInfoArray.length(); i++)
        {
            SignInfo signInfo = null;
            try
            {
                signInfo = SignInfoParser.parseSignInfo(signInfoArray.get(i).toString());
            }
            catch (JSONException e)
            {
                HagLogger.logInfo("TmsMethod", "parse signInfoItem datas error " +  e.getMessage());
            }
            if (signInfo == null)
            {
                continue;
            }

            if ("cn".equals(signInfo.getCountry()) && "zh_cn".equals(signInfo.getLanguage()))
            {
                if (bestSign == null
                        || signInfo.getLatestVersion() > bestSign.getLatestVersion())
                {
                    bestSign = signInfo;
                }
            }
        }
        return bestSign;
    }

    public final void showAgreementDialog(CompletionListener listener, String title)
    {
        // Without a fragment or an activity no dialog is shown and the listener is notified at once.
        if (this.fragment == null)
        {
            notifyComplete(listener);
            return;
        }
        if (this.fragment.getActivity() == null)
        {
            HagLogger.logError("TmsMethod", "activity is null");
            notifyComplete(listener);
            return;
        }

        HagLogger.logError("TmsMethod", "in showDialogContent");
        View contentView = LayoutInflater.from(this.fragment.getActivity())
                .inflate(R.layout.dialog_tms_agreement_update, null);
        HwTextView jumpTextView = contentView.findViewById(R.id.tv_more_details_statement);
        String agrementPreText = ResUtil.getString(R.string.app_privacy);
        // The privacy label is inserted into the detail text and then highlighted inside it.
        // Tapping the highlight opens the user agreement.
        String dialogContent =
                ResUtil.getStringWithArgs(R.string.statement_update_detail, agrementPreText);
        MultiStrings multiStrings = new MultiStrings(dialogContent,
                agrementPreText);
        AbilityUtils.setHighlightText(this.fragment.getActivity(), jumpTextView, multiStrings,
                new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // open user agreement
                        ActivityUtil.openUserAgreement(fragment.getActivity());
                    }
                });
        showConfirmDialog(listener, title, contentView);
    }

    /**
     * Show dialog for requesting user agreement to the updated statement.
     */
    public void showNewVersionDialog(CompletionListener callback, SignInfo signInfo)
    {
        HagLogger.logInfo("TmsMethod", "showSignNewDialog");
        boolean remind = false;
        if (signInfo != null)
        {
            remind = signInfo.isNeedSign();
            // The latest version is recorded even when the dialog is then skipped because the
            // account differs or no reminder is needed.
            ConfigVersion.setVersion(signInfo.getLatestVersion());
        }
        if (isCurrentUser() && remind)
        {
            MainThread.post(() -> {
                HagLogger.logDebug("TmsMethod", "NeedSignNew");
                showUpdateDialog(callback);
            });
        }
        else
        {
            notifyComplete(callback);
        }
    }

    public void showUpdateDialog(CompletionListener listener)
    {
        showAgreementDialog(listener, ResUtil.getString(R.string.statement_update_title));
    }

    /**
     * Compare stored UID with current user's UID.
     * Returns true if no UID is stored yet.
     */
    public boolean isCurrentUser()
    {
        String currentUid = AccountIdUtils.toAccountId(AccountInfo.getUid());
        String lastUid = prefs.getStringValue("uid");
        // No stored uid counts as the current user, so a first run always qualifies.
        if (TextUtils.isEmpty(lastUid))
        {
            return true;
        }
        return currentUid.equals(lastUid);
    }

    public final void showConfirmDialog(CompletionListener callback, String title, View contentView)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
        builder.setTitle(title);
        builder.setView(contentView);

        // Declining records the disagreement and uploads it. uploadSignResult then exits the app
        // on either upload outcome, so the callback is never called on this path.
        builder.setNegativeButton(ResUtil.getString(R.string.statement_btn_cancel),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        PrivacyHelper.saveUserDisagreement();
                        uploadSignResult(false);
                        dialog.dismiss();
                    }
                }
        );
        builder.setPositiveButton(
                ResUtil.getString(R.string.statement_btn_agree),
                new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // The callback runs right after the upload starts, without waiting for its
                        // result.
                        uploadSignResult(true);
                        if (callback != null)
                        {
                            callback.onComplete();
                        }
                    }
                }
        );

        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.create().show();
    }
}
