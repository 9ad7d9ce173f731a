/*
 * Keeps a ViewPager of fragments and an HwSubTabWidget in step with each other. Each added sub tab
 * is tagged with a SubTabInfo that holds its fragment and argument bundle, and the order of
 * mSubTabs is the page order. Selecting a tab looks up its info in that list and moves the pager
 * to the matching page. Page scrolling and selection in the pager are passed back to the widget as
 * a position and offset. Both constructors attach this adapter and its page listener to the pager,
 * so tabs can be added straight afterwards.
 */
package com.huawei.support.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class HwSubTabFragmentPagerAdapter extends FragmentPagerAdapter implements HwSubTabWidget.SubTabListener,
        ViewPager.OnPageChangeListener {
    public static final int INIT_TAB_COUNT = 2;
    /**
     * The index in this list is both the pager page and the widget tab position, so every insert
     * and clear must also be made on the widget.
     */
    public final ArrayList<SubTabInfo> mSubTabs = new ArrayList<>(2);
    public final HwSubTabWidget mSubTabWidget;
    public final ViewPager mViewPager;

    public static final class SubTabInfo {
        public Fragment mFragment;
        public final Bundle mBundle;

        public SubTabInfo(Fragment _fragment, Bundle _bundle) {
            this.mFragment = _fragment;
            this.mBundle = _bundle;
        }

        public Bundle getBundle() {
            return this.mBundle;
        }

        public void setFragmentItem(Fragment _fragment) {
            this.mFragment = _fragment;
        }
    }

    /**
     * Tags that are not SubTabInfo, or not found in the list, are ignored. The match is by
     * reference, so the third tab added maps to page 2. The data-set change is signalled before
     * the jump so the pager already knows the current count.
     */
    private void setCurrentItem(HwSubTabWidget.SubTab subTab) {
        if (subTab.getTag() instanceof SubTabInfo) {
            SubTabInfo sti = (SubTabInfo) subTab.getTag();
            int size = this.mSubTabs.size();
            for (int i = 0; i < size; i++) {
                if (this.mSubTabs.get(i) == sti) {
                    notifyDataSetChanged();
                    this.mViewPager.setCurrentItem(i);
                    return;
                }
            }
        }
    }

    public HwSubTabFragmentPagerAdapter(FragmentActivity activity, ViewPager pager, HwSubTabWidget subTabWidget) {
        super(activity.getSupportFragmentManager());
        this.mSubTabWidget = subTabWidget;
        this.mViewPager = pager;
        this.mViewPager.setAdapter(this);
        this.mViewPager.addOnPageChangeListener(this);
    }

    public HwSubTabFragmentPagerAdapter(FragmentManager fragmentManager, ViewPager pager, HwSubTabWidget subTabWidget) {
        super(fragmentManager);
        this.mSubTabWidget = subTabWidget;
        this.mViewPager = pager;
        this.mViewPager.setAdapter(this);
        this.mViewPager.addOnPageChangeListener(this);
    }

    public void addSubTab(HwSubTabWidget.SubTab subTab, Fragment _fragment, Bundle _bundle, boolean setActive) {
        // Arguments are set only on a fragment that is neither added nor detached. The bundle is
        // kept in SubTabInfo either way.
        if (!(_fragment.isAdded() || _fragment.isDetached())) {
            _fragment.setArguments(_bundle);
        }
        SubTabInfo info = new SubTabInfo(_fragment, _bundle);
        subTab.setTag(info);
        // An existing callback is left in place, so selecting such a tab does not move the pager
        // through this adapter.
        if (subTab.getCallback() == null) {
            subTab.setSubTabListener(this);
        }
        this.mSubTabs.add(info);
        this.mSubTabWidget.addSubTab(subTab, setActive);
        notifyDataSetChanged();
    }

    public void addSubTab(HwSubTabWidget.SubTab subTab, int index, Fragment _fragment, Bundle _bundle, boolean setActive) {
        if (!(_fragment.isAdded() || _fragment.isDetached())) {
            _fragment.setArguments(_bundle);
        }
        SubTabInfo info = new SubTabInfo(_fragment, _bundle);
        subTab.setTag(info);
        if (subTab.getCallback() == null) {
            subTab.setSubTabListener(this);
        }
        // The list and the widget insert at the same index, which keeps page and tab positions
        // aligned.
        this.mSubTabs.add(index, info);
        this.mSubTabWidget.addSubTab(subTab, index, setActive);
        notifyDataSetChanged();
        // The insert shifts later positions, so the pager is moved back to the still-selected tab.
        // If that tab was at 1, inserting at 0 moves it to 2.
        if (!setActive && this.mSubTabWidget.getSelectedSubTab() != null) {
            setCurrentItem(this.mSubTabWidget.getSelectedSubTab());
        }
    }

    public void onSubTabSelected(HwSubTabWidget.SubTab subTab, FragmentTransaction ft) {
        setCurrentItem(subTab);
    }

    public void onSubTabUnselected(HwSubTabWidget.SubTab subTab, FragmentTransaction ft) {
    }

    public void onSubTabReselected(HwSubTabWidget.SubTab subTab, FragmentTransaction ft) {
    }

    public int getCount() {
        return this.mSubTabs.size();
    }

    /**
     * Returns null for an empty list or an out-of-range position.
     */
    public Fragment getItem(int position) {
        int size = this.mSubTabs.size();
        if (size > 0 && position >= 0 && position < size) {
            return this.mSubTabs.get(position).mFragment;
        }
        return null;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.mSubTabWidget.setSubTabScrollingOffsets(position, positionOffset);
    }

    public void onPageSelected(int position) {
        this.mSubTabWidget.setSubTabSelected(position);
    }

    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Replaces only the fragment at an existing index; out-of-range indexes change nothing. No
     * arguments are set on the new fragment.
     */
    public void setItem(Fragment _fragment, int index) {
        int size = this.mSubTabs.size();
        if (size > 0 && index >= 0 && index < size) {
            this.mSubTabs.get(index).setFragmentItem(_fragment);
            notifyDataSetChanged();
        }
    }

    public void removeAllSubTabs() {
        this.mSubTabs.clear();
        this.mSubTabWidget.removeAllSubTabs();
        notifyDataSetChanged();
    }
}
