/*
 * Links a ViewPager to a sub-tab widget so that each added tab owns one pager fragment, and keeps
 * the two in step both ways: page scrolling and selection move the tab indicator, and tab taps
 * move the pager. Tabs are appended through addSubTab, which records a TabEntry in subTabs. List
 * order is page order, and the entry also becomes the tab's tag, so a tapped tab can be mapped
 * back to its page. Reselection, selection and clicks on the tab content area are forwarded to an
 * optional TabCallback.
 */
package app.assistant.adapter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.util.AbilityUtils;

import com.huawei.hag.assistant.R;
import com.huawei.support.widget.HwSubTabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Card Tab Pager Adapter
 */
public class CardTabPagerAdapter extends FragmentPagerAdapter
        implements HwSubTabWidget.SubTabListener, ViewPager.OnPageChangeListener {
    public final HwSubTabWidget subTabWidget;

    public final ViewPager viewPager;

    public final List<TabEntry> subTabs = new ArrayList<>(4);

    public FragmentManager fragmentManager;

    public TabCallback listener;

    public CardTabPagerAdapter(FragmentManager fm, ViewPager viewPager, HwSubTabWidget hwSubTabWidget) {
        super(fm);
        fragmentManager = fm;
        subTabWidget = hwSubTabWidget;
        this.viewPager = viewPager;
        viewPager.setAdapter(this);
        viewPager.setOnPageChangeListener(this);

        bindTabClicks();
    }

    /**
     * Builds the same tag FragmentPagerAdapter gives the fragments it adds. For example, pager id
     * 100 and item id 2 give "android:switcher:100:2", which lets addSubTab find a fragment the
     * manager already holds.
     */
    public static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }

    public final void bindTabClicks() {
        final View content = subTabWidget.getSubTabContentView();
        content.setOnClickListener(v -> notifyContentClicked());
        // Clicks on the parent of the tab container also count as content clicks; the instanceof
        // check is there because getParent can return a parent that is not a View.
        final View viewGroup = subTabWidget.findViewById(R.id.hwSubTabViewContainer);
        ViewParent parent = viewGroup.getParent();
        if (parent instanceof View) {
            final View subTabDeck = (View) parent;
            subTabDeck.setOnClickListener(v -> notifyContentClicked());
        }
    }

    public void addSubTab(HwSubTabWidget.SubTab tab, Fragment fragment, Bundle args, boolean setSelected) {
        // The new tab's position equals the current list size, which is also the item id
        // FragmentPagerAdapter uses by default, so the third tab gets id 2.
        long id = subTabs.size();
        Fragment newFragment = fragment;

        // After recreation the manager may already hold a fragment under this tag. Reusing it
        // keeps the pager from showing a second copy, and the fragment passed in is then dropped.
        Fragment existingFragment = fragmentManager.findFragmentByTag(makeFragmentName(viewPager.getId(), id));
        if (existingFragment != null) {
            newFragment = existingFragment;
        }

        // Arguments are set only on a fragment the manager is not already holding as added or
        // detached; such a fragment keeps its own arguments.
        if (!(newFragment.isAdded() || newFragment.isDetached())) {
            newFragment.setArguments(args);
        }

        TabEntry entry = new TabEntry(newFragment, tab.getTag(), args);
        // Putting the entry in the tab's tag lets onSubTabSelected map the tab back to its page;
        // the tab's former tag is kept inside the entry.
        tab.setTag(entry);
        // A tab that already reports a callback keeps it, so taps on that tab do not move the
        // pager through this adapter.
        if (tab.getCallback() == null) {
            tab.setSubTabListener(this);
        }
        subTabs.add(entry);
        // The pager count grows before the widget adds the tab, so a tab added as selected can
        // move the pager to a page that already exists.
        notifyDataSetChanged();
        subTabWidget.addSubTab(tab, setSelected);
    }

    @Override
    public int getCount() {
        return this.subTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        final TabEntry entry = AbilityUtils.getListItem(this.subTabs, position);
        return entry == null ? null : TabEntry.getFragment(entry);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPx) {
        subTabWidget.setSubTabScrollingOffsets(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // do nothing
    }

    @Override
    public void onPageSelected(int position) {
        subTabWidget.setSubTabSelected(position);
    }

    @Override
    public void onSubTabReselected(HwSubTabWidget.SubTab tab, FragmentTransaction ft) {
        if (listener != null) {
            listener.onTabReselected();
        }
    }

    @Override
    public void onSubTabSelected(HwSubTabWidget.SubTab tab, FragmentTransaction ft) {
        // Finds the tab's page by identity in subTabs. A tab whose tag is not a TabEntry still
        // notifies the callback, but the pager stays where it is.
        if (tab.getTag() instanceof TabEntry) {
            final TabEntry entry = (TabEntry) tab.getTag();
            int position = 0;
            for (TabEntry item : this.subTabs) {
                if (item == entry) {
                    viewPager.setCurrentItem(position);
                }
                position++;
            }
        }
        if (listener != null) {
            listener.onTabSelected();
        }
    }

    @Override
    public void onSubTabUnselected(HwSubTabWidget.SubTab tab, FragmentTransaction ft) {
        // do nothing
    }

    public final void notifyContentClicked() {
        if (listener != null) {
            listener.onContentClicked();
        }
    }

    public void setCallback(TabCallback callback) {
        this.listener = callback;
    }

    /**
     * Tab entry
     */
    public static final class TabEntry {
        public Fragment fragment;

        public Object tag;

        public TabEntry(Fragment fragment, Object arguments, Bundle bundle) {
            this.fragment = fragment;
            this.tag = arguments;
        }

        public static Fragment getFragment(TabEntry entry) {
            return entry.fragment;
        }

        public Object getTag() {
            return this.tag;
        }
    }

    /**
     * The callback for sub tab
     */
    public interface TabCallback {
        /**
         * Called back when the currently selected subtab has been reselected by the user.
         */
        void onTabReselected();

        /**
         * Called back when the given tab has been selected.
         */
        void onTabSelected();

        /**
         * Called back when the content is clicked.
         */
        void onContentClicked();
    }
}
