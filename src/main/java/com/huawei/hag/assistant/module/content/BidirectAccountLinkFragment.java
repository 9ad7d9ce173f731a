/*
 * Runs a two-way account link request from a button and shows the result. A click reads the uid,
 * at and server auth code from AccountManager, builds the header and body, and sends the request
 * through Retrofit on the io scheduler. The response is handled on the main thread by
 * handleBidirectAccountLinkResult. That handler checks the response code, the link info and the
 * status, then updates the button through setBindStatus. mQueryHistory, mToken and
 * mUnbindHwAccountBtn are inherited from BaseBindAccount, and the pending request is disposed in
 * onDestroy.
 */
package com.huawei.hag.assistant.module.content;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.accountlink.req.BidirectAccountLinkReq;
import com.huawei.hag.assistant.bean.accountlink.rsp.BidirectAccountLinkInfo;
import com.huawei.hag.assistant.bean.accountlink.rsp.BidirectAccountLinkRsp;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.type.AccountLinkStatus;
import com.huawei.hag.assistant.data.remote.AbilityApi;
import com.huawei.hag.assistant.data.remote.ApiBody;
import com.huawei.hag.assistant.data.remote.ApiHeader;
import com.huawei.hag.assistant.data.remote.RetrofitFactory;
import com.huawei.hag.assistant.module.common.AccountManager;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.NetworkUtil;

import com.huawei.support.widget.HwButton;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import app.util.StreamUtil;
import app.util.ToastUtil;

import java.util.Map;

/**
 * @Description This class is used to do bi direction account link.
 */
public class BidirectAccountLinkFragment extends BaseBindAccount {
    private static final String TAG = "BidirectAccountLinkFragment";

    /**
     * Holds the subscription of the latest link request so onDestroy can dispose it; each click
     * overwrites it, so only the most recent request is tracked.
     */
    private Disposable mBidirectDisposable;

    private HwButton mBidirectAccountBtn;

    /**
     * Creates a new instance holding the given query history.
     *
     * @return BidirectAccountLinkFragment
     */
    public static BidirectAccountLinkFragment newInstance(@NonNull QueryHistory queryHistory) {
        // The history goes into the arguments bundle under "query_history", so it survives
        // fragment re-creation, unlike a constructor field.
        Bundle bundle = new Bundle();
        bundle.putParcelable("query_history", queryHistory);
        BidirectAccountLinkFragment bidirectAccountLinkFragment = new BidirectAccountLinkFragment();
        bidirectAccountLinkFragment.setArguments(bundle);
        return bidirectAccountLinkFragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_content_bidirect_account;
    }

    @Override
    protected void initView(View rootView) {
        super.initView(rootView);
        // The listener is this fragment, so taps on the button reach onClick below.
        mBidirectAccountBtn = rootView.findViewById(R.id.hbtn_bidirect_account);
        mBidirectAccountBtn.setOnClickListener(this);
    }

    @Override
    public void setPresenter(Object o) {
    }

    @Override
    public void onClick(View view) {
        // The next-step button pushes the ability info page into fl_event_main and the link button
        // sends the inherited mToken as the access token. Any other view falls through to the base
        // class handler.
        switch (view.getId()) {
            case R.id.hwbtn_next_step:
                // Go to the ability info page.
                getContentMainFragment().pushFragment(ContentAbilityInfoFragment.newInstance(mQueryHistory),
                        R.id.fl_event_main);
                break;
            case R.id.hbtn_bidirect_account:
                biDirectAccountLink(mToken);
                break;
            default:
                super.onClick(view);
                break;
        }
    }

