/*
 * Shows the account's online cards in a list. Each resume either reports a missing network, or
 * clears the old cards and starts a fresh request on an io thread, with the response handled on
 * the main thread. Each returned card gets a local template script path built from a test
 * directory, its app package and its template id; the cards are then added to the list and the
 * adapter is notified. The request's Disposable is kept so onPause can pass it to
 * StreamUtil.disposeQuietly, and the adapter is forwarded resume, pause, stop and destroy.
 */
package com.huawei.hag.assistant.module.card.event;

import android.text.TextUtils;
import android.view.View;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.adapter.OnlineCardAdapter;
import com.huawei.hag.assistant.bean.distribution.Card;
import com.huawei.hag.assistant.bean.distribution.DistAbilitiesCardQueryReq;
import com.huawei.hag.assistant.bean.distribution.DistAbilitiesCardQueryRsp;
import com.huawei.hag.assistant.data.remote.AbilityApi;
import com.huawei.hag.assistant.data.remote.ApiBody;
import com.huawei.hag.assistant.data.remote.ApiHeader;
import com.huawei.hag.assistant.data.remote.RetrofitFactory;
import com.huawei.hag.assistant.module.common.AccountManager;
import com.huawei.hag.assistant.util.ExternalStorageUtil;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.util.NetworkUtil;
import com.huawei.hag.assistant.util.StreamUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * online card fragment
 */
public class OnlineCardFragment extends BaseEventFragment {
    private static final String TAG = "OnlineCardFragment";
    /**
     * Filled only by showOnlineCard and emptied by clearCardData; 4 is just the initial capacity,
     * not a limit. The adapter is built from this list object.
     */
    private List<Card> mCardList = new ArrayList<>(4);
    private OnlineCardAdapter mOnlineCardAdapter;
    private Disposable mDisposable;

    public static OnlineCardFragment newInstance() {
        return new OnlineCardFragment();
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_user_intention_result;
    }

    @Override
    protected void initView(View view) {
        // subTab
        initSubTab(view);
        mOnlineCardAdapter = new OnlineCardAdapter(mCardList);
        mResultRv.setAdapter(mOnlineCardAdapter);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume...");
        super.onResume();
        // Without a network no request is made, and the adapter's onResume is skipped too.
        if (!NetworkUtil.isNetworkConnected()) {
            onShowNetError();
        } else {
            requestOnlineCard();
            if (mOnlineCardAdapter != null) {
                mOnlineCardAdapter.onResume();
            }
        }
    }

    private void requestOnlineCard() {
        Logger.info(TAG, "start to request event card");
        // Old cards are cleared before the account check, so a missing token leaves an empty list
        // behind the error message.
        clearCardData();
        // get account info
        String uid = AccountManager.getUid();
        String at = AccountManager.getAt();
        if (TextUtils.isEmpty(at)) {
            Logger.error(TAG, "at is null!");
            onShowExceptionInfo(false, getString(R.string.get_account_info_fail));
            return;
        }
        onShowLoading();
        // requestData header
        Map<String, String> header = ApiHeader.getSubscribeServiceHeader(uid, at);
        // requestData body
        DistAbilitiesCardQueryReq onlineCardBody = ApiBody.getOnlineCardBody();
        // Network work runs on the io scheduler and both callbacks run on the main thread, where
        // the views are touched; the subscription is stored for onPause.
        mDisposable = RetrofitFactory.getRetrofit().create(AbilityApi.class)
                .getOnlineCard(header, onlineCardBody)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DistAbilitiesCardQueryRsp>() {
                    @Override
                    public void accept(DistAbilitiesCardQueryRsp distAbilitiesCardQueryRsp) {
                        Logger.debug(TAG, "accept distAbilitiesCardQueryRsp:" + distAbilitiesCardQueryRsp);
                        showOnlineCard(distAbilitiesCardQueryRsp);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.error(TAG, "accept throwable :" + throwable.getMessage());
                        // Every error from the call shows the same network failure text, passing
                        // true where the missing-token path passes false.
                        onShowExceptionInfo(true, getString(R.string.request_netwotk_fail));
                    }
                });
    }

    private void clearCardData() {
        // clear data
        mCardList.clear();
        if (mResultRv != null) {
            mResultRv.removeAllViews();
            mResultRv.setVisibility(View.GONE);
        }
        if (mOnlineCardAdapter != null) {
            mOnlineCardAdapter.notifyDataSetChanged();
        }
    }

    private void showOnlineCard(DistAbilitiesCardQueryRsp distAbilitiesCardQueryRsp) {
        onHideInfo();
        // A null response skips to the empty check below; since the list was cleared when the
        // request started, it shows no data. A null card list returns early with the same result.
        if (distAbilitiesCardQueryRsp != null) {
            List<Card> list = distAbilitiesCardQueryRsp.getCardList();
            if (list == null) {
                Logger.warn(TAG, "get card list is empty");
                onShowNoData();
                return;
            }
            for (Card card : list) {
                joinCardTemplateUrl(card);
            }
            // show cards
            mCardList.addAll(list);
        }
        // Also covers a non-null but empty list from the server.
        if (mCardList.isEmpty()) {
            Logger.warn(TAG, "the card list is empty");
            onShowNoData();
        } else {
            if (mResultRv != null) {
                mResultRv.setVisibility(View.VISIBLE);
            }
            if (mOnlineCardAdapter != null) {
                mOnlineCardAdapter.notifyDataSetChanged();
            }
        }
    }

    private void joinCardTemplateUrl(Card card) {
        if (card != null) {
            String cardTemplateId = card.getCardTemplateId();
            // keep only the part of the template id before ';'
            if (!TextUtils.isEmpty(cardTemplateId) && cardTemplateId.contains(";")) {
                // Example: a template id "t1;x" becomes "t1", and with package "com.a" the URL is
                // the test directory followed by "com.a", File.separator, "t1.js".
                cardTemplateId = cardTemplateId.split(";")[0];
            }
            String appPkgName = card.getAppPkgName();
            Logger.info(TAG, "card id:" + card.getCardInstanceId() + ",templateId:" + cardTemplateId);
            String cardTemplateUrl = ExternalStorageUtil.getTestDirectory(mContext)
                    + appPkgName + File.separator + cardTemplateId + ".js";
            card.setCardTemplateUrl(cardTemplateUrl);
        }
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mOnlineCardAdapter != null) {
            mOnlineCardAdapter.onPause();
        }
        // The request handle goes to StreamUtil.disposeQuietly on each pause; the next onResume
        // always starts a new request and replaces mDisposable.
        StreamUtil.disposeQuietly(mDisposable);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mOnlineCardAdapter != null) {
            mOnlineCardAdapter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mOnlineCardAdapter != null) {
            mOnlineCardAdapter.onDestroy();
        }
    }
}
