/*
 * Base for query-result screens that switch between four state layouts (loading, no data, query
 * exception, no network) and a result list. Each show callback makes at most one of the four
 * layouts visible through setLayoutVisibility. onCreateView inflates the subclass layout, looks up
 * the optional views, wires the network-settings button and draws the default background. It then
 * hands off to initContent and initData. The JSON helpers turn an inquiry response string into
 * result intents, and switch to the retryable exception state when parsing throws.
 */
package app.assistant.queryresult;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AbilityUtils;
import app.util.HagLogger;
import app.util.ImageUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryResultIntent;
import com.huawei.hag.assistant.bean.inquiry.rsp.InquiryRsp;
import com.huawei.support.widget.HwButton;
import huawei.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseQueryResultFragment
 *
 */
public abstract class BaseQueryResultFragment<T extends BasePresenter> extends Fragment
    implements BaseView<T> {
    public final String tag = getClass().getSimpleName();

    public RecyclerView resultList;

    public ImageView bgImage;

    public RelativeLayout loadingLayout;

    public RelativeLayout noDataLayout;

    public RelativeLayout queryExceptionLayout;

    public RelativeLayout noNetworkLayout;

    public LinearLayout exceptionLayout;

    public HwTextView exceptionText;

    /**
     * Set in onAttach; the image helpers pass it on, so they expect the fragment to be attached.
     */
    @NonNull
    public Context context;

    /**
     * Inflated root, kept so showResultList can look the list up again later.
     */
    public View rootView;

    @Override
    public void showLoading() {
        HagLogger.logDebug(tag, "onShowLoading...");
        // The arguments are in the order loading, no data, exception, no network; here only the
        // loading layout shows.
        setLayoutVisibility(View.VISIBLE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    public void showNetError() {
        HagLogger.logDebug(tag, "onShowNetError...");
        setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.VISIBLE);
        showExceptionImage();
    }

    @Override
    public void hideInfo() {
        HagLogger.logDebug(tag, "onHideInfo...");
        setLayoutVisibility(View.GONE, View.GONE, View.GONE, View.GONE);
    }

    @Override
    public void showNoData() {
        HagLogger.logDebug(tag, "onShowNoData...");
        setLayoutVisibility(View.GONE, View.VISIBLE, View.GONE, View.GONE);
        showNoDataImage();
    }

    public void showResultList() {
        // Falls back to a fresh lookup when the list was not found earlier; a layout without the
        // list is ignored.
        if (resultList == null) {
            resultList = rootView.findViewById(R.id.rv_user_intention_result);
        }
        if (resultList != null) {
            resultList.setVisibility(View.VISIBLE);
        }
    }

    public final void showExceptionImage() {
        if (bgImage != null) {
            ImageUtil.showPicture(context, R.drawable.ic_background_exception, bgImage);
        }
    }

    public void showNoDataImage() {
        if (bgImage != null) {
            ImageUtil.showPicture(context, R.drawable.ic_background_result, bgImage);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the background image drawn there already has this
        // context.
        this.context = context;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        HagLogger.logDebug(getClass().getSimpleName(), "onCreateView...");
        View rootView = inflater.inflate(getLayoutId(), container, false);
        loadingLayout = rootView.findViewById(R.id.rl_pb_loading);
        noDataLayout = rootView.findViewById(R.id.rl_query_no_data);
        queryExceptionLayout = rootView.findViewById(R.id.rl_query_exception);
        exceptionLayout = rootView.findViewById(R.id.ll_inter_exception);
        exceptionText = rootView.findViewById(R.id.htv_exception_info);
        noNetworkLayout = rootView.findViewById(R.id.rl_no_network);
        HwButton settingBtn = rootView.findViewById(R.id.hbtn_setting_network);
        if (settingBtn != null) {
            settingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the Wi-Fi settings from the no-network state.
                    AbilityUtils.openWifiSettings(getContext());
                }
            });
        }
        resultList = rootView.findViewById(R.id.rv_user_intention_result);
        if (resultList != null) {
            resultList.setLayoutManager(new LinearLayoutManager(getActivity()));
            // A fixed size lets RecyclerView skip re-measuring itself when adapter contents
            // change.
            resultList.setHasFixedSize(true);
        }

        bgImage = rootView.findViewById(R.id.iv_card_result_bg);
        if (bgImage != null) {
            ImageUtil.showPicture(this.context, R.drawable.ic_background_result, bgImage);
        }
        // Stored before initContent and initData run, so a subclass that calls showResultList from
        // them finds the root.
        this.rootView = rootView;
        initContent(savedInstanceState, rootView);
        initData();
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initContent(@Nullable Bundle savedInstanceState, View rootView);

    public abstract void initData();

    @Override
    public void showException(boolean retryFlag, String errorInfo) {
        HagLogger.logDebug(tag, "onShowExceptionInfo...");
        setLayoutVisibility(View.GONE, View.GONE, View.VISIBLE, View.GONE);
        // retryFlag toggles the inner exception block under the query-exception layout; the
        // message is set either way, and the default background image is shown.
        exceptionLayout.setVisibility(retryFlag ? View.VISIBLE : View.GONE);
        exceptionText.setText(errorInfo);
        showNoDataImage();
    }

    /**
     * parseInquiryResults
     *
     * @param inquiryRsp inquiryRsp
     * @return List
     */
    public List<InquiryResultIntent> parseInquiryResults(String inquiryRsp) {
        // Returned when parsing throws or yields nothing, so those paths yield an empty list rather than null.
        List<InquiryResultIntent> resultIntents = new ArrayList<>();
        try {
            // A null parse result takes the empty-list path; otherwise the response's own intent
            // list is returned as is.
            InquiryRsp inquiryRspParse = JSON.parseObject(inquiryRsp, InquiryRsp.class);
            if (inquiryRspParse == null) {
                return resultIntents;
            }
            return inquiryRspParse.getResultIntents();
        } catch (JSONException exception) {
            HagLogger.logError("BaseQueryResultFragment", "parse inquiry response fail:" + exception.getMessage());
            showException(true, "parse inquiry response fail");
        }
        return resultIntents;
    }

    /**
     * Only a JSONException makes this return false, and it also switches the screen to the
     * retryable exception state; the parsed object itself is discarded.
     */
    public boolean isValidInquiryResponse(String inquiryRsp) {
        try {
            JSON.parseObject(inquiryRsp, InquiryRsp.class);
            return true;
        } catch (JSONException exception) {
            HagLogger.logError("BaseQueryResultFragment", "parse inquiry response fail:" + exception.getMessage());
            showException(true, "parse inquiry response fail");
        }
        return false;
    }

    /**
     * show a centered toast
     *
     * @param id showToastId
     */
    public void showToast(int id) {
        Toast toast = Toast.makeText(getContext(), id, Toast.LENGTH_SHORT);
        // Centred instead of the platform's default position.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * setLayoutVisibility
     *
     * @param loadingVisible       loadingLayout visible
     * @param noDataVisible        noDataLayout visible
     * @param exceptionVisible     queryExceptionLayout visible
     * @param noNetWorkVisible     noNetWorkLayout visible
     */
    public final void setLayoutVisibility(int loadingVisible, int noDataVisible, int exceptionVisible,
        int noNetWorkVisible) {
        // Each layout is optional in a subclass layout, so a missing one is skipped. For example,
        // (GONE, VISIBLE, GONE, GONE) from showNoData shows only the no-data layout.
        if (loadingLayout != null) {
            loadingLayout.setVisibility(loadingVisible);
        }
        if (noDataLayout != null) {
            noDataLayout.setVisibility(noDataVisible);
        }
        if (queryExceptionLayout != null) {
            queryExceptionLayout.setVisibility(exceptionVisible);
        }
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(noNetWorkVisible);
        }
    }
}