    private void biDirectAccountLink(String accessToken) {
        Logger.info(TAG, "biDirect Account Link...");
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToast(R.string.no_network);
        } else {
            // Resets the button to the unlinked state first, so it is clickable and the unbind
            // button is hidden. This stays in effect if the at check below returns early or the
            // request fails.
            setBindStatus(false);
            String stUid = AccountManager.getUid();
            String at = AccountManager.getAt();
            String authCode = AccountManager.getServerAuthCode();

            // Without an at no request is sent; only an error toast is shown.
            if (TextUtils.isEmpty(at)) {
                Logger.error(TAG, "at is null!");
                ToastUtil.showToast(R.string.get_account_info_fail);
                return;
            }

            String archStUid = "";

            // Build the request.
            Map<String, String> accountLinkHeader = ApiHeader.getAccountLinkHeader(stUid, at);
            BidirectAccountLinkReq accountLinkBody = ApiBody.getBidirectAccountLinkBody(archStUid, authCode,
                    accessToken);

            // subscribeOn(io) keeps the network call off the UI thread, and observeOn(mainThread)
            // lets both consumers show toasts and change views. On an error only a failure toast
            // appears, and the button keeps the unlinked state set above.
            mBidirectDisposable = RetrofitFactory.getRetrofit().create(AbilityApi.class)
                    .bidirectAccountLink(accountLinkHeader, accountLinkBody).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<BidirectAccountLinkRsp>() {
                        @Override
                        public void accept(BidirectAccountLinkRsp bidirectAccountLinkRsp) {
                            Logger.debug(TAG, "biDirectAccountLink accept");
                            handleBidirectAccountLinkResult(bidirectAccountLinkRsp);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            Logger.error(TAG, "biDirectAccountLink accept throwable :" + throwable.getMessage());
                            ToastUtil.showToast(R.string.bidirect_account_fail_toast);
                        }
                    });
        }
    }

    /**
     * Success needs a non-null response, a code equal to "0" ignoring case, non-null link info and
     * a status matching BIDIRECT_LINKED by name ignoring case. For example, a code of "0" with
     * status "bidirect_linked" counts as linked.
     */
    private void handleBidirectAccountLinkResult(BidirectAccountLinkRsp bidirectAccountLinkRsp) {
        if (bidirectAccountLinkRsp == null) {
            ToastUtil.showToast(R.string.bidirect_account_fail_toast);
            Logger.warn(TAG, "bidirectAccountLinkRsp is null");
            return;
        } else if (!"0".equalsIgnoreCase(bidirectAccountLinkRsp.getCode())) {
            String desc = bidirectAccountLinkRsp.getDesc();
            String toast = getString(R.string.bidirect_account_fail_toast);
            // The 4 is only the builder's initial capacity; it grows to fit the full text.
            String toastText = new StringBuilder(4).append(toast).append(":").append(desc).toString();
            ToastUtil.showToast(toastText);
            return;
        }

        BidirectAccountLinkInfo bidirectAccountLinkInfo = bidirectAccountLinkRsp.getAccountLinkInfo();
        if (bidirectAccountLinkInfo == null) {
            Logger.warn(TAG, "bidirectAccountLinkInfo is null");
            ToastUtil.showToast(R.string.bidirect_account_fail_toast);
            return;
        }

        String accountStatus = bidirectAccountLinkInfo.getAccountLinkStatus();
        if (AccountLinkStatus.BIDIRECT_LINKED.name().equalsIgnoreCase(accountStatus)) {
            Logger.info(TAG, "account link success");
            setBindStatus(true);
            ToastUtil.showToast(R.string.bidirect_account_success_toast);
        } else if (AccountLinkStatus.BIDIRECT_LINKED_FAILURE.name().equalsIgnoreCase(accountStatus)) {
            Logger.info(TAG, "account linked fail");
            setBindStatus(false);
            ToastUtil.showToast(R.string.bidirect_account_fail_toast);
        } else {
            // An unrecognised status gives no toast and leaves the button as setBindStatus(false)
            // left it.
            Logger.warn(TAG, "account link status unknown");
        }
    }

    @Override
    protected void setBindStatus(boolean isLinkSuccess) {
        // On success the button shows the finished text, stops taking clicks and reveals the
        // unbind button. On failure all three are reversed, and INVISIBLE keeps the unbind
        // button's layout space.
        int bindTextId = isLinkSuccess ? R.string.bidirect_account_finish : R.string.bidirect_account;
        mBidirectAccountBtn.setText(bindTextId);
        mBidirectAccountBtn.setClickable(!isLinkSuccess);
        mUnbindHwAccountBtn.setVisibility(isLinkSuccess ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the last request if it is still running, so its callbacks cannot touch views or
        // toasts after the fragment is destroyed.
        StreamUtil.cancelIfNotDone(mBidirectDisposable);
    }
}
