/*
 * Base for the app's screens. onCreate sets an immersive window, an optional background and the
 * subclass layout, then calls initViews, initToolbar and initData in that order. checkUpdate and
 * checkOtaUpdate each build a callback, store it in a shared field and pass it to the update SDK;
 * the callback runs a stored Runnable, logs the reply, shows the SDK update dialog when upgrade
 * info arrives and finishes the activity when a compulsory update is cancelled. A helper tests
 * whether a touch lies outside the vertical span of a query-trigger view.
 */
package com.huawei.hag.assistant.module.base;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toolbar;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.util.AbilityUtils;
import app.util.HagLogger;

import com.huawei.hag.assistant.R;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.updatesdk.UpdateSdkAPI;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Replaced with a fresh instance on each checkUpdate or checkOtaUpdate call, which hands it to
     * the update SDK.
     */
    public CheckUpdateCallBack updateCallback = null;

    /**
     * Set by checkUpdate; checkOtaUpdate leaves it unchanged, so its callback runs whatever
     * Runnable was stored before.
     */
    public Runnable onFinished;

    /**
     * Last ApkUpgradeInfo received from the SDK; null until one arrives.
     */
    public ApkUpgradeInfo upgradeInfo;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        HagLogger.logWarn("BaseActivity", "onCreate:" + getClass().getName());
        super.onCreate(savedInstanceState);
        AbilityUtils.setImmersiveWindow(getWindow());
        // The value -1 means no custom background; the override is called twice, so it should
        // return the same id both times.
        if (getBackgroundResId() != -1) {
            setWindowBackground(getBackgroundResId());
        }
        // The layout must be set before initViews, because subclasses look up their views there
        // with findViewById.
        setContentView(getLayoutId());
        initViews();
        initToolbar();
        initData(savedInstanceState);
    }

    public int getBackgroundResId() {
        return -1;
    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initViews();

    /**
     * Does nothing when the layout has no hwToolbar; otherwise makes it transparent, installs it
     * as the action bar and sends navigation clicks to onBackPressed.
     */
    public final void initToolbar() {
        Toolbar hwToolbar = findViewById(R.id.hwToolbar);
        if (hwToolbar == null) {
            return;
        }
        hwToolbar.setBackground(getDrawable(android.R.color.transparent));
        // A zero inset lets the title start right after the navigation icon.
        hwToolbar.setContentInsetStartWithNavigation(0);
        int marginEnd = getResources().getDimensionPixelOffset(R.dimen.margin_xl);
        hwToolbar.setTitleMarginEnd(marginEnd);
        setActionBar(hwToolbar);
        hwToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    public void setToolbarTitle(String title) {
        Toolbar hwToolbar = findViewById(R.id.hwToolbar);
        if (hwToolbar == null) {
            return;
        }
        hwToolbar.setTitle(title);
    }

    /**
     * 检测判断当前点击是否在查询入口消息体之外
     *
     * @param view 当前activity的布局
     * @param ev   当前的点击事件
     * @return true 点击在查询入口消息体之外，false 点击在查询入口消息体之内
     */
    public boolean isOutsideQueryTrigger(View view, MotionEvent ev) {
        // A null view or a layout without the trigger item counts as inside, so false is returned.
        if (view == null) {
            return false;
        }
        View targetView = view.getRootView().findViewById(R.id.ll_query_trigger_item);
        if (targetView == null) {
            return false;
        }
        // Only the vertical span is compared. Example: top 200 and height 100 give bottom 300; y
        // 250 is inside and returns false, while y 200 or 300 fails the strict comparisons and
        // returns true.
        int[] location = new int[]{0, 0};
        targetView.getLocationInWindow(location);
        int top = location[1];
        int bottom = top + targetView.getHeight();

        return !(ev.getY() > top) || !(ev.getY() < bottom);
    }

    public void setWindowBackground(int resId) {
        getWindow().setBackgroundDrawableResource(resId);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }

    public void checkOtaUpdate() {
        initUpdateCallback();
        UpdateSdkAPI.checkClientOTAUpdate(this, updateCallback, false, 1, false);
    }

    /**
     * check update by updatesdk.
     *
     * @param onFinished callback function, run when the update info is received.
     */
    public void checkUpdate(Runnable onFinished) {
        this.onFinished = onFinished;
        initUpdateCallback();
        UpdateSdkAPI.checkAppUpdate(this, updateCallback, false, false);
    }

    public final void initUpdateCallback() {
        updateCallback = new CheckUpdateCallBack() {
            @Override
            public void onUpdateInfo(Intent intent) {
                // The Runnable runs before any check of the intent, so it fires even when the SDK
                // delivers null.
                if (onFinished != null) {
                    onFinished.run();
                }
                if (intent == null) {
                    HagLogger.logWarn("BaseActivity", "intent == null");
                    return;
                }
                SafeIntent safeIntent = new SafeIntent(intent);
                // -99 is the default when an extra is missing; status, failcause and failreason
                // are only logged.
                int status = safeIntent.getIntExtra("status", -99);
                HagLogger.logInfo("BaseActivity", "get status from sdk: " + status);
                boolean isExit = safeIntent.getBooleanExtra("compulsoryUpdateCancel", false);
                HagLogger.logInfo("BaseActivity", "get isExit from sdk: " + isExit);
                Serializable info = safeIntent.getSerializableExtra("updatesdk_update_info");
                HagLogger.logInfo("BaseActivity", "get rtnCode from sdk: " + safeIntent.getIntExtra("failcause", -99));
                HagLogger.logInfo("BaseActivity", "get reason from sdk: " + safeIntent.getStringExtra("failreason"));
                // instanceof is false for null, so the dialog is shown only when the extra is
                // present and of this type.
                if (info instanceof ApkUpgradeInfo) {
                    HagLogger.logInfo("BaseActivity", " info != null get info from sdk:" + info.toString());
                    upgradeInfo = (ApkUpgradeInfo) info;
                    HagLogger.logInfo("BaseActivity", "get info from sdk: " + info.toString());
                    UpdateSdkAPI.showUpdateDialog(BaseActivity.this, upgradeInfo, true);
                }
                // Checked after the dialog step, so a cancelled compulsory update finishes the
                // activity even if a dialog was just shown.
                if (isExit) {
                    HagLogger.logInfo("BaseActivity", "isExit = true,finish()");
                    finish();
                }
            }

            @Override
            public void onMarketInstallInfo(Intent intent) {}

            @Override
            public void onMarketStoreError(int responseCode) {
                HagLogger.logError("BaseActivity", "onMarketStoreError responseCode: " + responseCode);
            }

            @Override
            public void onUpdateStoreError(int responseCode) {
                HagLogger.logError("BaseActivity", "onUpdateStoreError responseCode: " + responseCode);
            }
        };
    }
}
