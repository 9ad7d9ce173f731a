/*
 * Binds and unbinds the signed-in account link through the remote API and reports the outcome to
 * an AccountCallback. Both calls first run checkEnv, which needs a network connection plus a
 * non-empty uid and access token from AccountManager; a nonzero code goes to the callback at once.
 * Otherwise the request runs on the IO scheduler, and on success code 0 and the response are
 * delivered on the main thread. A failed request only shows a toast and does not reach the
 * callback.
 */
package com.huawei.hag.assistant.module.common;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.accountlink.AccountBindResult;
import com.huawei.hag.assistant.bean.accountlink.req.AccountLinkBindReq;
import com.huawei.hag.assistant.bean.accountlink.req.AccountLinkUnbindReq;
import com.huawei.hag.assistant.bean.rsp.BaseRsp;
import com.huawei.hag.assistant.data.remote.AbilityApi;
import com.huawei.hag.assistant.data.remote.ApiHeader;
import com.huawei.hag.assistant.data.remote.RetrofitFactory;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.NetworkUtil;
import com.huawei.hag.assistant.util.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 账号控制类
 *
 */
public class AccountController {
    private static final String TAG = "AccountController";

    /**
     * 账号绑定
     *
     * @param accountLinkBindReq 绑定请求
     * @param accountCallback 结果回调
     */
    public void bindAccount(AccountLinkBindReq accountLinkBindReq, @NonNull final AccountCallback accountCallback) {
        Logger.info(TAG, "start bind HwAccount...");
        // One result object per call, filled either with the check code or with code 0 and the
        // response.
        final AccountBindResult accountBindResult = new AccountBindResult();
        // Example: with no network checkEnv returns 1 after showing its toast, so the callback
        // receives code 1 synchronously and no request is made.
        int retCode = checkEnv();
        if (retCode != 0) {
            accountBindResult.setCode(retCode);
            accountCallback.handleAccountResult(accountBindResult);
            return;
        }

        // Uses the account-link header rather than the ability query header.
        Map<String, String> header = ApiHeader.getAccountLinkHeader();
        RetrofitFactory.getRetrofit().create(AbilityApi.class)
                .bindAccountLink(header, accountLinkBindReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody rsp) {
                        Logger.debug(TAG, "bindHwAccount accept");
                        accountBindResult.setCode(0);
                        // The raw ResponseBody is passed on unparsed; the unbind path passes a
                        // BaseRsp instead.
                        accountBindResult.setRsp(rsp);
                        accountCallback.handleAccountResult(accountBindResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error(TAG, "bindHwAccount accept throwable :" + throwable.getMessage());
                        ToastUtil.showToastResId(R.string.hw_account_bind_fail_toast);
                    }
                });
    }

    /**
     * 解除账号绑定
     *
     * @param accountLinkUnbindReq 解绑请求
     * @param accountCallback 结果回调
     */
    public void unbindHwAccount(AccountLinkUnbindReq accountLinkUnbindReq, @NonNull final AccountCallback accountCallback) {
        Logger.info(TAG, "start unbind HwAccount...");
        final AccountBindResult accountBindResult = new AccountBindResult();
        int retCode = checkEnv();
        if (retCode != 0) {
            accountBindResult.setCode(retCode);
            accountCallback.handleAccountResult(accountBindResult);
            return;
        }

        Map<String, String> header = ApiHeader.getAccountLinkHeader();
        RetrofitFactory.getRetrofit().create(AbilityApi.class)
                .unbindAccountLink(header, accountLinkUnbindReq)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BaseRsp>() {
                    @Override
                    public void accept(BaseRsp rsp) {
                        Logger.debug(TAG, "unbindHwAccount accept");
                        accountBindResult.setCode(0);
                        accountBindResult.setRsp(rsp);
                        accountCallback.handleAccountResult(accountBindResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error(TAG, "unbindHwAccount accept throwable :" + throwable.getMessage());
                        ToastUtil.showToastResId(R.string.hw_account_unbind_fail_toast);
                    }
                });
    }

    /**
     * check网络及账号信息是否可用
     *
     * @return 0表示可用，1表示无网络，2表示账号信息缺失
     */
    private int checkEnv() {
        // The checks run in order, so a missing network is reported before missing account data,
        // and each failure shows its own toast before returning.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToastResId(R.string.no_network);
            return 1;
        }

        String uid = AccountManager.getUid();
        String at = AccountManager.getAt();
        // A null or empty value counts as missing; setAccountInfo stores empty strings when
        // sign-in is cleared, so after that this returns 2.
        if (TextUtils.isEmpty(at) || TextUtils.isEmpty(uid)) {
            Logger.error(TAG, "at or uid is null!");
            ToastUtil.showToastResId(R.string.get_account_info_fail);
            return 2;
        }
        return 0;
    }

    /**
     * Called on the main thread after a successful request, or synchronously inside bindAccount or
     * unbindHwAccount when checkEnv fails.
     */
    public interface AccountCallback {
        void handleAccountResult(AccountBindResult accountBindResult);
    }
}
