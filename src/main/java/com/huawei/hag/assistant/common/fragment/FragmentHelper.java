/*
 * Swaps the fragment shown in a container and finds a fragment's neighbours on the back stack.
 * showFragment uses the new fragment's class name both as its tag and as its back-stack entry
 * name. That shared name is what links the two halves: findFragmentIndex matches a fragment's tag
 * against entry names. getNextFragment and getPreviousFragment then resolve the neighbouring
 * entry's name back to a fragment with findFragmentByTag.
 */
package com.huawei.hag.assistant.common.fragment;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;

import com.huawei.hag.assistant.module.card.event.BaseEventFragment;
import com.huawei.hag.assistant.util.Logger;

public class FragmentHelper {

    /**
     * execute pending safely
     *
     * @param fm FragmentManager
     */
    public static void executePendingSafely(FragmentManager fm) {
        // executePendingTransactions throws IllegalStateException in some states, for example when
        // the manager is already executing transactions; the message is logged and the call
        // returns normally.
        try {
            fm.executePendingTransactions();
        } catch (IllegalStateException e) {
            Logger.warn("FragmentHelper", e.getMessage());
        }
    }

    /**
     * replace the current page Fragment
     */
    public static void showFragment(FragmentManager fm, int containerId,
                                    Fragment newFragment) {
        // Flushing first makes findFragmentById see transactions that were committed earlier but
        // not yet run, so the fragment actually in the container is the one removed.
        executePendingSafely(fm);
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setAllowOptimization(true);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        Fragment oldFragment = fm.findFragmentById(containerId);
        if (oldFragment != null) {
            transaction.remove(oldFragment);
        }
        // The class name is both tag and back-stack name, which lets findFragmentIndex match
        // entries by the fragment's tag; two instances of the same class get the same tag.
        transaction.replace(containerId, newFragment, newFragment.getClass().getName());
        transaction.addToBackStack(newFragment.getClass().getName());
        // commit schedules the transaction rather than running it, so until the next flush
        // findFragmentById still returns the old fragment.
        transaction.commit();
    }

    /**
     * get the next fragment
     *
     * @param fm the fragment manager
     * @param current current fragment
     * @return the fragment after the current one on the back stack, or null
     */
    @Nullable
    public static BaseEventFragment getNextFragment(FragmentManager fm,
                                                    BaseEventFragment current) {
        // count is the index of the last entry, and only an entry before it has a successor. With
        // 3 entries (indices 0..2), count is 2: current at 1 yields entry 2, current at 2 yields
        // null.
        int count = fm.getBackStackEntryCount() - 1;
        int currentIndex = findFragmentIndex(fm, current);
        if (currentIndex > -1 && currentIndex < count) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(currentIndex + 1);
            // findFragmentByTag returns null when no fragment carries that tag; the cast requires
            // the tagged fragment to be a BaseEventFragment.
            return (BaseEventFragment) fm.findFragmentByTag(entry.getName());
        }
        return null;
    }

    /**
     * get the previous fragment
     *
     * @param fm the fragment manager
     * @param current current fragment
     * @return the previous fragment which is on the back stack
     */
    @Nullable
    public static BaseEventFragment getPreviousFragment(FragmentManager fm,
                                                        BaseEventFragment current) {
        int count = fm.getBackStackEntryCount();
        int currentIndex = findFragmentIndex(fm, current);
        // Index 0 has no predecessor, and -1 (not found) also fails the check, so both return
        // null.
        if (currentIndex > 0 && currentIndex < count) {
            FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(currentIndex - 1);
            return (BaseEventFragment) fm.findFragmentByTag(entry.getName());
        }
        return null;
    }

    /**
     * Returns the back-stack index whose entry name equals target's tag, or -1 when target is
     * null, its tag is null or empty, or no entry matches.
     */
    private static int findFragmentIndex(FragmentManager fm, BaseEventFragment target) {
        int currentIndex = -1;
        if (target != null) {
            int count = fm.getBackStackEntryCount();
            // The loop does not stop at a match, so with duplicate names the highest index wins:
            // entries named A, B, A with tag A give 2.
            for (int i = 0; i < count; i++) {
                FragmentManager.BackStackEntry entry = fm.getBackStackEntryAt(i);
                String tag = target.getTag();
                if (!TextUtils.isEmpty(tag) && tag.equals(entry.getName())) {
                    currentIndex = i;
                }
            }
        }
        return currentIndex;
    }

}
