/*
 * Parses an inquiry response JSON into a OneTimeQuery and starts a download for each render card
 * it finds. parseInquiryResponse stores the listener, deserializes with fastjson and passes the
 * result intents to fillQueryFromIntents. That method sends every reply's commands through
 * handleRenderCommand, addCardToList and downloadCardFile. The download finishes asynchronously:
 * its callback checks the file hash against the card's integrity sign, then either points the card
 * at the local file and reports onNewCard, or reports onError. The returned query therefore says
 * only that a card download was started, not that a card is ready.
 */
package app.assistant.ability.result;

import android.text.TextUtils;

import app.ability.AbilityAppHolder;
import app.util.HagLogger;
import app.util.StorageUtils;
import app.util.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryAbilityDetailObj;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryAbilityReply;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultBody;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultCommand;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultErrorInfo;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultHead;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultIntent;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryRsp;
import com.huawei.hag.assistant.bean.multiround.OneTimeQuery;

import common.hash.FileHashUtils;
import inquiry.service.Downloader;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * manager to parsing the response of query
 *
 */
public class ContentParsingManager {
    private static final String TAG = "ContentParsingManager";

    /**
     * The listener of the latest parse; each card download reports to the listener of the parse
     * that started it.
     */
    public ContentListener listener;

    /**
     * to parse json response and build a query object
     *
     */
    public OneTimeQuery parseInquiryResponse(String inquiryReq, String inquiryResponse, ContentListener contentListener) {
        // This must be set before fillQueryFromIntents runs, because downloadCardFile reads the
        // field as each download starts.
        this.listener = contentListener;
        OneTimeQuery query = new OneTimeQuery(inquiryReq, inquiryResponse);
        List<InquiryResultIntent> inquiryResultIntentList;
        try {
            InquiryRsp inquiryRsp = JSON.parseObject(inquiryResponse, InquiryRsp.class);
            // A null parse result is handled like malformed JSON: the query carries an error
            // message and no intents are processed.
            if (inquiryRsp == null) {
                HagLogger.logError(TAG, "parse inquiry response fail: empty response");
                query.setErrorMsg("parse inquiry response fail");
                return query;
            }
            inquiryResultIntentList = inquiryRsp.getResultIntents();
        } catch (JSONException e) {
            HagLogger.logError(TAG, "parse inquiry response fail:" + e.getMessage());
            query.setErrorMsg("parse inquiry response fail");
            return query;
        }
        // An absent or empty intent list is not an error; the query is flagged as empty data and
        // gets no error message.
        if (inquiryResultIntentList == null || inquiryResultIntentList.size() == 0) {
            HagLogger.logWarn(TAG, "the inquiryResultIntentList is null!");
            query.setEmptyData(true);
            return query;
        }
        return fillQueryFromIntents(inquiryResultIntentList, query);
    }

    public final void notifyError(ContentListener listener, String errorInfo) {
        if (listener != null) {
            listener.onError(errorInfo);
            HagLogger.logDebug(TAG, "onError");
        }
    }

    public final OneTimeQuery fillQueryFromIntents(List<InquiryResultIntent> inquiryResultIntentList, OneTimeQuery query) {
        boolean newCardToShow = false;
        // abilityId keeps the first non-empty id seen across all intents, so a reply with an empty
        // id does not block a later one.
        String abilityId = "";
        for (InquiryResultIntent resultIntent : inquiryResultIntentList) {
            List<InquiryAbilityReply> replies = resultIntent.getAbilities();
            if (replies == null) {
                continue;
            }
            for (InquiryAbilityReply reply : replies) {
                if (TextUtils.isEmpty(abilityId)) {
                    abilityId = reply.getAbilityId();
                }
                // relateApp keeps the first non-null value, while speech is overwritten on every
                // reply, so the last reply's speech wins even when it is null.
                setRelateApp(reply.getAbility(), query);
                query.setSpeech(reply.getSpeech());
                List<InquiryResultCommand> commands = reply.getCommands();
                // A reply without commands contributes only its error message; with two such
                // replies the later message overwrites the earlier one.
                if (commands == null || commands.isEmpty()) {
                    setEmptyCommandError(query, reply);
                    continue;
                }
                // The flag is passed in and returned, so once any reply yields a render card it
                // stays true for the rest of the loop.
                newCardToShow = processCommands(newCardToShow, commands);
            }
        }
        query.setHasCard(newCardToShow);
        query.setAbilityId(abilityId);
        return query;
    }

