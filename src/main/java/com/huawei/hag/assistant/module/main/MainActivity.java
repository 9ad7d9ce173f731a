/*
 * Hosts the three bottom-navigation pages (home, discovery, me) in one container and swaps them by
 * hiding each page that exists, then adding or showing the chosen one in a single fragment
 * transaction. onCreate reads two stored values, the last notice date and the opt-out flag. It
 * then starts a chain: the usage notice dialog, shown at most once per date string unless the user
 * opted out; then a guide shown once if the fast-app engine is missing; otherwise checkOtaUpdate.
 * The selected page index survives recreation through the saved state, and restored fragments are
 * found again by their class-name tags. Exiting takes two back presses within two seconds.
 */
package com.huawei.hag.assistant.module.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ability.AbilityAppHolder;
import app.ability.config.FastAppUrls;
import app.history.HistoryMainFragment;
import main.fragment.MainFragment;
import me.fragment.MeFragment;
import app.util.AbilityUtils;
import app.util.ActivityUtil;
import app.util.ConfigStore;
import app.util.DialogUtil;
import app.util.HagLogger;
import app.util.SignDateUtil;
import app.util.ToastUtil;

import com.huawei.fastengine.fastview.download.utils.PackageUtils;
import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.common.MultiStrings;
import com.huawei.hag.assistant.module.base.BaseActivity;
import com.huawei.support.widget.HwBottomNavigationView;

public class MainActivity extends BaseActivity implements HwBottomNavigationView.BottomNavListener {
    private static final String TAG = "MainActivity";

    /**
     * Preference key holding the date string of the last time the notice dialog was shown; it is
     * compared with SignDateUtil.getCurrentDate().
     */
    private static final String NOW_DATE = "nowDate";

    /**
     * Preference key mirroring the dialog's checkbox; when true, the notice dialog is skipped
     * entirely.
     */
    private static final String IS_CHOSEN = "mIsChosedTips";

    private static final String SELECTED_FRAGMENT = "selected_fragment";

    /**
     * Preference key set before the engine guide is shown, so the guide appears at most once even
     * if the engine stays uninstalled.
     */
    private static final String FASTAPP_ENGINE_SHOWED = "fastapp_engine_showed";

    /**
     * Page indices arrive as the navigation listener's control argument and are stored under
     * SELECTED_FRAGMENT; any other value falls back to home in showFragment.
     */
    private static final int PAGE_HOME = 0;

    private static final int PAGE_DISCOVERY = 1;

    private static final int PAGE_MINE = 2;

    // Maximum interval between two back presses that exits the app
    private static final long TWO_THOUSAND_MILLIESECOND = 2000L;

    public ConfigStore mSp;

    public HwBottomNavigationView mBottomNavigationView;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always toasts.
     */
    public long mExitTime;

    /**
     * Raw index last passed to showFragment, written to the saved state so the same page is
     * restored.
     */
    public int mSelectedFragmentId;

    public MainFragment mMainFragment;

    public HistoryMainFragment mDiscoverFragment;

    public MeFragment mMeFragment;

    public String mOldDate;

