/*
 * Gives event-screen fragments a shared way to move between child screens in a container. Pushes
 * and pops are queued through a LifecycleDelegate that runs them once the fragment is resumed, and
 * they are then carried out on the child fragment manager with FragmentHelper's help. Nested
 * fragments reach the screen's EventMainFragment or ContentMainFragment by walking up parents of
 * this type.
 */
package com.huawei.hag.assistant.module.card.event;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.common.fragment.FragmentHelper;
import com.huawei.hag.assistant.common.fragment.LifecycleDelegate;
import com.huawei.hag.assistant.module.base.BaseMvpFragment;
import com.huawei.hag.assistant.module.content.ContentMainFragment;

/**
 * base fragment
 */
public abstract class BaseEventFragment extends BaseMvpFragment {

    private LifecycleDelegate lifecycleDelegate = new LifecycleDelegate(this);

    /**
     * Run task when fragment is started.
     *
     * @param task Task to be ran.
     */
    public void scheduleTaskAtStarted(Runnable task) {
        // Tasks go to runWhenResumed, so every push and pop in this class waits on the delegate's
        // resumed check.
        lifecycleDelegate.runWhenResumed(task);
    }

    @Override
    public void onPause() {
        super.onPause();
        Fragment fragment = getTargetFragment();
        if (fragment != null) {
            // A target that is no longer added is dropped on pause; passing getTargetRequestCode
            // back keeps the request code.
            if (!fragment.isAdded()) {
                setTargetFragment(null, getTargetRequestCode());
            }
        }
    }

    public EventMainFragment getEventMainFragment() {
        EventMainFragment fragment = null;
        // Each level either is the EventMainFragment or asks its parent. The walk ends in null at
        // the first parent of another type, or at the top; getContentMainFragment below walks the
        // same way.
        if (this instanceof EventMainFragment) {
            fragment = (EventMainFragment) this;
        } else {
            BaseEventFragment parent = getParentBaseEventFragment();
            if (parent != null) {
                fragment = parent.getEventMainFragment();
            }
        }
        return fragment;
    }

    /**
     * get ContentMainFragment
     *
     * @return ContentMainFragment
     */
    public ContentMainFragment getContentMainFragment() {
        ContentMainFragment fragment = null;
        if (this instanceof ContentMainFragment) {
            fragment = (ContentMainFragment) this;
        } else {
            BaseEventFragment parent = getParentBaseEventFragment();
            if (parent != null) {
                fragment = parent.getContentMainFragment();
            }
        }
        return fragment;
    }

    private BaseEventFragment getParentBaseEventFragment() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof BaseEventFragment) {
            return (BaseEventFragment) parentFragment;
        }
        return null;
    }

    /**
     * Push fragment to child container
     *
     * @param fragment The fragment to be navigated to
     */
    public void pushFragment(@NonNull final Fragment fragment) {
        pushFragment(fragment, R.id.fl_event_main);
    }

    /**
     * Pushes the fragment to the stack.
     *
     * @param fragment The fragment to be pushed
     * @param containerViewId The id of the container view
     */
    public void pushFragment(@NonNull final Fragment fragment, final int containerViewId) {
        // Deferred through the delegate rather than run on the child manager at once.
        scheduleTaskAtStarted(new Runnable() {
            @Override
            public void run() {
                pushFragmentInternal(fragment, containerViewId);
            }
        });
    }

    private void pushFragmentInternal(Fragment fragment, int containerViewId) {
        FragmentHelper.showFragment(getChildFragmentManager(), containerViewId, fragment);
    }

    private BaseEventFragment getTopFragment(int containerViewId) {
        // Only the fragment now in the container counts as top, and anything placed in these
        // containers must be a BaseEventFragment for this cast. When this fragment is not added,
        // null comes back without asking the child manager.
        return isAdded() ? (BaseEventFragment) getChildFragmentManager().findFragmentById(containerViewId) : null;
    }

    /**
     * pop current show fragment;
     */
    public void popFragment() {
        popFragment(R.id.fl_event_main);
    }

    /**
     * pop current show fragment
     *
     * @param containerViewId containerViewId
     */
    public void popFragment(int containerViewId) {
        BaseEventFragment curFragment = getTopFragment(containerViewId);
        if (FragmentHelper.getNextFragment(getChildFragmentManager(), curFragment) != null) {
            // Another fragment follows the top one, pop back to this fragment.
            popToFragment(this, containerViewId);
        } else {
            // Make the previous fragment the top fragment.
            BaseEventFragment prevFragment = FragmentHelper.getPreviousFragment(
                    getChildFragmentManager(), curFragment);
            // With nothing before the top either, the call does nothing, so the only pushed
            // fragment stays.
            if (prevFragment != null) {
                popToFragment(prevFragment, containerViewId);
            }
        }
    }

    private void popToFragment(@NonNull final BaseEventFragment fragment, final int containerViewId) {
        scheduleTaskAtStarted(new Runnable() {
            @Override
            public void run() {
                popToFragmentInternal(fragment, containerViewId);
            }
        });
    }

    private void popToFragmentInternal(BaseEventFragment fragment, int containerViewId) {
        FragmentManager fragmentManager = getChildFragmentManager();
        // Pending transactions run first so the top read next reflects queued pushes; the second
        // run after popBackStack makes the pop finish before this task returns.
        FragmentHelper.executePendingSafely(fragmentManager);
        BaseEventFragment topFragment = getTopFragment(containerViewId);
        // With flags 0 the back stack is popped back to the latest entry named by the target's
        // class name, keeping that entry, so the target becomes top; the old top is first told it
        // is no longer visible. Nothing happens when the container is empty or the target is
        // already on top.
        if (topFragment != null && topFragment != fragment) {
            topFragment.setUserVisibleHint(false);
            fragmentManager.popBackStack(fragment.getClass().getName(), 0);
            FragmentHelper.executePendingSafely(fragmentManager);
        }
    }
}
