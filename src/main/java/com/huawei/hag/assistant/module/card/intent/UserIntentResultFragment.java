/*
 * Shows the cards returned for a user intention query. The presenter, received through
 * setPresenter, loads again on every onResume after clearData has emptied the list, and delivers
 * an IntentListRsp to showAbilityResult. showResult rejects null, failed or empty responses.
 * showData walks every ability detail, points each card at a local template script and merges the
 * keyword into the card parameters. loadResult then shows the list and saves the app id and
 * ability name through the presenter. The adapter shares mQueryCardList and gets the image bytes
 * from the arguments, and its pause, resume, stop and destroy calls follow the matching lifecycle
 * callbacks.
 */
package com.huawei.hag.assistant.module.card.intent;

import android.database.SQLException;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.huawei.hag.assistant.R;
import app.assistant.adapter.UserIntentResultAdapter;
import com.huawei.hag.assistant.bean.ability.IntentListRsp;
import com.huawei.hag.assistant.bean.ability.QueryAbility;
import com.huawei.hag.assistant.bean.ability.QueryAbilityDetail;
import com.huawei.hag.assistant.bean.ability.QueryCard;
import com.huawei.hag.assistant.bean.ability.QueryIntentRsp;
import com.huawei.hag.assistant.bean.ability.QueryRelateApp;
import com.huawei.hag.assistant.util.ExternalStorageUtil;
import com.huawei.hag.assistant.util.CommonUtil;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hag.assistant.module.base.BaseMvpFragment;
import com.huawei.hag.assistant.module.common.AbilitiesInquiryContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户意图查询结果显示
 *
 */
