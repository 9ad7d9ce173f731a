/*
 * Shows one downloaded card in a list, driven by a presenter that fetches the card file. Each
 * resume wipes the card shown before and asks the presenter to load again. The presenter answers
 * through showCard or the error views. showCard checks the file and makes sure the view engine is
 * initialized, starting it first if needed. It then builds a QueryCard from the ShowCardBean in
 * the arguments. Adapter pause, stop and destroy calls follow the fragment's own lifecycle.
 */
package com.huawei.hag.assistant.module.common;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;

import com.huawei.hag.assistant.R;
import app.assistant.adapter.UserIntentResultAdapter;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;
import com.huawei.hag.assistant.bean.ability.ShowCardBean;
import com.huawei.hag.assistant.module.base.BaseMvpFragment;
import app.util.FileUtil;
import app.util.ImageUtil;
import com.huawei.hag.assistant.util.Logger;
import app.util.ToastUtil;
import inquiry.service.FastViewEngineInit;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CardDisplayFragment extends BaseMvpFragment<CardDisplayContract.Presenter> implements CardDisplayContract.View {
    private static final String TAG = "CardDisplayFragment";
    /**
     * This list object is passed to the adapter in initData and afterwards is only cleared or
     * appended to, never reassigned.
     */
    private List<QueryCard> mQueryCardList = new ArrayList<>(4);
    /**
     * Replaced by a fresh instance on every clear, which is why showCardInternal hands it to the
     * adapter again through setRelateApp.
     */
    private QueryRelateApp mQueryRelateApp = new QueryRelateApp();
    private UserIntentResultAdapter mResultAdapter;
    private ShowCardBean mShowCardBean;
    private CardDisplayContract.Presenter mCardPresenter;

    public static CardDisplayFragment newInstance(@NonNull Bundle bundle) {
        CardDisplayFragment cardDisplayFragment = new CardDisplayFragment();
        cardDisplayFragment.setArguments(bundle);
        return cardDisplayFragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_card_display;
    }

    @Override
    protected void initView(View view) {
        ImageUtil.showPicture(getContext(), R.drawable.hivoice, mResultIv);
        // Tapping the error area retries the load; nothing happens while no presenter is set.
        mExceptionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCardPresenter != null) {
                    mCardPresenter.load();
                }
            }
        });
    }

    @Override
    protected void initData() {
        mResultAdapter = new UserIntentResultAdapter(mQueryCardList, mQueryRelateApp, null);
        if (mResultRv != null) {
            mResultRv.setAdapter(mResultAdapter);
        }
        // Stays null when the arguments hold no "show_card" parcelable, which onResume treats as
        // the empty-data error.
        mShowCardBean = (ShowCardBean) new SafeBundle(getArguments()).getParcelable("show_card");
    }

    @Override
    public void setPresenter(CardDisplayContract.Presenter presenter) {
        mCardPresenter = presenter;
        if (mCardPresenter == null) {
            Logger.error(TAG, "the presenter is null");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing first keeps cards from piling up: each successful load appends one card, so two
        // resumes without this would leave two entries.
        clearShowedData();
        // With no card data there is nothing to fetch, so the exception view is shown and the
        // presenter is not asked to load.
        if (mShowCardBean == null) {
            showException(true, "下载数据为空");
            return;
        }
        if (mCardPresenter != null) {
            mCardPresenter.load();
        }
        if (mResultAdapter != null) {
            mResultAdapter.resumeAll();
        }
    }

    @Override
    public void showCard(File cardPath) {
        hideInfo();
        // A null or missing file falls back to the no-data view instead of building a card.
        if (cardPath == null || !cardPath.exists()) {
            showNoData();
            return;
        }
        loadCard(cardPath);
    }

    private void loadCard(final File cardPath) {
        // While the engine is uninitialized, the card is built only from the init callback on
        // success; a failed init shows a toast and no card.
        if (!FastViewEngineInit.isInitialized()) {
            FastViewEngineInit engineInit = new FastViewEngineInit(getActivity());
            engineInit.setListener(new FastViewEngineInit.InitListener() {
                @Override
                public void onInitResult(boolean isSuccess) {
                    if (isSuccess) {
                        showCardInternal(cardPath);
                    } else {
                        ToastUtil.showToast(R.string.fast_load_update_message);
                    }
                }
            });
            engineInit.init();
            return;
        }
        showCardInternal(cardPath);
    }

    private void showCardInternal(File cardPath) {
        QueryCard queryCard = new QueryCard();
        // The card URL is the local file's canonical path, not the remote download address; the
        // rest of the card comes from mShowCardBean, so this needs the argument bean to be
        // present.
        queryCard.setUrl(FileUtil.getCanonicalPath(cardPath));
        queryCard.setName(mShowCardBean.getCardName());
        queryCard.setCardId(mShowCardBean.getCardId());
        queryCard.setCardTemplateIntegritySign(mShowCardBean.getSign());
        queryCard.setParameters(mShowCardBean.getParameters());
        mQueryRelateApp.setPackageName(mShowCardBean.getPackageName());
        mQueryCardList.add(queryCard);
        if (mResultRv != null) {
            mResultRv.setVisibility(View.VISIBLE);
        }
        if (mResultAdapter != null) {
            mResultAdapter.setRelateApp(mQueryRelateApp);
            mResultAdapter.notifyDataSetChanged();
        }
    }

    private void clearShowedData() {
        mQueryCardList.clear();
        mQueryRelateApp = new QueryRelateApp();
        if (mResultRv != null) {
            // Removing the child views and hiding the list takes the old card off screen, not just
            // out of the data.
            mResultRv.removeAllViews();
            mResultRv.setVisibility(View.GONE);
        }
        if (mResultAdapter != null) {
            mResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCardPresenter != null) {
            mCardPresenter.cancel();
        }
        if (mResultAdapter != null) {
            mResultAdapter.pauseAll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mResultAdapter != null) {
            mResultAdapter.stopAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mResultAdapter != null) {
            mResultAdapter.destroyAll();
        }
    }
}
