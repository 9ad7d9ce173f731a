/*
 * Links an account for the query history this page was opened with, and controls whether the user
 * may move on to the ability info page. The bind button starts bindHwAccount, which sends an
 * account-link request and parses the JSON reply into an AccountLinkBindRsp for
 * handleAccountLinkBindResult. A LINKED status marks the page bound. An UNLINKED status opens the
 * authorization web page, and its outcome comes back through onActivityResult under request code
 * 600. setBindStatus is the single place that keeps mIsBindSuccess, the bind button and the unbind
 * button in step.
 */
package com.huawei.hag.assistant.module.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.accountlink.AccountBindResult;
import com.huawei.hag.assistant.bean.accountlink.rsp.AccountLinkBindRsp;
import com.huawei.hag.assistant.bean.accountlink.rsp.AccountLinkInfo;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.AcctLink;
import com.huawei.hag.assistant.module.common.AuthWebViewActivity;
import com.huawei.hag.assistant.type.AccountLinkStatus;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.NetworkUtil;
import app.util.ToastUtil;
import com.huawei.secure.android.common.intent.SafeIntent;

import app.assistant.api.RequestBuilder;
import inquiry.service.AccountController;

import com.huawei.support.widget.HwButton;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 华为账号绑定
 *
 */
public class HwAccountBindFragment extends BaseBindAccount {
    private static final String TAG = "HwAccountBindFragment";
    /**
     * These three keys are the JSON fields read by handleAccountBindInfoJson: the auth URL at the
     * top level, and the status nested inside the info object.
     */
    private static final String ACCOUNT_LINK_AUTH_URL = "accountLinkAuthUrl";
    private static final String ACCOUNT_LINK_INFO = "accountLinkInfo";
    private static final String ACCOUNT_LINK_STATUS = "accountLinkStatus";
    private HwButton mBindHwAccountBtn;
    /**
     * 用于标记当前查询结果，已绑定华为账号或者未绑定华为账号
     */
    private boolean mIsBindSuccess = false;

    /**
     * The history is stored under "query_history" in the fragment arguments.
     */
    public static HwAccountBindFragment newInstance(@NonNull QueryHistory queryHistory) {
        Bundle args = new Bundle();
        args.putParcelable("query_history", queryHistory);
        HwAccountBindFragment fragment = new HwAccountBindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_content_hw_account_bind;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mBindHwAccountBtn = view.findViewById(R.id.hbtn_bind_account);
        // The fragment itself receives clicks, and onClick routes them by view id.
        mBindHwAccountBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hbtn_bind_account:
                bindHwAccount(mToken);
                break;
            case R.id.hwbtn_next_step:
                /*账号强绑定状态下，不能跳过该页面，否则强制跳转*/
                AcctLink acctLink = AcctLinkManger.getAcctLink();
                // Example: with forced binding and no successful bind yet, the click only shows a
                // toast and stays on this page. Without forced binding, or after a successful
                // bind, the info fragment for mQueryHistory is pushed.
                if (acctLink != null && acctLink.isForceAccountBind() && !mIsBindSuccess) {
                    ToastUtil.showToast(R.string.hw_account_bind_toast_tip);
                    break;
                }
                getContentMainFragment()
                        .pushFragment(ContentAbilityInfoFragment.newInstance(mQueryHistory), R.id.fl_event_main);
                break;
            default:
                // Any other view id is handled by BaseBindAccount.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent safeData) {
        super.onActivityResult(requestCode, resultCode, safeData);
        // A result other than RESULT_OK is only logged, and the bind state stays as it was.
        if (resultCode != Activity.RESULT_OK) {
            Logger.error(TAG, "the activity result is fail");
            return;
        }
        SafeIntent safeIntent = new SafeIntent(safeData);
        switch (requestCode) {
            case 600:
                // A missing "bind_success" extra counts as false, so it shows the failure toast
                // and leaves the page unbound.
                boolean isBindSuccess = safeIntent.getBooleanExtra("bind_success", false);
                Logger.info(TAG, "account bind auth:" + isBindSuccess);
                setBindStatus(isBindSuccess);
                ToastUtil.showToast(isBindSuccess
                        ? R.string.hw_account_bind_success_toast
                        : R.string.hw_account_bind_fail_toast);
                break;
            default:
                break;
        }
    }

