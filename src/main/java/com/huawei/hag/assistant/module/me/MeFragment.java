/*
 * Shows the "me" tab: an account header (avatar and name) above a list of four entries for
 * contact, usage tips, update check and about. Tapping an entry either opens an activity or, for
 * the update check, spins that row's arrow until MainActivity reports the check is done. Account
 * state comes from HmsAccountLogic sign-in, which runs quietly on each visible resume and
 * interactively when the header is tapped while signed out. Both sign-in paths feed
 * handleLoginResult, which updates the header, the static sIsHasAccount flag and AccountManager. A
 * tap on the header background then either signs in or opens the account center.
 */
package com.huawei.hag.assistant.module.me;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.account.HmsAccountLogic;
import com.huawei.hag.assistant.adapter.MeItemAdapter;
import com.huawei.hag.assistant.bean.service.MeItemBean;
import com.huawei.hag.assistant.module.about.AboutActivity;
import com.huawei.hag.assistant.module.base.BaseFragment;
import com.huawei.hag.assistant.module.common.AccountManager;
import com.huawei.hag.assistant.module.contact.ContactActivity;
import com.huawei.hag.assistant.module.main.MainActivity;
import com.huawei.hag.assistant.util.ImageUtil;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;

import huawei.widget.HwTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的Fragment
 *
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private static final String TAG = "MeFragment";

    /**
     * Positions count the header view added in initView as position 0, so the first list entry is
     * at 1 and the fourth is at 4.
     */
    private static final int CONTACT_US_INDEX = 1;
    private static final int USER_TIP_INDEX = 2;
    private static final int CHECK_UPDATE_INDEX = 3;
    private static final int ABOUT_INDEX = 4;
    /**
     * Only sets the list's initial capacity; the number of entries actually shown comes from
     * initData.
     */
    private static final int ITEM_TOTAL = 4;
    /**
     * Serves both as the duration in milliseconds and as the repeat count, so one turn takes 1000
     * ms and the spin ends on its own only after 1001 turns unless it is cancelled.
     */
    private static final int TIME = 1000;
    /**
     * Target rotation in degrees, one full turn per cycle.
     */
    private static final float ANIMATOR_VALUE = 360;

    /**
     * 是否已登录华为帐号
     */
    private static boolean sIsHasAccount = false;

    private List<MeItemBean> mMeItemBeanList = new ArrayList<>(ITEM_TOTAL);

    private ListView mListView;

    private ImageView mAccountCv;

    private ImageView mAccountIcon;

    private HwTextView mAccountName;

    private ObjectAnimator mObjectAnimator;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected void initView(View rootView) {
        View headView = LayoutInflater.from(getContext()).inflate(R.layout.header_account_info, null);
        mListView = rootView.findViewById(R.id.list_me);
        // The header is added as non-selectable, so tapping it never reaches onItemClick; its
        // background gets its own click listener below.
        mListView.addHeaderView(headView, null, false);
        mListView.setOnItemClickListener(this);
        mAccountCv = headView.findViewById(R.id.iv_account_info_bg);
        mAccountCv.setOnClickListener(this);
        mAccountIcon = headView.findViewById(R.id.iv_account_icon);
        mAccountName = headView.findViewById(R.id.htv_account_name);
    }

    @Override
    protected void initData() {
        // Clearing first keeps a repeated initData call from appending the four entries a second
        // time.
        mMeItemBeanList.clear();
        MeItemAdapter meItemAdapter = new MeItemAdapter(getContext(), mMeItemBeanList);
        // The adapter is attached while the list is still empty and holds this same list instance,
        // so the entries added below only show after notifyDataSetChanged.
        mListView.setAdapter(meItemAdapter);
        mMeItemBeanList.add(new MeItemBean(R.drawable.ic_contact_us, R.string.contact));
        mMeItemBeanList.add(new MeItemBean(R.drawable.ic_use_tip, R.string.use_tip));
        mMeItemBeanList.add(new MeItemBean(R.drawable.ic_check_update, R.string.update));
        mMeItemBeanList.add(new MeItemBean(R.drawable.ic_about, R.string.about));
        meItemAdapter.notifyDataSetChanged();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position includes the header, so it matches the *_INDEX constants directly; for example,
        // tapping the third entry gives 3, the update check.
        switch (position) {
            case CONTACT_US_INDEX:
                startActivity(ContactActivity.class);
                break;
            case USER_TIP_INDEX:
                startActivity(UseageNoticeActivity.class);
                break;
            case CHECK_UPDATE_INDEX:
                ImageView arrow = view.findViewById(R.id.iv_arrow);
                // Resetting the rotation makes each tap turn the arrow from 0 to 360 degrees, even
                // if an earlier spin stopped partway.
                arrow.setRotation(0);
                setAnimate(arrow);
                ((MainActivity) getActivity()).manualCheckUpDateSdk(new Runnable() {
                    @Override
                    public void run() {
                        // Cancelling is posted to the UI thread because the callback's thread is
                        // not fixed here. The cancel fires onAnimationCancel, which restores the
                        // arrow. The cast above requires the host activity to be MainActivity.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mObjectAnimator.cancel();
                            }
                        });
                    }
                });
                break;
            case ABOUT_INDEX:
                startActivity(AboutActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 设置加载的动画
     *
     * @param imageView 执行动画的View
     */
    private void setAnimate(final ImageView imageView) {
        Logger.info(TAG, "ObjectAnimator create ");
        // Cancels any earlier spin so that only one animator is held at a time; its cancel
        // listener resets the earlier view's rotation and icon.
        if (mObjectAnimator != null) {
            mObjectAnimator.cancel();
        }
        // Only the end value is given, so each cycle starts from the view's current rotation,
        // which onItemClick has already set to 0.
        mObjectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", ANIMATOR_VALUE);
        mObjectAnimator.setDuration(TIME);
        mObjectAnimator.setRepeatCount(TIME);
        mObjectAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                Logger.info(TAG, "onAnimationStart ");
                // Shows a circle image in place of the arrow while it spins.
                imageView.setImageResource(R.drawable.circle);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                Logger.info(TAG, "onAnimationEnd ");
                // The arrow drawable is looked up by name at runtime in the androidhwext package
                // rather than through R.
                int imageViewResId = getResources().getIdentifier("ic_public_arrow_right", "drawable",
                        "androidhwext");
                imageView.setImageResource(imageViewResId);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                Logger.info(TAG, "onAnimationCancel");
                // A cancel also resets the rotation, so a partly turned arrow goes back upright;
                // Android then calls onAnimationEnd as well, which sets the same icon again.
                imageView.setRotation(0);
                int imageViewResId = getResources().getIdentifier("ic_public_arrow_right", "drawable",
                        "androidhwext");
                imageView.setImageResource(imageViewResId);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        mObjectAnimator.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_info_bg:
                // sIsHasAccount is static, so this choice follows the last sign-in result handled
                // by any instance of this fragment.
                if (!sIsHasAccount) {
                    loginHwAccount();
                } else {
                    goToAccountCenter();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume...");
        super.onResume();

        // Sign-in is tried only when the fragment is both user-visible and not hidden, so a
        // resumed but off-screen fragment does not trigger it.
        boolean isVisible = getUserVisibleHint();
        boolean isHidden = isHidden();
        Logger.info(TAG, "isVisible:" + isVisible + ",hidden:" + isHidden);
        if (isVisible && !isHidden) {
            // Passes false here, while loginHwAccount passes true; both results go through
            // handleLoginResult.
            HmsAccountLogic.getInstance(getActivity()).signIn(false, new HmsAccountLogic.SignInCallback() {
                @Override
                public void onHmsAt(int resultCode, SignInHuaweiId huaweiId) {
                    handleLoginResult(resultCode, huaweiId);
                }
            });
        }
    }

    /**
     * 登录华为帐号
     */
    private void loginHwAccount() {
        HmsAccountLogic.getInstance(getActivity()).signIn(true, new HmsAccountLogic.SignInCallback() {
            @Override
            public void onHmsAt(int resultCode, SignInHuaweiId huaweiId) {
                handleLoginResult(resultCode, huaweiId);
            }
        });
    }

    /**
     * 处理登录结果
     *
     * @param resultCode 结果码
     * @param huaweiId   华为帐号信息
     */
    private void handleLoginResult(int resultCode, SignInHuaweiId huaweiId) {
        Logger.info(TAG, "handle login result");
        // Success needs result code 0 and a non-null account; any other combination is treated as
        // signed out.
        if (resultCode == 0 && huaweiId != null) {
            Logger.info(TAG, "login success=========");
            sIsHasAccount = true;
            // 更新UI
            mAccountCv.setImageResource(R.drawable.account_login);
            String photoUrl = huaweiId.getPhotoUrl();
            // A null or empty photo URL falls back to the local default avatar.
            if (TextUtils.isEmpty(photoUrl)) {
                ImageUtil.displayCircleImageRes(this, R.drawable.ic_account, mAccountIcon);
            } else {
                ImageUtil.displayCircleImage(this, photoUrl, mAccountIcon);
            }

            mAccountName.setText(huaweiId.getDisplayName());
            // 保存华为帐号信息
            AccountManager.setAccountInfo(huaweiId);
        } else {
            // The failure path resets the header to its signed-out look and passes null to
            // AccountManager in place of the account.
            Logger.warn(TAG, "login error: " + resultCode);
            // 更新UI，设置为未登录状态
            sIsHasAccount = false;
            mAccountCv.setImageResource(R.drawable.account_not_login);
            ImageUtil.displayCircleImageRes(this, R.drawable.ic_account, mAccountIcon);
            mAccountName.setText(R.string.login_huawei_id);
            AccountManager.setAccountInfo(null);
        }
    }

    private void goToAccountCenter() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The intent is limited to the com.huawei.hwid package and carries its AccountCenter URI,
        // so only that app can handle it.
        intent.setData(Uri.parse("hwid://com.huawei.hwid/AccountCenter"));
        intent.setPackage("com.huawei.hwid");
        startActivity(intent);
    }
}
