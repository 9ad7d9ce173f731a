/*
 * Binds or unbinds the signed-in account on the server and reports the outcome through an
 * AccountCallback. Both operations first run checkAccountState, and a non-zero code goes straight
 * to the callback with nothing sent. Otherwise account headers are built and the request runs on
 * an IO thread. The success or error consumer then delivers an AccountBindResult on the main
 * thread: code 0 with the response on success, and REQUEST_EXCEPTION with the error text on
 * failure.
 */
package inquiry.service;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.assistant.api.ApiClient;
import app.assistant.api.AssistantApi;
import app.assistant.api.ErrorConsumer;
import app.assistant.api.HeaderBuilder;
import app.util.HagLogger;
import com.huawei.hag.assistant.util.NetworkUtil;
import app.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.accountlink.AccountBindResult;
import com.huawei.hag.assistant.bean.accountlink.req.AccountLinkReq;
import com.huawei.hag.assistant.bean.rsp.BaseRsp;

import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Map;

/**
 * Account Controller
 *
 */
public class AccountController {
    /**
     * bind account
     *
     * @param accountLinkReq req
     * @param callback bind result
     */
    public void bindAccount(AccountLinkReq accountLinkReq, @NonNull AccountCallback callback) {
        HagLogger.logInfo("AccountController", "start bind HwAccount...");
        AccountBindResult bindResult = new AccountBindResult();
        // A code of 1 means no network and 2 means a missing uid or access token; either is
        // reported synchronously with only the code set.
        int code = checkAccountState();
        if (code != 0) {
            bindResult.setCode(code);
            callback.onResult(bindResult);
            return;
        }
        Map<String, String> bindHeaders = HeaderBuilder.buildAccountHeaders();
        ApiClient.getClient()
            .create(AssistantApi.class)
            .bindAccount(bindHeaders, accountLinkReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BindSuccessConsumer(callback), new BindErrorCallback(callback));
    }

    /**
     * unbind Account
     *
     * @param accountLinkReq req
     * @param callback unbind result
     */
    public void unbindAccount(AccountLinkReq accountLinkReq, @NonNull AccountCallback callback) {
        HagLogger.logInfo("AccountController", "start unbind HwAccount...");
        AccountBindResult bindResult = new AccountBindResult();
        int code = checkAccountState();
        // Same precheck and early answer as bindAccount.
        if (code != 0) {
            bindResult.setCode(code);
            callback.onResult(bindResult);
            return;
        }
        Map<String, String> bindHeaders = HeaderBuilder.buildAccountHeaders();
        ApiClient.getClient()
            .create(AssistantApi.class)
            .unbindAccount(bindHeaders, accountLinkReq)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new UnbindSuccessConsumer(callback), new UnbindErrorCallback(callback));
    }

    /**
     * The network is checked before the credentials, so with no network and no account the result
     * is 1, not 2; each failure also shows a toast.
     */
    public final int checkAccountState() {
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToast(R.string.no_network);
            return 1;
        }
        // Reads the process-wide values last set by AccountInfo.update.
        String uid = AccountInfo.getUid();
        String at = AccountInfo.getAccessToken();
        if (TextUtils.isEmpty(at) || TextUtils.isEmpty(uid)) {
            HagLogger.logError("AccountController", "at or uid is null!");
            ToastUtil.showToast(R.string.get_account_info_fail);
            return 2;
        }
        return 0;
    }

    /**
     * AccountCallback
     */
    public interface AccountCallback {
        /**
         * Called on the main thread for network outcomes, and on the caller's thread when the
         * precheck fails.
         */
        void onResult(AccountBindResult result);
    }

    /**
     * A request failure shows a toast and reaches the AccountCallback as REQUEST_EXCEPTION, with
     * the error description as rsp.
     */
    public static class BindErrorCallback extends ErrorConsumer {
        /**
         * May be null, in which case answerError builds the result and drops it.
         */
        public AccountCallback callback;

        public BindErrorCallback(AccountCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(String errorInfo) {
            ToastUtil.showToast(R.string.bind_account_fail);
            answerError(callback, errorInfo);
        }
    }

    /**
     * Same as BindErrorCallback, but shows the unbind failure toast.
     */
    public static class UnbindErrorCallback extends ErrorConsumer {
        public AccountCallback callback;

        public UnbindErrorCallback(AccountCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onError(String errorInfo) {
            ToastUtil.showToast(R.string.unbind_account_fail);
            answerError(callback, errorInfo);
        }
    }

    /**
     * Shared by both error callbacks; a null callback means the result is built and dropped.
     */
    public static void answerError(AccountCallback callback, String errorInfo) {
        AccountBindResult result = new AccountBindResult();
        result.setCode(AccountBindResult.REQUEST_EXCEPTION);
        result.setRsp(errorInfo);
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Success path for bind: the raw response body text becomes rsp.
     */
    public static class BindSuccessConsumer implements Consumer<ResponseBody> {
        public AccountCallback callback;

        public BindSuccessConsumer(AccountCallback callback) {
            this.callback = callback;
        }

        @Override
        public void accept(ResponseBody response) {
            HagLogger.logDebug("AccountController", "bindHwAccount accept");
            AccountBindResult result = new AccountBindResult();
            result.setCode(0);
            // Starts empty, so a failed body read still yields code 0 with an empty rsp.
            String body = "";
            try {
                body = response.string();
            } catch (IOException exception) {
                HagLogger.logError("AccountController", "parse bind account response fail:" + exception.getMessage());
            }
            result.setRsp(body);
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }

    /**
     * Unlike the bind path, the parsed BaseRsp object itself is passed as rsp rather than raw body
     * text.
     */
    public static class UnbindSuccessConsumer implements Consumer<BaseRsp> {
        public AccountCallback callback;

        /**
         * construction
         *
         * @param callback callback
         */
        public UnbindSuccessConsumer(AccountCallback callback) {
            this.callback = callback;
        }

        /**
         * accept
         *
         * @param unbindRsp unbindRsp
         */
        @Override
        public void accept(BaseRsp unbindRsp) {
            HagLogger.logDebug("AccountController", "unbindHwAccount accept");
            AccountBindResult result = new AccountBindResult();
            result.setCode(0);
            result.setRsp(unbindRsp);
            if (callback != null) {
                callback.onResult(result);
            }
        }
    }
}