public class UserIntentResultFragment extends BaseMvpFragment<AbilitiesInquiryContract.Presenter>
        implements AbilitiesInquiryContract.View {
    private static final String TAG = "UserIntentResultFragment";

    private static final int INIT_CAP = 8;

    private RecyclerView mResultRv;

    private AbilitiesInquiryContract.Presenter mPresenter;

    /**
     * This one list instance is handed to the adapter in initData and is only cleared or appended
     * to, never replaced, so the adapter always reads the current cards.
     */
    private List<QueryCard> mQueryCardList = new ArrayList<>(INIT_CAP);

    private QueryRelateApp mQueryRelateApp = new QueryRelateApp();

    private UserIntentResultAdapter mUserIntentResultAdapter;

    private String mKeyword;

    public static UserIntentResultFragment newInstance(@NonNull Bundle bundle) {
        UserIntentResultFragment resultFragment = new UserIntentResultFragment();

        resultFragment.setArguments(bundle);

        return resultFragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_user_intention_result;
    }

    @Override
    protected void initView(View view) {
        mResultRv = view.findViewById(R.id.rv_user_intention_result);
        mResultRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mResultRv.setHasFixedSize(true);
        initSubTab(view);
        // Tapping the exception area retries the query through the presenter.
        mExceptionRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPresenter != null) {
                    mPresenter.load();
                }
            }
        });
    }

    @Override
    protected void initData() {
        // An empty array is used when the fragment has no arguments.
        byte[] image = new byte[0];
        Bundle bundle = getArguments();
        if (bundle != null) {
            mKeyword = bundle.getString("keyword");
            image = CommonUtil.getByteArray(bundle, "image");
        }
        mUserIntentResultAdapter = new UserIntentResultAdapter(mQueryCardList, mQueryRelateApp, image);
        if (mResultRv != null) {
            mResultRv.setAdapter(mUserIntentResultAdapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is emptied before each reload, so returning to the screen does not duplicate
        // cards.
        clearData();
        if (mPresenter != null) {
            mPresenter.load();
        }

        if (mUserIntentResultAdapter != null) {
            mUserIntentResultAdapter.resumeAll();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            // Cancels the presenter's load while the screen is paused; onResume starts it again.
            mPresenter.cancel();
        }
        if (mUserIntentResultAdapter != null) {
            mUserIntentResultAdapter.pauseAll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mUserIntentResultAdapter != null) {
            mUserIntentResultAdapter.stopAll();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mUserIntentResultAdapter != null) {
            mUserIntentResultAdapter.destroyAll();
        }
    }

    @Override
    public void setPresenter(AbilitiesInquiryContract.Presenter presenter) {
        mPresenter = presenter;
        if (mPresenter == null) {
            Logger.error(TAG, "the presenter is null");
        }
    }

    @Override
    public void showAbilityResult(IntentListRsp intentListRsp) {
        Logger.info(TAG, "show ability result");
        showResult(intentListRsp);
    }

    private void showResult(IntentListRsp appListRsp) {
        Logger.info(TAG, "show result");
        hideInfo();

        if (appListRsp == null) {
            Logger.warn(TAG, "the appListRsp is null!");
            showNoData();
            return;
        }

        // Only the code "0" is treated as success; any other code shows the response description
        // in the exception view.
        if (!"0".equals(appListRsp.getCode())) {
            showException(true, appListRsp.getDesc());
            return;
        }

        List<QueryIntentRsp> queryIntentRspList = appListRsp.getIntentList();
        if (queryIntentRspList == null || queryIntentRspList.size() == 0) {
            Logger.warn(TAG, "the queryIntentRspList is null!");
            showNoData();
            return;
        }
        showData(queryIntentRspList);
    }

    private void showData(List<QueryIntentRsp> queryIntentRspList) {
        // The first non-null relate app and the first non-null ability found across all details
        // are kept, and later ones are ignored. A detail's cards are rewritten only once a relate
        // app is known. Cards seen before that point are still added to the list, but keep their
        // original URL and parameters.
        QueryRelateApp queryRelateApp = null;
        QueryAbility queryAbility = null;
        for (QueryIntentRsp queryIntentRsp : queryIntentRspList) {
            if (queryIntentRsp == null) {
                continue;
            }

            List<QueryAbilityDetail> queryAbilityDetailList = queryIntentRsp.getAbilityDetailList();
            if (queryAbilityDetailList == null) {
                continue;
            }

            for (QueryAbilityDetail queryAbilityDetail : queryAbilityDetailList) {
                if (queryRelateApp == null) {
                    queryRelateApp = queryAbilityDetail.getRelateApp();
                }
                if (queryAbility == null) {
                    queryAbility = queryAbilityDetail.getAbility();
                }
                List<QueryCard> queryCardList = queryAbilityDetail.getCardList();
                if (queryCardList != null && queryRelateApp != null) {
                    for (QueryCard card : queryCardList) {
                        Logger.info(TAG, "card id:" + card.getCardId() + ",templateId:" + card.getTemplateId());
                        // The URL is the test directory, then the package name, a separator and
                        // the template id with ".js". For example, package com.example.app and
                        // template 12 give the test directory followed by com.example.app/12.js.
                        String path = ExternalStorageUtil.getTestDirectory(mContext) + queryRelateApp.getPackageName()
                            + File.separator + card.getTemplateId() + ".js";
                        card.setUrl(path);
                        card.setParameters(concatParam(card.getParameters(), this.mKeyword));
                    }
                }

                if (queryCardList != null) {
                    mQueryCardList.addAll(queryCardList);
                }
            }
        }
        loadResult(queryRelateApp, queryAbility);
    }

    private String concatParam(String parameters, String keyword) {
        // When both inputs are empty the result is "". Otherwise each parameter key is copied with
        // optString, so numbers and nested objects become strings. Parameters that are not valid
        // JSON are logged and dropped. For example, parameters {"a":1} with keyword "tea" become
        // {"a":"1","hag_searchParam":"tea"}. The keyword is added only if the parameters do not
        // already contain hag_searchParam.
        if (TextUtils.isEmpty(parameters) && TextUtils.isEmpty(keyword)) {
            return "";
        }

        Logger.info(TAG, "parameters:" + parameters + ", keyword:" + keyword);

        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(parameters)) {
            try {
                JSONObject paramJsonObject = new JSONObject(parameters);
                Iterator<?> introKeys = paramJsonObject.keys();
                while (introKeys.hasNext()) {
                    String key = introKeys.next().toString();
                    jsonObject.put(key, paramJsonObject.optString(key));
                }
            } catch (JSONException e) {
                Logger.error(TAG, "concat parameters error");
            }
        }

        try {
            if (!TextUtils.isEmpty(keyword) && !jsonObject.has("hag_searchParam")) {
                jsonObject.put("hag_searchParam", keyword);
            }
        } catch (JSONException e) {
            Logger.error(TAG, "concat keyword error");
        }
        return jsonObject.toString();
    }

    /**
     * show the result if the card list is not empty
     */
    public void loadResult(QueryRelateApp App, QueryAbility queryAbility) {
        // With no cards, only the no-data view is shown: the relate app is not stored and no
        // history is saved.
        if (mQueryCardList.isEmpty()) {
            Logger.warn(TAG, "the query card list is empty");
            showNoData();
            return;
        }

        // Replaces the relate app the adapter was built with, so the cards render against the app
        // found in this response.
        mQueryRelateApp = App;

        if (mResultRv != null) {
            mResultRv.setVisibility(View.VISIBLE);
        }

        if (mUserIntentResultAdapter != null) {
            mUserIntentResultAdapter.setRelateApp(mQueryRelateApp);
            mUserIntentResultAdapter.notifyDataSetChanged();
        }

        // A missing relate app or ability is saved as an empty string.
        String appId = mQueryRelateApp == null ? "" : mQueryRelateApp.getAppId();
        String name = queryAbility == null ? "" : queryAbility.getName();
        saveData(appId, name);
    }

    private void clearData() {
        mQueryCardList.clear();

        // The adapter keeps its previous relate app until loadResult sets a new one.
        mQueryRelateApp = null;

        if (mResultRv != null) {
            mResultRv.removeAllViews();
            mResultRv.setVisibility(View.GONE);
        }

        if (mUserIntentResultAdapter != null) {
            mUserIntentResultAdapter.notifyDataSetChanged();
        }
    }

    private void saveData(String appId, String ability) {
        // A database failure while saving the history entry is logged and does not stop the result
        // from being shown.
        try {
            if (mPresenter != null) {
                mPresenter.saveAppAbility(appId, ability);
            }
        } catch (SQLException e) {
            Logger.error(TAG, "add history data fail");
        }
    }
}
