/*
 * Runs the account page, with an avatar and a name at the top and a four-entry menu for contact,
 * usage notice, update check and about. Login state is kept in the static isLoggedIn flag and in
 * the AccountInfo store. setLogInAccountInfo and setLogOutAccountInfo keep both of these in step
 * with the name and avatar views. An avatar click starts the HMS login when logged out, whose
 * callback runs handleLoginResult and then the sign flow, and opens the account center when logged
 * in. A receiver registered in initView and unregistered in onDestroy logs the user out when the
 * account app reports that the current account was removed.
 */
package me.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import app.ability.AbilityAppHolder;
import app.assistant.adapter.MeItemAdapter;
import inquiry.service.AccountInfo;
import app.assistant.queryresult.BaseFragment;
import app.grs.GrsManager;
import tms.sign.TmsSignFlow;
import app.util.ConfigStore;
import app.util.HagLogger;
import app.util.ImageUtil;
import app.util.SignRequestClient;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.account.HmsAccountLogic;
import com.huawei.hag.assistant.bean.service.MeItemBean;
import com.huawei.hag.assistant.module.about.AboutActivity;
import com.huawei.hag.assistant.module.contact.ContactActivity;
import com.huawei.hag.assistant.module.main.MainActivity;
import com.huawei.hag.assistant.module.me.UseageNoticeActivity;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.secure.android.common.intent.SafeIntent;
import huawei.widget.HwTextView;

import account.util.AccountIdUtils;

import java.util.ArrayList;
import java.util.List;