    public final boolean processCommands(boolean newCardToShow, List<InquiryResultCommand> commands) {
        for (InquiryResultCommand command : commands) {
            if (handleRenderCommand(command)) {
                newCardToShow = true;
            }
        }
        return newCardToShow;
    }

    public final void setEmptyCommandError(OneTimeQuery query, InquiryAbilityReply reply) {
        HagLogger.logWarn(TAG, "the inquiry result commands is null");
        InquiryResultErrorInfo errorInfo = reply.getErrorInfo();
        if (errorInfo != null && !TextUtils.isEmpty(errorInfo.getErrorMessage())) {
            query.setErrorMsg(errorInfo.getErrorMessage());
        }
    }

    public final void setRelateApp(InquiryAbilityDetailObj detailObj, OneTimeQuery query) {
        if (detailObj != null && detailObj.getRelateApp() != null && query.getRelateApp() == null) {
            query.setRelateApp(detailObj.getRelateApp());
        }
    }

    public final boolean handleRenderCommand(InquiryResultCommand command) {
        InquiryResultHead headBean = command.getHead();
        // Only commands whose head namespace equals "Render" exactly, with matching case, can
        // produce a card.
        if (headBean == null || !"Render".equals(headBean.getNamespace())) {
            HagLogger.logWarn(TAG, "headBean is null or name space is not Render");
            return false;
        }
        InquiryResultBody body = command.getBody();
        if (body == null) {
            HagLogger.logWarn(TAG, "command has no body");
            return false;
        }

        QueryCard card = body.getCard();
        if (card == null) {
            HagLogger.logWarn(TAG, "command body has no card");
            return false;
        }
        // An empty URL is only logged: the method still returns true and counts toward hasCard,
        // while addCardToList stops because it cannot derive a file name.
        if (TextUtils.isEmpty(card.getUrl())) {
            HagLogger.logWarn(TAG, "the url is null");
        }

        addCardToList(body, card);
        return true;
    }

    public final void addCardToList(InquiryResultBody body, QueryCard card) {
        String origin = card.getUrl();
        // Cards are cached in a fixed subdirectory of the app cache path, created on first use. If
        // creating it fails, a toast is shown and the listener gets no callback.
        String rootPath = StorageUtils.getCachePath(AbilityAppHolder.getInstance().getApp()) + "/com.hag.test";
        File dir = new File(rootPath);
        HagLogger.logDebug(TAG, "addCardToList from" + origin);
        HagLogger.logDebug(TAG, "addCardToList to" + dir);

        if (!dir.exists() && !dir.mkdirs()) {
            HagLogger.logError(TAG, "mk dir fail");
            ToastUtil.showToast(R.string.download_card_fail);
            return;
        }

        String name = getCardFileName(origin);
        if (TextUtils.isEmpty(name)) {
            HagLogger.logError(TAG, "");
            return;
        }

        File fileName = new File(dir, name);
        // An earlier file with the same name is deleted so the download writes a fresh file; the
        // delete result is only logged.
        if (fileName.exists()) {
            HagLogger.logInfo(TAG, " fileName.delete:" + fileName.delete());
        }
        downloadCardFile(body, card, origin, fileName);
    }

