/*
 * Builds the home screen: a ListView whose header is a swipeable banner pager, followed by three
 * service entries that each open their own activity. initView creates the header and list, and
 * initData fills the list, which depends on mHomeListView already being set by addBannerView.
 * While the banner is dragged, DotsPageChangeListener passes each scroll offset to getSlideSize,
 * which works out the swipe direction from currPage and the previous offset. It then drives left
 * or right animations on the two visible TopBanner views. When scrolling goes idle, the direction
 * state is reset and the current banner is returned to its initial position.
 */
package com.huawei.hag.assistant.module.main;

import android.annotation.SuppressLint;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.adapter.BannerPagerAdapter;
import com.huawei.hag.assistant.adapter.DotsViewPager;
import com.huawei.hag.assistant.adapter.HomeItemAdapter;
import com.huawei.hag.assistant.bean.service.FastServiceBean;
import com.huawei.hag.assistant.module.app.AppAbilityActivity;
import com.huawei.hag.assistant.module.base.BaseFragment;
import com.huawei.hag.assistant.module.card.CardAbilityActivity;
import com.huawei.hag.assistant.module.content.ContentAbilityActivity;
import com.huawei.hag.assistant.util.Logger;
import com.huawei.uxwidget.hwdotspageindicator.HwTopBannerIndicator;
import com.huawei.uxwidget.topbanner.TopBanner;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "MainFragment";

    /**
     * Item positions count the banner header as position 0, so the adapter's three entries sit at
     * list positions 1, 2 and 3.
     */
    private static final int APP_SERVICE_INDEX = 2;

    private static final int CONTENT_SERVICE_INDEX = 3;

    private static final int CARD_SERVICE_INDEX = 1;

    /**
     * Used only as the list's initial capacity; the ArrayList grows to hold the three entries that
     * are added.
     */
    private static final int SERVICE_TOTAL = 2;

    private static final double BANNER_PHONE_FACTOR = 0.622;

    private static final int DEFAULT_DURATION = 700;

    // banner无限循环大小的基数
    private static final int BANNER_SIZE_BASE = 1000;

    private static final int MINUS_ONE = -1;

    private static final double BANNER_OFFSET_THRESHOLD = 0.8;

    private static final float SCALE = 0.5F;

    /**
     * List whose header is the banner view and whose rows are the service entries.
     */
    private ListView mHomeListView;

    /**
     * Offset from the previous onPageScrolled call, compared with the new one to detect a sudden
     * jump in the swipe.
     */
    private float lastPositionOffset = 0.0f;

    /**
     * Current swipe direction: 0 when unknown or idle, -1 for left, 1 for right.
     */
    private int isLeftOrRight = 0;

    /**
     * 0 until the first scroll callback of a gesture has set the direction, then 1; reset to 0
     * when scrolling goes idle.
     */
    private int isFirst = 0;

    /**
     * Pager position most recently reported by onPageSelected, used for direction detection and
     * for resetting the banner.
     */
    private int currPage = 0;

    // banner的index
    private HwTopBannerIndicator indicator = null;

    // banner的ViewPager
    private BannerPagerAdapter viewPagerAdapter = null;

    private List<FastServiceBean> mFastServiceBeanList = new ArrayList<>(SERVICE_TOTAL);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main;
    }

    @Override
    protected void initView(View rootView) {
        setHwToolbar(rootView, getString(R.string.app_name));
        addBannerView(rootView);
    }

    @Override
    protected void initData() {
        loadFastServiceContent();
    }

    private void addBannerView(View rootView) {
        mHomeListView = rootView.findViewById(R.id.list_main);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        @SuppressLint("InflateParams") View topView = inflater.inflate(R.layout.header_banner, null);
        mHomeListView.addHeaderView(topView);
        mHomeListView.setOnItemClickListener(this);
        indicator = topView.findViewById(R.id.hwdotspageindicator);
        DotsViewPager dotsViewPager = topView.findViewById(R.id.dotsviewpager);

        // 保持banner加载界面为屏宽的0.622倍
        RelativeLayout layout = topView.findViewById(R.id.relativelayout_banners);
        if (layout != null) {
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            int widthPixels = displayMetrics.widthPixels;
            ViewGroup.LayoutParams para = layout.getLayoutParams();
            // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. width 1080 gives
            // 671.76 + 0.5 = 672.26, so height 672.
            para.height = (int) ((widthPixels * BANNER_PHONE_FACTOR) + SCALE);
            layout.setLayoutParams(para);
        }
        viewPagerAdapter = new BannerPagerAdapter(getContext());
        dotsViewPager.setAdapter(viewPagerAdapter);
        indicator.setIsNeedChangeViewPagerScrollDuration(true);
        indicator.setViewPager(dotsViewPager, getBannerSize());

        // 设置index初始位置
        dotsViewPager.setCurrentItem(getBannerSize() * BANNER_SIZE_BASE, false);
        indicator.setIsRecycle(true);
        indicator.setScrollDuration(DEFAULT_DURATION);
        dotsViewPager.addOnPageChangeListener(new DotsPageChangeListener());
    }

    private void loadFastServiceContent() {
        // Clearing first means a repeated call does not duplicate entries.
        mFastServiceBeanList.clear();
        HomeItemAdapter adapter = new HomeItemAdapter(mContext, mFastServiceBeanList);
        mHomeListView.setAdapter(adapter);
        // Order matters: card, app, content land on list positions 1, 2, 3, matching the index
        // constants used in onItemClick.
        mFastServiceBeanList.add(
            new FastServiceBean(R.drawable.ic_card_ability, R.string.card_ability, R.string.card_ability_describe));
        mFastServiceBeanList.add(
            new FastServiceBean(R.drawable.ic_app_ability, R.string.app_ability, R.string.app_ability_describe));
        mFastServiceBeanList.add(new FastServiceBean(R.drawable.ic_content_ability, R.string.content_ability,
            R.string.content_ability_describe));
        // Notifies after the entries are added, because the adapter was attached while the list
        // was still empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case CARD_SERVICE_INDEX:
                startActivity(CardAbilityActivity.class);
                break;
            case APP_SERVICE_INDEX:
                startActivity(AppAbilityActivity.class);
                break;
            case CONTENT_SERVICE_INDEX:
                startActivity(ContentAbilityActivity.class);
                break;
            // Position 0 is the banner header and starts nothing.
            default:
                break;
        }
    }

    private int getBannerSize() {
        return viewPagerAdapter.getBannerSize();
    }

    /**
     * 获取到banner.
     *
     * @param position banner序号
     * @return 对应的banner
     */
    public TopBanner getBannerInViewList(int position) {
        // Returns null before addBannerView has created the adapter.
        if (viewPagerAdapter == null) {
            return null;
        }
        List<View> viewList = viewPagerAdapter.getViewList();

        // banner Size是否为0
        if (viewList == null || viewList.size() == 0) {
            return null;
        }

        // Returns the first view whose Integer tag equals the given position; untagged,
        // non-Integer-tagged or null views are skipped.
        for (View item : viewList) {
            if (item == null) {
                continue;
            }
            // 判断tag是否为integer类型
            if (!(item.getTag() instanceof Integer)) {
                continue;
            }

            // 判断tag是否和传入相等
            if (position != (int) item.getTag()) {
                continue;
            }

            TopBanner topBanner = item.findViewById(R.id.hwtopbanner);
            return topBanner;
        }
        return null;
    }

    /**
     * 初始化当前位置
     *
     * @param curPage 当前位置
     */
    private void onPageSelectedInit(int curPage) {
        currPage = curPage;
    }

    /**
     * 判断滑动状态
     *
     * @param state 滑动状态
     */
    private void onScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                // 重置标志值
                isFirst = 0;
                isLeftOrRight = 0;
                // currPage here is the page that was selected during the swipe, so the banner now
                // shown is the one reset.
                backInitialPosition(currPage);
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
            default:
                break;
        }
    }

    /**
     * 滑动停止后，将当前banner归位
     *
     * @param currIdx 当前banner的位置
     */
    private void backInitialPosition(int currIdx) {
        TopBanner mTopBanner = getBannerInViewList(currIdx);
        if (null != mTopBanner) {
            mTopBanner.setInitialPosition();
        }
    }

    /**
     * 判断滑动方向
     *
     * @param position 当前位置
     * @param positionOffset 滑动位置偏移量
     * @return 0为静止，-1为向左，1为向右
     */
    private int getSlideSize(int position, float positionOffset) {
        // 判断是否是第一次调用，还是第二次
        if (isFirst == 0) {
            // ViewPager reports the left of the two visible pages. If it is below the selected
            // page, the previous page is coming in (direction 1); if it is the same, the next page
            // is coming in (direction -1).
            if (currPage > position) {
                // 此时position是跳转后的位置
                isLeftOrRight = 1;
            } else if (currPage == position) {
                isLeftOrRight = MINUS_ONE;
            } else {
                // Direction stays as it was, 0 after an idle reset, so onPageScrolled runs no
                // animation unless autoplay overrides it below.
                Logger.warn(TAG, "currPage is smaller than position");
            }
            // 如果是执行自动滑动，则返回-1
            if (indicator != null && indicator.isAutoPlaying()) {
                // Autoplay always advances to the next page, so it counts as a left swipe whatever
                // the comparison above found.
                isLeftOrRight = MINUS_ONE;
            }

            isFirst = 1;
        } else {
            // 向右滑动时偏移量骤减超过阈值，改判为向左
            if (isLeftOrRight == 1 && (positionOffset - lastPositionOffset) < -BANNER_OFFSET_THRESHOLD) {
                isLeftOrRight = -1;
                lastPositionOffset = positionOffset;
                return isLeftOrRight;
            }

            // 向左滑动时偏移量骤增超过阈值，改判为向右
            if (isLeftOrRight == MINUS_ONE && (positionOffset - lastPositionOffset) > BANNER_OFFSET_THRESHOLD) {
                isLeftOrRight = 1;
            }
        }
        lastPositionOffset = positionOffset;
        return isLeftOrRight;
    }

    /**
     * Forwards pager callbacks to the fragment's direction and reset logic, and runs banner
     * animations for the pages at position and position + 1.
     */
    private class DotsPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 偏移量为0时不执行
            if (positionOffset == 0.0) {
                // Skipping a zero offset keeps an aligned, motionless frame from being taken as
                // the gesture's first call in getSlideSize.
                return;
            }
            switch (getSlideSize(position, positionOffset)) {
                case MINUS_ONE:
                    // 获取banner，设置左边动画
                    TopBanner mTopBanner1 = getBannerInViewList(position + 1);
                    if (null != mTopBanner1) {
                        mTopBanner1.setLeftView2(position, positionOffset, positionOffsetPixels);
                    }
                    TopBanner mTopBanner2 = getBannerInViewList(position);
                    if (null != mTopBanner2) {
                        mTopBanner2.setLeftView1(position, positionOffset, positionOffsetPixels);
                    }
                    break;
                case 1:
                    // 获取banner，设置右边动画
                    TopBanner mTopBanner3 = getBannerInViewList(position + 1);
                    if (null != mTopBanner3) {
                        mTopBanner3.setRightView2(position, positionOffset, positionOffsetPixels);
                    }
                    TopBanner mTopBanner4 = getBannerInViewList(position);
                    if (null != mTopBanner4) {
                        mTopBanner4.setRightView1(position, positionOffset, positionOffsetPixels);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Pager selection can fire before the scroll goes idle, so currPage is already the new
            // page when the idle reset runs.
            onPageSelectedInit(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            onScrollStateChanged(state);
        }
    }
}