public class MeFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "MeFragment";

    /**
     * Backs the menu adapter by reference, so initData fills it after handing it to the adapter
     * and then calls notifyDataSetChanged.
     */
    public List<MeItemBean> menuItems = new ArrayList<>(4);

    public ListView listView;

    public ImageView accountIcon;

    public HwTextView accountName;

    public AccountRemovedReceiver accountRemovedReceiver;

    public HmsAccountLogic loginManager;

    /**
     * Time in milliseconds of the last click that opened the account center, used for the
     * two-second throttle.
     */
    public long lastLoginClickTime;

    public SignRequestClient configManager;

    public TmsSignFlow accountPresenter;

    public String userId;

    /**
     * Holds the most recent arrow animation; each update check replaces it.
     */
    public ObjectAnimator arrowAnimator;

    /**
     * Static, so every instance of this fragment sees the same login state.
     */
    public static boolean isLoggedIn = false;

    /**
     * Shows a circle drawable while the update check spins and puts the right arrow back when the
     * animation ends or is cancelled.
     */
    public static class ArrowAnimatorListener implements Animator.AnimatorListener {
        public ImageView arrowView;

        public ArrowAnimatorListener(ImageView imageView) {
            arrowView = imageView;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            HagLogger.logInfo(TAG, "onAnimationStart ");
            arrowView.setImageResource(R.drawable.circle);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            HagLogger.logInfo(TAG, "onAnimationEnd ");
            arrowView.setImageResource(R.drawable.arrow_right);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            HagLogger.logInfo(TAG, "onAnimationCancel");
            // On cancel, the rotation is reset to 0 so the arrow is left level rather than at
            // whatever angle the spin had reached.
            arrowView.setRotation(0.0F);
            arrowView.setImageResource(R.drawable.arrow_right);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the field after unregistering keeps a second onDestroy from unregistering the
        // same receiver twice.
        if (accountRemovedReceiver != null) {
            getContext().unregisterReceiver(accountRemovedReceiver);
            accountRemovedReceiver = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView(View view) {
        initToolbar(view, getString(R.string.me));
        listView = view.findViewById(R.id.list_me);
        listView.setOnItemClickListener(this);
        accountIcon = view.findViewById(R.id.iv_account_icon);
        accountIcon.setOnClickListener(this);
        accountName = view.findViewById(R.id.htv_account_name);
        // Called before the receiver is registered, so the avatar reflects the stored account
        // state as soon as the view is built.
        refreshAccountView();
        registerAccountReceiver();
    }

    @Override
    public void initData() {
        // Clearing first keeps a repeated initData from adding the four entries a second time.
        menuItems.clear();
        BaseAdapter adapter = new MeItemAdapter(getContext(), menuItems);
        listView.setAdapter(adapter);

        menuItems.add(new MeItemBean(R.drawable.ic_contact_us, R.string.contact));
        menuItems.add(new MeItemBean(R.drawable.ic_use_tip, R.string.use_tip));
        menuItems.add(new MeItemBean(R.drawable.ic_check_update, R.string.update));
        menuItems.add(new MeItemBean(R.drawable.ic_about, R.string.about));
        adapter.notifyDataSetChanged();
        loginManager = new HmsAccountLogic(this);
        configManager = SignRequestClient.getInstance();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Switches on the row id, not the position; ids 0 to 3 are paired with contact, usage
        // notice, update check and about, the same order in which initData adds the entries.
        switch ((int) id) {
            case 0:
                startPage(ContactActivity.class);
                break;
            case 1:
                startPage(UseageNoticeActivity.class);
                break;
            case 2:
                startUpdateCheck(view);
                break;
            case 3:
                startPage(AboutActivity.class);
                break;
            default:
        }
    }

    /**
     * Start checking for updates.
     *
     * @param contentView view
     */
    public final void startUpdateCheck(View contentView) {
        // The arrow is looked up inside the clicked row, and its rotation is reset so each spin
        // starts from 0 degrees.
        ImageView arrowImageView = contentView.findViewById(R.id.iv_arrow);
        arrowImageView.setRotation(0.0F);
        startArrowAnimation(arrowImageView);
        FragmentActivity mainActivity = getActivity();
        if (mainActivity instanceof MainActivity) {
            MainActivity activity = (MainActivity) mainActivity;
            // The animator is copied into a local so the callback cancels this run's animator even
            // if arrowAnimator is replaced by a later click.
            ObjectAnimator animator = arrowAnimator;
            // The update check's callback cancels the spin on the UI thread, which fires
            // onAnimationCancel and restores the arrow.
            activity.checkUpdate(() -> activity.runOnUiThread(() -> animator.cancel()));
        }
    }

    public final void startArrowAnimation(ImageView imageView) {
        HagLogger.logInfo(TAG, "ObjectAnimator create ");
        // Rotates to 360 degrees in 1000 ms and repeats 1000 times, so unless it is cancelled the
        // spin can last about 1001 seconds.
        arrowAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 360.0F);
        arrowAnimator.setDuration(1000L);
        arrowAnimator.setRepeatCount(1000);
        arrowAnimator.addListener(new ArrowAnimatorListener(imageView));
        arrowAnimator.start();
    }

    public final void onAccountIconClick() {
        // When logged out, the click starts a login with pickAccount set to true; when logged in,
        // it opens the account center.
        if (!isLoggedIn) {
            requestLogin(true);
        } else {
            // Example: if the account center was opened at 10000 ms, a click at 11500 is ignored,
            // while a click at 12100 opens it again and stores 12100.
            if (System.currentTimeMillis() - lastLoginClickTime > 2000L) {
                lastLoginClickTime = System.currentTimeMillis();
                openAccountCenter();
            }
        }
    }

    public final void openAccountCenter() {
        //Start AccountCenter.
        Intent viewIntentAction = new Intent();
        viewIntentAction.setAction(Intent.ACTION_VIEW);
        Uri accountCenterUri = Uri.parse("hwid://com.huawei.hwid/AccountCenter");
        viewIntentAction.setData(accountCenterUri);
        // The package is pinned so that only the account app can resolve this view intent; if it
        // is not installed, the failure is caught and logged.
        viewIntentAction.setPackage("com.huawei.hwid");
        try {
            startActivity(viewIntentAction);
        } catch (ActivityNotFoundException error) {
            HagLogger.logError(TAG, "start activity fail :" + error.getMessage());
        }
    }

    public final void requestLogin(boolean pickAccount) {
        loginManager.login(pickAccount, new HmsAccountLogic.LoginCallback() {
            @Override
            public void onLoginResult(int resultCode, SignInHuaweiId signInHuaweiId) {
                handleLoginResult(resultCode, signInHuaweiId);
            }
        });
    }

    public final void registerAccountReceiver() {
        accountRemovedReceiver = new AccountRemovedReceiver();
        IntentFilter accountIntentFilter = new IntentFilter();
        accountIntentFilter.addAction("com.huawei.hwid.ACTION_REMOVE_ACCOUNT");
        // The account app sends it, so the receiver is exported (a flag required from Android 14).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getContext().registerReceiver(accountRemovedReceiver, accountIntentFilter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().registerReceiver(accountRemovedReceiver, accountIntentFilter);
        }
    }

    public final void handleLoginResult(int resultCode, SignInHuaweiId signInHuaweiId) {
        HagLogger.logInfo(TAG, "handle login result");
        // Only result code 0 together with a non-null id counts as success; any other result
        // clears the stored account.
        if (resultCode == 0 && signInHuaweiId != null) {
            HagLogger.logInfo(TAG, "login success=========");
            setLogInAccountInfo(signInHuaweiId);
            AccountInfo.update(signInHuaweiId);
            // userId is taken from the uid that the AccountInfo.update call just above has stored.
            userId = AccountIdUtils.toAccountId(AccountInfo.getUid());
            // GRS is initialized and updated before the sign flow is created, and the sign flow
            // then runs checkPrivacyStatus for this user.
            GrsManager.init(AbilityAppHolder.getInstance().getApp());
            GrsManager.updateService(null);
            accountPresenter = new TmsSignFlow(userId, configManager, this);
            accountPresenter.checkPrivacyStatus(null);
        } else {
            // handle the login result if failed
            HagLogger.logWarn(TAG, "login error: " + resultCode);
            setLogOutAccountInfo();
            AccountInfo.update(null);
        }
    }

    public final void handleLoginActivityResult(Intent data) {
        HagLogger.logInfo(TAG, "handle login account activity result");
        SignInHuaweiId signInHuaweiId = HmsAccountLogic.parseLoginResult(data);
        // AccountInfo is updated even with a null id, which clears it before the logout view is
        // shown.
        AccountInfo.update(signInHuaweiId);
        if (signInHuaweiId == null) {
            setLogOutAccountInfo();
        } else {
            setLogInAccountInfo(signInHuaweiId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HagLogger.logInfo(TAG, "onResume showAccountPhoto");
        // The view is refreshed only while the fragment is visible; when a hidden fragment is
        // shown again, onHiddenChanged does the refresh.
        if (isVisible()) {
            refreshAccountView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshAccountView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK return before the super call, so only OK results reach the base
        // class.
        if (resultCode != Activity.RESULT_OK) {
            HagLogger.logError(TAG, "the activity result is fail");
            return;
        }
        // Request code 3000 carries the login activity's result.
        if (requestCode == 3000) {
            handleLoginActivityResult(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void refreshAccountView() {
        // Until a QR scan has succeeded, the avatar is left untouched and no account photo is
        // loaded.
        if (!ConfigStore.getInstance(getContext()).isScanQrSuccess()) {
            HagLogger.logWarn(TAG, "has not success to scan qr code,not need log in");
            return;
        }
        HagLogger.logInfo(TAG, "mAccountIcon" + accountIcon.getVisibility());
        // The avatar is only ever made visible here, never hidden.
        if (accountIcon.getVisibility() == View.INVISIBLE) {
            HagLogger.logInfo(TAG, "showAccountPhoto");
            accountIcon.setVisibility(View.VISIBLE);
        }
        loadAccountPhoto(AccountInfo.getPhotoUrl());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_account_icon) {
            onAccountIconClick();
        }
    }

    public final void setLogInAccountInfo(final SignInHuaweiId signInHuaweiId) {
        HagLogger.logInfo(TAG, "set log in account info");
        isLoggedIn = true;
        // AccountInfo is updated before it is read, so the name and photo come from this id.
        AccountInfo.update(signInHuaweiId);
        accountName.setText(AccountInfo.getDisplayName());
        loadAccountPhoto(AccountInfo.getPhotoUrl());
    }

    public final void setLogOutAccountInfo() {
        HagLogger.logInfo(TAG, "set log out account info");
        isLoggedIn = false;
        AccountInfo.update(null);
        accountName.setText(AccountInfo.getDisplayName());
        // The avatar is reset straight to the default image rather than going through
        // loadAccountPhoto.
        ImageUtil.showCircleCropImage(getContext(), R.drawable.ic_account, accountIcon);
    }

    public final void loadAccountPhoto(String photoUrl) {
        // A missing or empty URL falls back to the default account drawable, so the avatar is
        // never left blank.
        if (TextUtils.isEmpty(photoUrl)) {
            ImageUtil.showCircleCropImage(getContext(), R.drawable.ic_account, accountIcon);
        } else {
            ImageUtil.showCircleCropImage(getContext(), photoUrl, accountIcon);
        }
    }

    /**
     * Declared as an inner class so that onReceive can call setLogOutAccountInfo on the fragment
     * that registered it.
     */
    public class AccountRemovedReceiver extends BroadcastReceiver {
        public AccountRemovedReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            HagLogger.logInfo(TAG, "onReceive...");
            if (context == null || intent == null) {
                HagLogger.logInfo(TAG, "no context or intent");
            } else {
                SafeIntent safeIntent = new SafeIntent(intent);
                String action = safeIntent.getAction();
                if ("com.huawei.hwid.ACTION_REMOVE_ACCOUNT".equals(action)) {
                    String userId = safeIntent.getStringExtra("userId");
                    String accountUid = AccountInfo.getUid();
                    // The removed id is compared to the current uid without regard to case; a
                    // missing extra or a different account leaves the login state unchanged.
                    if (userId != null && userId.equalsIgnoreCase(accountUid)) {
                        HagLogger.logInfo(TAG, "receive account removed broadcast");
                        MeFragment.this.setLogOutAccountInfo();
                    }
                }
            }
        }
    }
}