    public boolean mIsChosedTip;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        mBottomNavigationView = findViewById(R.id.hbnv);
        mBottomNavigationView.setBlurEnable(true);
        mBottomNavigationView.setBottomNavListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // On recreation the FragmentManager has already re-added the old fragments, but these
        // fields are null in the new instance; without rebinding them by tag, showFragment would
        // add a second copy on top of the restored one.
        if (savedInstanceState != null) {
            Fragment mainFragment = getSupportFragmentManager().findFragmentByTag(MainFragment.class.getName());
            if (mainFragment instanceof MainFragment) {
                mMainFragment = (MainFragment) mainFragment;
            }
            Fragment discoverFragment = getSupportFragmentManager()
                    .findFragmentByTag(HistoryMainFragment.class.getName());
            if (discoverFragment instanceof HistoryMainFragment) {
                mDiscoverFragment = (HistoryMainFragment) discoverFragment;
            }
            Fragment meFragment = getSupportFragmentManager().findFragmentByTag(MeFragment.class.getName());
            if (meFragment instanceof MeFragment) {
                mMeFragment = (MeFragment) meFragment;
            }
            // A missing key yields 0, which is PAGE_HOME.
            int selectedFragmentId = savedInstanceState.getInt(SELECTED_FRAGMENT);
            if (mBottomNavigationView != null) {
                mBottomNavigationView.setItemChecked(selectedFragmentId);
            }
            showFragment(selectedFragmentId);
        } else {
            if (mBottomNavigationView != null) {
                mBottomNavigationView.setItemChecked(PAGE_HOME);
            }
            showFragment(PAGE_HOME);
        }
    }

    @Override
    public void onBottomNavItemSelected(MenuItem menuItem, int control) {
        showFragment(control);
    }

    @Override
    public void onBottomNavItemUnselected(MenuItem menuItem, int control) {
    }

    @Override
    public void onBottomNavItemReselected(MenuItem menuItem, int control) {
    }

    /**
     * Hiding everything first keeps exactly one page visible, and committing once applies the hide
     * and the show together. Example: going from home to mine the first time hides home and adds a
     * new MeFragment; returning to home later only shows the existing instance.
     */
    public final void showFragment(int control) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        mSelectedFragmentId = control;
        switch (control) {
            case PAGE_DISCOVERY:
                showDiscoverFragment(transaction);
                break;
            case PAGE_MINE:
                showMineFragment(transaction);
                break;
            case PAGE_HOME:
            default:
                showHomeFragment(transaction);
                break;
        }
        transaction.commit();
    }

    public final void hideFragments(FragmentTransaction transaction) {
        if (mMainFragment != null) {
            transaction.hide(mMainFragment);
        }
        if (mDiscoverFragment != null) {
            transaction.hide(mDiscoverFragment);
        }
        if (mMeFragment != null) {
            transaction.hide(mMeFragment);
        }
    }

    /**
     * The fragment is created lazily on first selection; its tag must match the lookup in initData
     * for restoration to reuse it.
     */
    public final void showHomeFragment(FragmentTransaction transaction) {
        if (mMainFragment == null) {
            mMainFragment = new MainFragment();
            transaction.add(R.id.fl_content, mMainFragment, MainFragment.class.getName());
        } else {
            transaction.show(mMainFragment);
        }
    }

    public final void showDiscoverFragment(FragmentTransaction transaction) {
        if (mDiscoverFragment == null) {
            mDiscoverFragment = new HistoryMainFragment();
            transaction.add(R.id.fl_content, mDiscoverFragment, HistoryMainFragment.class.getName());
        } else {
            transaction.show(mDiscoverFragment);
        }
    }

    public final void showMineFragment(FragmentTransaction transaction) {
        if (mMeFragment == null) {
            mMeFragment = new MeFragment();
            transaction.add(R.id.fl_content, mMeFragment, MeFragment.class.getName());
        } else {
            transaction.show(mMeFragment);
        }
    }

    /**
     * Both stored values must be loaded before checkShowKnowDialog, which decides from them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSp = ConfigStore.getInstance(this);
        mOldDate = mSp.getStringOrDefault(NOW_DATE, "");
        mIsChosedTip = mSp.getBooleanOrDefault(IS_CHOSEN, false);
        checkShowKnowDialog();
    }

    /**
     * isAfterDay is true whenever the dialog is not shown, so the engine check runs at once; when
     * the dialog is shown, that check waits for its close button instead.
     */
    public final void checkShowKnowDialog() {
        boolean isAfterDay = false;
        if (!mIsChosedTip) {
            String nowString = SignDateUtil.getCurrentDate();
            if (!nowString.equals(mOldDate)) {
                showKnowDialog();
                mSp.putString(NOW_DATE, nowString);
            } else {
                isAfterDay = true;
            }
        } else {
            isAfterDay = true;
        }
        if (isAfterDay) {
            checkEngineInstalled();
        }
    }

    public final void showKnowDialog() {
        HagLogger.logInfo(TAG, "show should know dialog internal");
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_know, null);
        CheckBox checkBoxTipBtn = dialogView.findViewById(R.id.rdo_btn);
        TextView tv1 = dialogView.findViewById(R.id.content1);
        String url = getString(R.string.load);
        String tip = getString(R.string.useage_notice_tv2, url);
        // The url string is both the format argument of the tip and the highlighted part, so the
        // highlight always covers the inserted text; tapping it opens the fast-app loader URL.
        AbilityUtils.setHighlightText(this, tv1, new MultiStrings(tip, url),
                new Runnable() {
                    @Override
                    public void run() {
                        ActivityUtil.openUrl(MainActivity.this, FastAppUrls.getFastAppLoaderUrl());
                    }
                });
        checkBoxTipBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSp.putBoolean(IS_CHOSEN, isChecked);
            }
        });
        // Stores the checkbox's initial state right away, so the saved flag matches the dialog
        // even if the user never toggles it.
        if (checkBoxTipBtn.isChecked()) {
            mSp.putBoolean(IS_CHOSEN, true);
        } else {
            mSp.putBoolean(IS_CHOSEN, false);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_know_title);
        builder.setView(dialogView);
        builder.setPositiveButton(getString(R.string.useage_notice_dialog_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                checkEngineInstalled();
            }
        });
        // With cancelling disabled, only the close button dismisses the dialog, and that button is
        // what continues to checkEngineInstalled.
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        DialogUtil.applyButtonColors(this, dialog);
        dialog.show();
    }

    /**
     * The guide is shown only when it was never shown before and the engine is missing; on that
     * path checkOtaUpdate is not called here.
     */
    public final void checkEngineInstalled() {
        if (!mSp.getBooleanOrDefault(FASTAPP_ENGINE_SHOWED, false)
                && !PackageUtils.isEngineInstalled(this)) {
            mSp.putBoolean(FASTAPP_ENGINE_SHOWED, true);
            DialogUtil.showFastEngineGuideDialog(this);
        } else {
            checkOtaUpdate();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_FRAGMENT, mSelectedFragmentId);
    }

    /**
     * Results other than RESULT_OK are dropped; OK results go only to the home fragment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            HagLogger.logWarn(TAG, "onActivityResult is RESULT_OK");
            return;
        }
        if (mMainFragment != null) {
            mMainFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Example: a press at 10,000 ms toasts and stores 10,000; a press at 11,500 (1,500 later)
     * exits; a press at 12,500 instead (2,500 later) toasts again and resets the timer.
     */
    @Override
    public void onBackPressed() {
        if (System.currentTimeMillis() - mExitTime > TWO_THOUSAND_MILLIESECOND) {
            ToastUtil.showToast(R.string.exit_app);
            mExitTime = System.currentTimeMillis();
        } else {
            AbilityAppHolder.getInstance().getApp().exitApp();
        }
    }
}