    private void bindHwAccount(final String token) {
        Logger.info(TAG, "start bind HwAccount...");
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToast(R.string.no_network);
            return;
        }
        // The page is reset to unbound before the request, so a request that never reports LINKED
        // leaves it unbound.
        setBindStatus(false);
        AccountController accountController = new AccountController();
        accountController.bindAccount(RequestBuilder.buildAccountLinkReq(null, token, null),
                new AccountController.AccountCallback() {
            @Override
            public void onResult(AccountBindResult bindResult) {
                Logger.debug(TAG, "bindHwAccount accept");
                // A nonzero result code ends here with no toast, and the unbound state set above
                // stays in place.
                if (bindResult.getCode() != 0) {
                    return;
                }
                Object object = bindResult.getRsp();
                // The bind payload is the response text. Any other payload ends without a toast.
                if (object instanceof String) {
                    handleAccountBindInfoJson((String) object);
                }
            }
        });
    }

    /**
     * handle account bind info json
     *
     * @param json json data
     */
    private void handleAccountBindInfoJson(String json) {
        if (TextUtils.isEmpty(json)) {
            // An empty reply is handled like a parse failure: a null response object that produces
            // the failure toast.
            handleAccountLinkBindResult(null);
        } else {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // The auth URL is null when its key is absent. The status is null when either the
                // info object or its status key is absent.
                String authUrl = jsonObject.has(ACCOUNT_LINK_AUTH_URL)
                        ? jsonObject.getString(ACCOUNT_LINK_AUTH_URL)
                        : null;

                String linkStatus = null;
                if (jsonObject.has(ACCOUNT_LINK_INFO)) {
                    JSONObject itemObj = jsonObject.getJSONObject(ACCOUNT_LINK_INFO);
                    if (itemObj.has(ACCOUNT_LINK_STATUS)) {
                        linkStatus = itemObj.getString(ACCOUNT_LINK_STATUS);
                    }
                }

                // Every path through this block builds a non-null info object. A reply without a
                // status therefore reaches the unknown-status branch rather than the null-info
                // check. Example: {"accountLinkInfo":{"accountLinkStatus":"linked"}} gives status
                // "linked" and a null URL.
                AccountLinkBindRsp accountLinkBindRsp = new AccountLinkBindRsp();
                accountLinkBindRsp.setAccountLinkAuthUrl(authUrl);
                AccountLinkInfo accountLinkInfo = new AccountLinkInfo();
                accountLinkInfo.setAccountLinkStatus(linkStatus);
                accountLinkBindRsp.setAccountLinkInfo(accountLinkInfo);
                handleAccountLinkBindResult(accountLinkBindRsp);
            } catch (JSONException e) {
                // A JSONException, for example when accountLinkInfo is not an object, also leads
                // to the failure toast.
                Logger.error(TAG, "parse account link json fail:" + e.getMessage());
                handleAccountLinkBindResult(null);
            }
        }
    }

    private void handleAccountLinkBindResult(AccountLinkBindRsp accountLinkBindRsp) {
        Logger.info(TAG, "handle account link bind result");
        if (accountLinkBindRsp == null) {
            ToastUtil.showToast(R.string.hw_account_bind_fail_toast);
            Logger.warn(TAG, "accountLinkBindRsp is null");
            return;
        }

        AccountLinkInfo accountLinkInfo = accountLinkBindRsp.getAccountLinkInfo();
        if (accountLinkInfo == null) {
            ToastUtil.showToast(R.string.hw_account_bind_fail_toast);
            Logger.warn(TAG, "accountLinkInfo is null");
            return;
        }

        String accountLinkStatus = accountLinkInfo.getAccountLinkStatus();
        // Statuses are compared case-insensitively against the enum names. A null or unrecognized
        // value matches no branch and is only logged, with no toast and no state change.
        if (AccountLinkStatus.LINKED.name().equalsIgnoreCase(accountLinkStatus)) {
            Logger.info(TAG, "account linked success");
            setBindStatus(true);
            ToastUtil.showToast(R.string.hw_account_bind_success_toast);
        } else if (AccountLinkStatus.UNLINKED.name().equalsIgnoreCase(accountLinkStatus)) {
            Logger.info(TAG, "account unlinked");
            // UNLINKED does not change the bind state here; the final result arrives later through
            // onActivityResult.
            goToAccountLinkAuth(accountLinkBindRsp.getAccountLinkAuthUrl());
        } else if (AccountLinkStatus.LINKED_FAILURE.name().equalsIgnoreCase(accountLinkStatus)) {
            Logger.info(TAG, "account linked fail");
            setBindStatus(false);
            ToastUtil.showToast(R.string.hw_account_bind_fail_toast);
        } else {
            Logger.error(TAG, String.format(Locale.ENGLISH, "account link status unknown: %s",
                    accountLinkStatus));
        }
    }

    @Override
    protected void setBindStatus(boolean isBindSuccess) {
        mIsBindSuccess = isBindSuccess;
        // Bound state shows the "binded" text, disables clicks on the bind button and shows the
        // unbind button. Unbound state reverses all three, and INVISIBLE keeps the unbind button's
        // layout space.
        mBindHwAccountBtn.setText(isBindSuccess ? R.string.hw_account_binded : R.string.hw_account_bind);
        mBindHwAccountBtn.setClickable(!isBindSuccess);
        mUnbindHwAccountBtn.setVisibility(isBindSuccess ? View.VISIBLE : View.INVISIBLE);
    }

    private void goToAccountLinkAuth(String url) {
        // With no URL, a toast is shown and no page opens, so the page stays unbound from the
        // earlier reset.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(R.string.account_auth_url_null_toast);
            return;
        }

        // The authorization page reports its end as request 600 with "bind_success".
        Intent intent = new Intent(getContext(), AuthWebViewActivity.class);
        intent.putExtra("url", url);
        // Request code 600 is the only case onActivityResult acts on.
        startActivityForResult(intent, 600);
    }

}