    public final String getCardFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            HagLogger.logWarn(TAG, "the url is null.");
            return "";
        }
        // The name is the last segment of the URL path. A path "/cards/v2/weather.rpk" gives
        // "weather.rpk", a path ending in "/" gives an empty string, an empty path gives null, and
        // a malformed URL gives an empty string.
        try {
            URL originUrl = new URL(url);
            String path = originUrl.getPath();
            HagLogger.logDebug(TAG, "path:" + path);
            String name = null;
            int lastIndex = path.lastIndexOf("/");
            if (lastIndex != -1) {
                name = path.substring(lastIndex + 1);
            }
            HagLogger.logDebug(TAG, "name:" + name);
            return name;
        } catch (MalformedURLException e) {
            HagLogger.logError(TAG, "get Card Name fail:" + e.getMessage());
            return "";
        }
    }

    public final void downloadCardFile(InquiryResultBody body, QueryCard card, String url, File fileName) {
        if (TextUtils.isEmpty(url)) {
            HagLogger.logError(TAG, "the download url is null");
            return;
        }
        HagLogger.logInfo(TAG, "start to download card");
        Downloader urlConn = new Downloader();
        // The listener is copied into a local before the async download. The callback then reports
        // to the parse that started it, even if parseInquiryResponse has replaced the field since.
        ContentListener cardListener = listener;
        urlConn.download(url, fileName, (success) -> {
            // A failed download and a hash mismatch both show a toast and send the same localized
            // failure text to onError.
            if (success) {
                boolean integrity = checkCardIntegrity(card, fileName);
                if (!integrity) {
                    ToastUtil.showToast(R.string.download_card_fail);
                    notifyError(cardListener, AbilityAppHolder.getInstance().getApp().getResources().getString(R.string.download_card_fail));
                    HagLogger.logError(TAG, "download file is not integrity");
                } else {
                    saveCardLocally(body, card, fileName, cardListener);
                }
            } else {
                ToastUtil.showToast(R.string.download_card_fail);
                notifyError(cardListener, AbilityAppHolder.getInstance().getApp().getResources().getString(R.string.download_card_fail));
                HagLogger.logError(TAG, "download card file fail");
            }
        });
    }

    public final boolean checkCardIntegrity(QueryCard card, File fileName) {
        String csi = card.getCardTemplateIntegritySign();
        String localSign = FileHashUtils.getFileHash(fileName);
        // A card without an integrity sign is always rejected; otherwise the file hash must match
        // the sign, ignoring letter case.
        return !TextUtils.isEmpty(csi) && csi.equalsIgnoreCase(localSign);
    }

    public final void saveCardLocally(InquiryResultBody body, QueryCard card, File fileName, ContentListener listener) {
        HagLogger.logDebug(TAG, "addCardList");
        try {
            // A missing name falls back to the card id. The remote URL is then replaced by the
            // canonical local path, so onNewCard gets a card that points at the downloaded file.
            // If the path cannot be resolved, the error is logged and the card keeps its remote
            // URL but is still delivered.
            if (TextUtils.isEmpty(card.getName())) {
                card.setName(card.getCardId());
            }
            card.setUrl(fileName.getCanonicalPath());
        } catch (IOException e) {
            HagLogger.logError(TAG, e.getMessage());
        }
        Object tb = body.getTemplateContent();
        setCardParameters(card, tb);

        if (listener != null) {
            HagLogger.logDebug(TAG, "onNewCard");
            listener.onNewCard(card);
        }
    }

    public final void setCardParameters(QueryCard card, Object tb) {
        // Without template content the card's parameters stay untouched; otherwise the content
        // object is serialized back to a JSON string.
        if (tb == null) {
            return;
        }
        card.setParameters(JSON.toJSONString(tb));
    }

    /**
     * listener to listen the event of parsing
     *
     */
    public interface ContentListener {

        /**
         * Called from the download callback once for each card that downloaded and matched its
         * integrity sign.
         */
        void onNewCard(QueryCard card);

        /**
         * Receives the localized download-failure text.
         */
        void onError(String msg);
    }
}
