/*
 * Hosts a query result view and a query panel for one QueryHistory passed in the
 * intent_query_information_key bundle. initViews sets the toolbar title, picks the result fragment
 * for the history's impType, adds the query fragment and then looks up the query container. Each
 * time a result fragment is added or replaced, initPresenter builds a ContentReqParam from the
 * history and creates an AbilityInquiryPresenter around that fragment. The presenter field holds
 * the fragment most recently placed in the result container. resultFragment and answerFragment
 * cache the content-card and answer fragments so that showContentPage and showAppPage can switch
 * between them.
 */
package com.huawei.hag.assistant.module.query.subscribe;

import android.app.PictureInPictureParams;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.ability.db.history.AbilityHistoryDao;
import inquiry.service.AbilityInquiryPresenter;
import app.assistant.queryresult.BaseAbilityQueryResultFragment;
import app.assistant.ability.result.AppAbilityResultFragment;
import app.subscribe.fastservice.ContentAbilityResultFragment;
import app.subscribe.fastservice.OnlineCardFragment;
import app.subscribe.fastservice.SubscribeCloudServiceFragment;
import app.subscribe.fastservice.SubscribeContentCardFragment;
import app.util.AbilityUtils;
import app.util.ActivityUtil;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.history.QueryHistory;
import com.huawei.hag.assistant.bean.inquiry.ContentReqParam;
import com.huawei.hag.assistant.bean.qr.ImpType;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.secure.android.common.intent.SafeIntent;

/**
 * 服务与订阅界面
 */
public class SubscribeCloudServiceActivity extends BaseActivity {
    private static final String CLASS_NAME = "SubscribeCloudServiceActivity";
    /**
     * Current result fragment; it is set around the commit that places it and is checked by
     * onBackPressed.
     */
    public BaseAbilityQueryResultFragment presenter;
    public Bundle argsBundle;
    public FrameLayout queryContainer;

    // 内容资源结果区
    public SubscribeContentCardFragment resultFragment;

