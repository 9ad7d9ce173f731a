/*
 * Base fragment for query result screens bound to a presenter. onCreateView inflates the subclass
 * layout, finds the optional loading, no-data, exception and no-network overlays, wires the
 * network settings button and the result list, then calls initView and initData. The show and hide
 * methods from the view interface all go through showInfo, which leaves at most one overlay
 * visible. initSubTab adds four sub tabs, and selecting one runs setModuleData, which moves the
 * result list and swaps the sample image for that tab.
 */
package com.huawei.hag.assistant.module.base;

import androidx.fragment.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.util.CommonUtil;
import app.assistant.queryresult.BasePresenter;
import app.assistant.queryresult.BaseView;
import app.util.ImageUtil;
import com.huawei.hag.assistant.util.Logger;

import com.huawei.support.widget.HwButton;
import com.huawei.support.widget.HwSubTabWidget;
import huawei.widget.HwTextView;

/**
 * 基于MVP的公共Fragment
 *
 * @param <T> presenter type
 */
public abstract class BaseMvpFragment<T extends BasePresenter> extends Fragment implements BaseView<T>,
        HwSubTabWidget.SubTabListener {
    /**
     * Layouts from attachLayoutId may leave out any of the state layouts, which are null-checked.
     * Layouts that receive showException must contain ll_inter_exception and
     * htv_exception_info, and setModuleData needs rv_user_intention_result, because those are used
     * without checks.
     */
    private static final String TAG = "BaseMvpFragment";

    private final String tag = this.getClass().getSimpleName();

    /**
     * Marked non-null but only assigned in onAttach, so it is null before the fragment is
     * attached.
     */
    @NonNull
    protected Context mContext;

    /**
     * Gets a vertical LinearLayoutManager and a fixed size in onCreateView when the layout
     * contains it.
     */
    protected RecyclerView mResultRv;

    protected RelativeLayout mExceptionRl;

    protected ImageView mResultIv;

    private RelativeLayout mLoadingRl;

    private RelativeLayout mNoDataRl;

    private HwTextView mExceptionTv;

    private RelativeLayout mNoNetworkRl;

    private LinearLayout mInterExceptionLl;

    protected abstract void initView(View view);

    protected abstract void initData();

    /**
     * 返回子布局id
     *
     * @return id
     */
    protected abstract int attachLayoutId();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.debug(this.getClass().getSimpleName(), "onCreateView...");
        View view = inflater.inflate(attachLayoutId(), container, false);

        // layout of loading
        mLoadingRl = view.findViewById(R.id.rl_pb_loading);
        // layout of no result
        mNoDataRl = view.findViewById(R.id.rl_query_no_data);
        // layout of query exception
        mExceptionRl = view.findViewById(R.id.rl_query_exception);
        // intelligent exception info
        mInterExceptionLl = view.findViewById(R.id.ll_inter_exception);
        mExceptionTv = view.findViewById(R.id.htv_exception_info);

        // layout of no network
        mNoNetworkRl = view.findViewById(R.id.rl_no_network);
        HwButton setNetworkBtn = view.findViewById(R.id.hbtn_setting_network);
        if (setNetworkBtn != null) {
            // set mobile network button clicked listener
            setNetworkBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // set mobile network
                    CommonUtil.openWifiOrDataSettings(getContext());
                }
            });
        }

        mResultRv = view.findViewById(R.id.rv_user_intention_result);
        if (mResultRv != null) {
            mResultRv.setLayoutManager(new LinearLayoutManager(getActivity()));
            // Tells the RecyclerView that adapter changes do not change its own size, so it need
            // not remeasure itself on each item change.
            mResultRv.setHasFixedSize(true);
        }

        mResultIv = view.findViewById(R.id.iv_card_result);

        // Called from onCreateView before the view is returned, so getView() is still null inside
        // initView and initData and subclasses must use the view passed in.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void showLoading() {
        Logger.debug(tag, "showLoading...");
        // The arguments are loading, no data, exception and no network; here only loading shows.
        showInfo(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    public void showNoData() {
        Logger.debug(tag, "showNoData...");
        showInfo(View.GONE, View.VISIBLE, View.GONE, View.GONE);
    }

    @Override
    public void showException(boolean isIntentionException, String info) {
        Logger.debug(tag, "showException...");
        showInfo(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        // The intention-specific block shows only for intention exceptions, while the message text
        // is set in every case.
        mInterExceptionLl.setVisibility(isIntentionException ? View.VISIBLE : View.GONE);
        mExceptionTv.setText(info);
    }

    @Override
    public void showNetError() {
        Logger.debug(tag, "showNetError...");
        showInfo(View.GONE, View.GONE, View.GONE, View.VISIBLE);
    }

    @Override
    public void hideInfo() {
        Logger.debug(tag, "hideInfo...");
        showInfo(View.GONE, View.GONE, View.GONE, View.GONE);
    }

    private void showInfo(int loadingVisible, int noDataVisible, int exceptionVisible, int noNetWorkVisible) {
        // Each overlay is set on its own, so callers pass at most one VISIBLE; for example
        // showNoData passes GONE, VISIBLE, GONE, GONE.
        if (mLoadingRl != null) {
            mLoadingRl.setVisibility(loadingVisible);
        }
        if (mNoDataRl != null) {
            mNoDataRl.setVisibility(noDataVisible);
        }
        if (mExceptionRl != null) {
            mExceptionRl.setVisibility(exceptionVisible);
        }
        if (mNoNetworkRl != null) {
            mNoNetworkRl.setVisibility(noNetWorkVisible);
        }
    }

    protected void initSubTab(View view) {
        HwSubTabWidget subTabWidget = view.findViewById(R.id.hi_subTabLayout);
        if (subTabWidget != null) {
            // 创建第一个Tab，没有Listener时使用当前Fragment作为Listener
            HwSubTabWidget.SubTab hiboardTab = subTabWidget.newSubTab(getString(R.string.hiboard));
            // The fragment becomes the tab listener only when the new tab has no callback yet, so
            // that selecting it reaches onSubTabSelected.
            if (hiboardTab.getCallback() == null) {
                hiboardTab.setSubTabListener(this);
            }
            // Default Select
            subTabWidget.addSubTab(hiboardTab, true);

            // 创建第二个Tab
            HwSubTabWidget.SubTab hisearchTab = subTabWidget.newSubTab(getString(R.string.hisearch));
            if (hisearchTab.getCallback() == null) {
                hisearchTab.setSubTabListener(this);
            }
            subTabWidget.addSubTab(hisearchTab, false);

            // 创建第三个Tab
            HwSubTabWidget.SubTab hivoiceTab = subTabWidget.newSubTab(getString(R.string.hivoice));
            if (hivoiceTab.getCallback() == null) {
                hivoiceTab.setSubTabListener(this);
            }
            subTabWidget.addSubTab(hivoiceTab, false);

            // 创建第四个Tab
            HwSubTabWidget.SubTab hivisionTab = subTabWidget.newSubTab(getString(R.string.hivision));
            if (hivisionTab.getCallback() == null) {
                hivisionTab.setSubTabListener(this);
            }
            subTabWidget.addSubTab(hivisionTab, false);
        }
    }

    @Override
    public void onSubTabReselected(HwSubTabWidget.SubTab subTab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public void onSubTabSelected(HwSubTabWidget.SubTab subTab, FragmentTransaction fragmentTransaction) {
        // Only selection reacts; reselecting or leaving a tab does nothing.
        setModuleData(subTab);
    }

    @Override
    public void onSubTabUnselected(HwSubTabWidget.SubTab subTab, FragmentTransaction fragmentTransaction) {
    }

    /**
     * 设置Tab数据
     *
     * @param subTab tab的标签
     */
    private void setModuleData(HwSubTabWidget.SubTab subTab) {
        // Defaults to the first tab's image, which is also used when the tab text matches none of
        // the four titles.
        int resId = R.drawable.hiboard;

        // The existing params are edited and written back, so any margin a branch does not set
        // keeps its previous value: going from the first tab to the fourth keeps the 266dp top
        // margin and adds a 56dp bottom margin.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mResultRv.getLayoutParams();
        // Tabs are told apart by their displayed text, compared with the same strings initSubTab
        // used to create them.
        if (subTab.getText().equals(getString(R.string.hiboard))) {
            layoutParams.topMargin = CommonUtil.dpToPx(getContext(), 266f);
            layoutParams.bottomMargin = 0;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (subTab.getText().equals(getString(R.string.hisearch))) {
            resId = R.drawable.hisearch;
            layoutParams.topMargin = CommonUtil.dpToPx(getContext(), 108f);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (subTab.getText().equals(getString(R.string.hivoice))) {
            resId = R.drawable.hivoice;
            layoutParams.topMargin = CommonUtil.dpToPx(getContext(), 56f);
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else if (subTab.getText().equals(getString(R.string.hivision))) {
            resId = R.drawable.hivision;
            layoutParams.bottomMargin = CommonUtil.dpToPx(getContext(), 56f);
            // Only this tab wraps the list to its content instead of filling the parent.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            Logger.warn(TAG, "unknown subTab text");
        }
        // Reapplying the params requests a new layout with the changed margins and height.
        mResultRv.setLayoutParams(layoutParams);

        // Loads the chosen drawable into the card image view through ImageUtil.
        ImageUtil.showPicture(getContext(), resId, mResultIv);
    }
}
