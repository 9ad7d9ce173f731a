/*
 * Fragment for the fast app account binding step. newInstance stores the package name, bind URI
 * and main URI as arguments, and initData copies them into fields. Clicks then open the bind page
 * or the main page of that package, go back a step, or open OnlineCardActivity once the fast view
 * engine is initialized. The click handlers rely on the fields that initData fills, so they pass
 * null when no arguments were set.
 */
package com.huawei.hag.assistant.module.card.event;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.hag.assistant.R;
import inquiry.service.FastViewEngineInit;
import com.huawei.hag.assistant.util.Logger;

import com.huawei.support.widget.HwButton;

import app.util.OpenFastAppUtil;
import app.util.ToastUtil;

public class BindFastAppAccountFragment extends BaseEventFragment implements View.OnClickListener {

    private static final String TAG = "BindFastAppAccountFragment";

    private static final String FAST_APP_PACKAGE_NAME = "fast_app_package_name";

    private static final String BIND_URI = "bind_uri";

    private static final String MAIN_URI = "main_uri";

    private String mPackageName;

    private String mBindUri;

    private String mMainUri;

    /**
     * The three values are stored under the same keys that initData reads back. Keeping them in
     * the arguments Bundle lets them survive when the framework recreates the fragment.
     */
    public static BindFastAppAccountFragment newInstance(@NonNull String packageName,
        @NonNull String bindUri, @NonNull String mainUri) {
        Bundle bundle = new Bundle();
        bundle.putString(FAST_APP_PACKAGE_NAME, packageName);
        bundle.putString(BIND_URI, bindUri);
        bundle.putString(MAIN_URI, mainUri);
        BindFastAppAccountFragment fragment = new BindFastAppAccountFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int attachLayoutId() {
        return R.layout.fragment_bind_fast_app_account;
    }

    @Override
    protected void initView(View rootView) {
        // All five views share this fragment as their listener, and onClick tells them apart by
        // view id.
        LinearLayout accountInfo = rootView.findViewById(R.id.ll_bind_business_account);
        accountInfo.setOnClickListener(this);
        HwButton bindAccount = rootView.findViewById(R.id.hbtn_bind_account);
        bindAccount.setOnClickListener(this);
        HwButton enterFastApp = rootView.findViewById(R.id.hwbtn_enter_fast_app);
        enterFastApp.setOnClickListener(this);
        HwButton lastStep = rootView.findViewById(R.id.hwbtn_last_step);
        lastStep.setOnClickListener(this);
        HwButton hwbtnQuery = rootView.findViewById(R.id.hwbtn_query);
        hwbtnQuery.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without arguments the three fields stay null, and the bind and enter buttons then pass
        // null to openRpkPage.
        if (bundle == null) {
            Logger.warn(TAG, "bundle is null!");
        } else {
            mPackageName = bundle.getString(FAST_APP_PACKAGE_NAME);
            mBindUri = bundle.getString(BIND_URI);
            mMainUri = bundle.getString(MAIN_URI);
            Logger.info(TAG, "mPackageName:" + mPackageName + ",mBindUri:" + mBindUri + ",mMainUri:" + mMainUri);
        }
    }

    @Override
    public void setPresenter(Object presenter) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The account row and the bind button do the same thing: both open the bind URI page.
            case R.id.ll_bind_business_account:
                // fall through
            case R.id.hbtn_bind_account:
                OpenFastAppUtil.openRpkPage(mPackageName, mBindUri);
                break;
            case R.id.hwbtn_enter_fast_app:
                OpenFastAppUtil.openRpkPage(mPackageName, mMainUri);
                break;
            case R.id.hwbtn_last_step:
                // Returns to the previous step by popping this fragment from the event main
                // fragment.
                getEventMainFragment().popFragment();
                break;
            case R.id.hwbtn_query:
                loadOnlineCard();
                break;
            default:
                break;
        }
    }

    /**
     * When the engine is not yet initialized, an initializer is created for the current activity,
     * and its listener is set before init() is called. A successful result opens the online card
     * screen, and a failure shows an update toast. When the engine is already initialized, the
     * screen opens at once.
     */
    private void loadOnlineCard() {
        if (!FastViewEngineInit.isInitialized()) {
            final FastViewEngineInit fastSdkInit = new FastViewEngineInit(getActivity());
            fastSdkInit.setListener(new FastViewEngineInit.InitListener() {
                @Override
                public void onInitResult(boolean isSuccess) {
                    if (isSuccess) {
                        startOnlineCardActivity();
                    } else {
                        ToastUtil.showToast(R.string.fast_load_update_message);
                    }
                }
            });
            fastSdkInit.init();
        } else {
            startOnlineCardActivity();
        }
    }

    /**
     * Starts the activity with no extras, so it gets no package or URI from this fragment.
     */
    private void startOnlineCardActivity() {
        startActivity(new Intent(getContext(), OnlineCardActivity.class));
    }
}
