/*
 * Shared base for account-binding fragments. On data setup it reads the saved query history from
 * the arguments and takes the token from that history's QR code JSON; on view setup it wires the
 * unbind, previous-step and next-step buttons. Pressing unbind checks the network and the account
 * access token, sends an unbind request for the token on an IO thread and handles the reply on the
 * main thread. A reply with code "0" makes the subclass switch to the unbound state through
 * setBindStatus(false). Any pending request is cancelled when the fragment is destroyed.
 */
package com.huawei.hag.assistant.module.content;

import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.accountlink.req.AccountLinkUnbindReq;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.qr.QrCode;
import com.huawei.hag.assistant.bean.rsp.BaseRsp;
import com.huawei.hag.assistant.data.remote.AbilityApi;
import com.huawei.hag.assistant.data.remote.ApiBody;
import com.huawei.hag.assistant.data.remote.ApiHeader;
import com.huawei.hag.assistant.data.remote.RetrofitFactory;
import com.huawei.hag.assistant.module.card.event.BaseEventFragment;
import com.huawei.hag.assistant.module.common.AccountManager;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.NetworkUtil;
import app.util.StreamUtil;
import app.util.ToastUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

import com.huawei.support.widget.HwButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

/**
 * 账号绑定Fragment的抽象父类
 */
public abstract class BaseBindAccount extends BaseEventFragment implements View.OnClickListener {
    protected String mToken;
    protected QueryHistory mQueryHistory;
    protected HwButton mUnbindHwAccountBtn;
    private Disposable mUnbindDisposable;
    /**
     * Evaluated on the runtime instance, so log lines carry the concrete subclass name rather than
     * this base class.
     */
    private String tag = getClass().getSimpleName();

    @Override
    protected void initView(View rootView) {
        // The layout must contain all three button ids; a missing one makes findViewById return
        // null and the listener calls here throw.
        mUnbindHwAccountBtn = rootView.findViewById(R.id.hbtn_unbind_account);
        mUnbindHwAccountBtn.setOnClickListener(this);
        mUnbindHwAccountBtn.setVisibility(View.INVISIBLE);//默认不可见
        HwButton hwbtnLastStep = rootView.findViewById(R.id.hwbtn_last_step);
        hwbtnLastStep.setOnClickListener(this);
        HwButton hwbtnNextStep = rootView.findViewById(R.id.hwbtn_next_step);
        // Next-step clicks reach onClick, whose default branch ignores them unless a subclass
        // overrides onClick.
        hwbtnNextStep.setOnClickListener(this);
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    protected void initData() {
        // Gson returns null for a null or empty string, so mToken stays null when the history or
        // its QR code is missing; malformed JSON throws here because nothing catches it.
        mQueryHistory = (QueryHistory) new SafeBundle(getArguments()).getParcelable("query_history");
        if (mQueryHistory != null) {
            QrCode qrCode = new Gson().fromJson(mQueryHistory.getQrCode(), QrCode.class);
            if (qrCode != null) {
                mToken = qrCode.getToken();
            }
        }
    }

    /**
     * Subclasses update their UI for the bound or unbound state; this class calls it only with
     * false, after a successful unbind.
     */
    protected abstract void setBindStatus(boolean isBind);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hbtn_unbind_account:
                // Sends the token read in initData, which may be null.
                unbindHwAccount(mToken);
                break;
            case R.id.hwbtn_last_step:
                // Asks the content main fragment to pop what is shown in the event container,
                // returning to the previous step.
                getContentMainFragment().popFragment(R.id.fl_event_main);
                break;
            default:
                break;
        }
    }

    protected void unbindHwAccount(String token) {
        Logger.info(tag, "start unbind HwAccount...");
        // Each precondition failure shows a toast and returns before any request is built.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToast(R.string.no_network);
            return;
        }
        String at = AccountManager.getAt();
        if (TextUtils.isEmpty(at)) {
            Logger.error(tag, "at is null!");
            ToastUtil.showToast(R.string.get_account_info_fail);
            return;
        }
        Map<String, String> accountLinkUnbindHeader = ApiHeader.getAccountLinkHeader();
        // Builds the body from the token, passing null as the first argument.
        AccountLinkUnbindReq body = ApiBody.getAccountLinkUnbindBody(null, token);
        AbilityApi abilityApi = RetrofitFactory.getRetrofit().create(AbilityApi.class);
        // The subscription is kept so onDestroy can cancel a request still in flight.
        mUnbindDisposable = abilityApi.unbindAccountLink(accountLinkUnbindHeader, body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<BaseRsp>() {
                @Override
                public void accept(BaseRsp rsp) {
                    Logger.debug(tag, "unbindHwAccount accept");
                    handleAccountLinkUnbindResult(rsp);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    // Network or conversion errors end here with a generic failure toast; the bind
                    // status is left as it was.
                    Logger.error(tag, "unbindHwAccount accept throwable :" + throwable.getMessage());
                    ToastUtil.showToast(R.string.hw_account_unbind_fail_toast);
                }
            });
    }

    /**
     * A null body only logs; any code other than "0" shows the server's desc text as a toast and
     * leaves the bind status untouched.
     */
    private void handleAccountLinkUnbindResult(BaseRsp body) {
        if (body != null) {
            Logger.info(tag, "handle account link unbind:" + body);
        }
        if (body == null) {
            Logger.warn(tag, "body is null");
            return;
        }
        if (!"0".equalsIgnoreCase(body.getCode())) {
            ToastUtil.showToast(body.getDesc());
            return;
        }
        ToastUtil.showToast(R.string.hw_account_unbind_success_toast);
        setBindStatus(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an unbind request that has not finished, so its callbacks do not reach a
        // destroyed fragment.
        StreamUtil.cancelIfNotDone(mUnbindDisposable);
    }
}