    public ContentAbilityResultFragment answerFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_service;
    }

    @Override
    public void initViews() {
        argsBundle = new SafeIntent(getIntent()).getBundleExtra("intent_query_information_key");
        // A missing bundle or history stops setup early: no fragments are attached and
        // queryContainer stays null, which the show and hide container methods tolerate through
        // their null checks.
        if (argsBundle == null) {
            HagLogger.logError(CLASS_NAME, "the bundle is null");
            return;
        }
        QueryHistory queryHistory = argsBundle.getParcelable("intent_query_information");
        if (queryHistory == null) {
            HagLogger.logError(CLASS_NAME, "the input param is null");
            return;
        }
        setToolbarTitle(queryHistory.getIntentionName());
        showResultFragment(queryHistory);
        attachQueryFragment();
        queryContainer = findViewById(R.id.fragment_cloud_service_query);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public boolean enterPictureInPictureMode(@NonNull PictureInPictureParams pictureInPictureParams) {
        return super.enterPictureInPictureMode(pictureInPictureParams);
    }

    /**
     * Reuses the cached content-card fragment or creates it from argsBundle. It then swaps the
     * fragment into the result container with a new inquiry presenter, makes it current and calls
     * subscribe on it.
     */
    public void showContentPage() {
        if (this.resultFragment == null) {
            this.resultFragment = SubscribeContentCardFragment.newInstance(argsBundle);
        }

        attachPresenter(this.resultFragment, argsBundle);
        this.presenter = this.resultFragment;
        this.presenter.subscribe();
    }

    /**
     * Follows the same steps as showContentPage for the answer fragment, so repeated calls switch
     * views without re-creating either fragment.
     */
    public void showAppPage() {
        if (this.answerFragment == null) {
            this.answerFragment = ContentAbilityResultFragment.newInstance(argsBundle);
        }

        attachPresenter(this.answerFragment, argsBundle);
        this.presenter = this.answerFragment;
        this.presenter.subscribe();
    }

    public void showQueryContainer() {
        // Both container methods also compare the current visibility, so they do nothing when the
        // container is already in the target state.
        if (queryContainer != null && queryContainer.getVisibility() != View.VISIBLE) {
            queryContainer.setVisibility(View.VISIBLE);
        }
    }

    public void hideQueryContainer() {
        if (queryContainer != null && queryContainer.getVisibility() == View.VISIBLE) {
            queryContainer.setVisibility(View.GONE);
        }
    }

    public final void showResultFragment(QueryHistory queryHistory) {
        int impType = queryHistory.getImpType();
        // An existing fragment in the result container, such as one restored after the activity is
        // recreated, is passed on so it can be adopted instead of adding a second copy.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_cloud_service_result);
        if (impType == ImpType.CARD.getImpType()) {
            showCardFragment(fragment);
        } else if (impType == ImpType.APP.getImpType()) {
            handleFragment(fragment);
        } else if (impType == ImpType.CONTENT.getImpType()) {
            if (fragment instanceof ContentAbilityResultFragment) {
                showAnswerFragment(fragment);
            } else {
                showContentFragment(fragment);
            }
        } else {
            // An unknown type only logs; the result container is left empty and the activity stays
            // open.
            HagLogger.logError(CLASS_NAME, "imp type error");
        }
    }

    /**
     * Adopts an existing OnlineCardFragment. If presenter is still null after that, a new card is
     * created and added; otherwise whatever presenter holds replaces the container content. Either
     * path also builds a new inquiry presenter.
     */
    public final void showCardFragment(Fragment fragment) {
        if (fragment instanceof OnlineCardFragment) {
            this.presenter = (OnlineCardFragment) fragment;
        }
        if (this.presenter == null) {
            this.presenter = OnlineCardFragment.newInstance(argsBundle);
            attachResultFragment();
        } else {
            replaceResultFragment();
        }
    }

    public final void showContentFragment(Fragment fragment) {
        if (fragment instanceof SubscribeContentCardFragment) {
            this.presenter = (SubscribeContentCardFragment) fragment;
        }
        if (this.presenter == null) {
            this.presenter = SubscribeContentCardFragment.newInstance(argsBundle);
            attachResultFragment();
        } else {
            replaceResultFragment();
        }
        // Caching the fragment here lets a later showContentPage reuse it instead of creating
        // another.
        if (this.presenter instanceof SubscribeContentCardFragment) {
            this.resultFragment = (SubscribeContentCardFragment) this.presenter;
        }
    }

    public final void showAnswerFragment(Fragment fragment) {
        if (fragment instanceof ContentAbilityResultFragment) {
            this.presenter = (ContentAbilityResultFragment) fragment;
        }
        if (this.presenter == null) {
            this.presenter = ContentAbilityResultFragment.newInstance(argsBundle);
            attachResultFragment();
        } else {
            replaceResultFragment();
        }
        // The cast holds because the only caller passes a ContentAbilityResultFragment, which the
        // first branch adopts into presenter.
        this.answerFragment = (ContentAbilityResultFragment) this.presenter;
    }

    /**
     * The APP case follows the same adopt, create-and-add or replace pattern with an
     * AppAbilityResultFragment, but caches it in no field.
     */
    public final void handleFragment(Fragment fragment) {
        if (fragment instanceof AppAbilityResultFragment) {
            this.presenter = (AppAbilityResultFragment) fragment;
        }

        if (this.presenter == null) {
            this.presenter = AppAbilityResultFragment.newInstance(argsBundle);
            attachResultFragment();
        } else {
            replaceResultFragment();
        }
    }

    public final void attachQueryFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_cloud_service_query);
        SubscribeCloudServiceFragment cloudServiceFragment = null;
        if (fragment instanceof SubscribeCloudServiceFragment) {
            cloudServiceFragment = (SubscribeCloudServiceFragment) fragment;
        }
        // The query fragment is added only when none is present, so recreating the activity does
        // not stack a second copy.
        if (cloudServiceFragment == null) {
            cloudServiceFragment = SubscribeCloudServiceFragment.newInstance(argsBundle);
            ActivityUtil.addFragment(getSupportFragmentManager(), cloudServiceFragment,
                R.id.fragment_cloud_service_query);
        }
    }

    /**
     * Reads the history again from argsBundle, which must be non-null here. AbilityUtils converts
     * it into a ContentReqParam, stored under the content_req_param key and passed with the
     * fragment and a new AbilityHistoryDao to AbilityInquiryPresenter. The result is not stored,
     * so any link to the fragment is made inside that constructor.
     */
    public final void initPresenter(BaseAbilityQueryResultFragment presenter) {
        QueryHistory queryHistory = argsBundle.getParcelable("intent_query_information");
        if (queryHistory == null) {
            HagLogger.logError(CLASS_NAME, "initPresenter fail,queryHistory is null");
            return;
        }
        ContentReqParam contentReqParam = AbilityUtils.toContentReqParam(queryHistory);
        Bundle argumentBundle = new Bundle();
        argumentBundle.putParcelable("content_req_param", contentReqParam);
        new AbilityInquiryPresenter(argumentBundle, presenter, new AbilityHistoryDao());
    }

    public final void attachPresenter(BaseAbilityQueryResultFragment presenter, Bundle argsBundle) {
        ActivityUtil.replaceFragment(getSupportFragmentManager(), presenter, R.id.fl_cloud_service_result);
        initPresenter(presenter);
    }

    /**
     * Adds the current presenter to the result container. The show methods call this only when
     * they had to create the fragment themselves.
     */
    public final void attachResultFragment() {
        ActivityUtil.addFragment(getSupportFragmentManager(), presenter, R.id.fl_cloud_service_result);
        initPresenter(presenter);
    }

    public final void replaceResultFragment() {
        ActivityUtil.replaceFragment(getSupportFragmentManager(), presenter, R.id.fl_cloud_service_result);
        initPresenter(presenter);
    }

    @Override
    public void onBackPressed() {
        // A landscape online card uses the back press to change orientation, and the activity
        // stays open; otherwise normal back handling runs.
        if (presenter instanceof OnlineCardFragment) {
            OnlineCardFragment cardFragment = (OnlineCardFragment) presenter;
            if (cardFragment.isLandscape()) {
                cardFragment.changeOrientation();
                return;
            }
        }
        super.onBackPressed();
    }
}
