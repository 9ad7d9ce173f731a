/*
 * Shows a list of quick-app cards passed in through the fragment arguments. initData builds the
 * adapter over the mContentAbilityCardList field and then calls loadOnlineCard. loadOnlineCard
 * makes sure the FastView engine is initialized before displayCards copies the bundle's
 * "card_list" into that field and refreshes the adapter. The lifecycle callbacks pass resume,
 * pause, stop and destroy on to the adapter once it exists.
 */
package com.huawei.hag.assistant.module.content;

import android.os.Bundle;
import android.view.View;

import com.huawei.hag.assistant.R;
import app.assistant.adapter.UserIntentResultAdapter;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.module.base.BaseMvpFragment;
import inquiry.service.FastViewEngineInit;
import com.huawei.hag.assistant.util.Logger;
import app.util.ToastUtil;
import com.huawei.secure.android.common.intent.SafeBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容意图快应用卡片
 *
 */
public class ContentCardFragment extends BaseMvpFragment {
    private static final String TAG = "ContentCardFragment";
    /**
     * displayCards clears and refills this one list instance, which is the instance handed to the
     * adapter constructor, and then notifies the adapter.
     */
    private List<QueryCard> mContentAbilityCardList = new ArrayList<>(4);
    private UserIntentResultAdapter mAdapter;

    /**
     * The bundle becomes the fragment arguments, and initData reads its "image" bytes and
     * "card_list" entries.
     */
    public static ContentCardFragment newInstance(Bundle bundle) {
        ContentCardFragment contentFragment = new ContentCardFragment();
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_user_intention_result;
    }

    @Override
    protected void initView(View view) {
        initSubTab(view);
    }

    @Override
    protected void initData() {
        SafeBundle safeBundle = new SafeBundle(getArguments());
        // The image bytes go to the adapter constructor, and the same SafeBundle is passed on for
        // the card list.
        byte[] image = safeBundle.getByteArray("image");
        mAdapter = new UserIntentResultAdapter(mContentAbilityCardList, null, image);
        // Existing child views of the result list are removed before the new adapter is attached.
        mResultRv.removeAllViews();
        mResultRv.setAdapter(mAdapter);
        loadOnlineCard(safeBundle);
    }

    @Override
    public void setPresenter(Object presenter) {
    }

    private void loadOnlineCard(final SafeBundle safeBundle) {
        // When the engine is not ready, it is initialized with the host activity, and the cards
        // appear only from the callback. Failure shows a toast and leaves the list empty. When the
        // engine is already initialized, the cards are shown at once on this thread.
        if (!FastViewEngineInit.isInitialized()) {
            FastViewEngineInit fastViewEngineInit = new FastViewEngineInit(getActivity());
            fastViewEngineInit.setListener(new FastViewEngineInit.InitListener() {
                @Override
                public void onInitResult(boolean result) {
                    if (result) {
                        displayCards(safeBundle);
                    } else {
                        ToastUtil.showToast(R.string.fast_load_update_message);
                    }
                }
            });
            fastViewEngineInit.init();
        } else {
            displayCards(safeBundle);
        }
    }

    private void displayCards(SafeBundle safeBundle) {
        // Example: a null "card_list" clears the field and notifies the adapter, so the list shows
        // empty. A list of 3 cards leaves exactly those 3 in the field.
        List<QueryCard> cardList = (List<QueryCard>) safeBundle.getSerializable("card_list");
        if (cardList != null) {
            Logger.debug(TAG, "contentAbilityCards size = " + cardList.size());
        }
        mContentAbilityCardList.clear();
        if (cardList != null) {
            mContentAbilityCardList.addAll(cardList);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // mAdapter is only set in initData, so every lifecycle hook checks it before forwarding
        // the call.
        if (mAdapter != null) {
            mAdapter.resumeAll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdapter != null) {
            mAdapter.pauseAll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAdapter != null) {
            mAdapter.stopAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdapter != null) {
            mAdapter.destroyAll();
        }
    }
}
