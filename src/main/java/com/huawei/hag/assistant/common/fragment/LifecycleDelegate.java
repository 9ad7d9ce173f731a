/*
 * Defers Runnables until the owner's lifecycle reaches RESUMED and then runs them in submission
 * order. Construction registers the delegate as an observer, and onStateChange runs on every
 * lifecycle event. That callback retries the queue on each event and, on DESTROYED, discards
 * pending tasks and unregisters.
 */
package com.huawei.hag.assistant.common.fragment;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Lifecycle.Event;
import androidx.lifecycle.Lifecycle.State;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import android.os.Looper;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Queues tasks and runs them on the main thread once the owner is resumed.
 */
public class LifecycleDelegate implements LifecycleObserver {

    private final LifecycleOwner owner;

    /**
     * FIFO queue filled by runWhenResumed on the main thread and drained by drainQueue.
     */
    private Queue<Runnable> pendingTasks = new LinkedList<>();

    /**
     * Reentrancy guard: a task that calls runWhenResumed while the queue is draining only
     * enqueues, and the outer loop then runs it.
     */
    private boolean dispatching;

    public LifecycleDelegate(LifecycleOwner owner) {
        this.owner = owner;
        this.owner.getLifecycle().addObserver(this);
    }

    public void runWhenResumed(Runnable runnable) {
        // Tasks submitted after destruction are dropped before the thread check, so such a call
        // does not throw even off the main thread.
        if (getOwnerLifecycle().getCurrentState() == State.DESTROYED) {
            return;
        }
        checkMainThread();
        pendingTasks.add(runnable);
        drainQueue();
    }

    @OnLifecycleEvent(Event.ON_ANY)
    void onStateChange() {
        if (getOwnerLifecycle().getCurrentState() == State.DESTROYED) {
            pendingTasks.clear();
            getOwnerLifecycle().removeObserver(this);
        } else {
            drainQueue();
        }
    }

    void drainQueue() {
        if (!isResumed() || dispatching) {
            return;
        }
        dispatching = true;
        Runnable runnable = pendingTasks.poll();
        while (runnable != null) {
            runnable.run();
            // State is rechecked after every task because a task can move the owner out of
            // RESUMED. If the first of three tasks pauses the owner, the other two wait for the
            // next lifecycle event that finds it resumed.
            runnable = isResumed() ? pendingTasks.poll() : null;
        }
        dispatching = false;
    }

    boolean isResumed() {
        // RESUMED is the highest state, so this is true only while the owner is actually resumed.
        return getOwnerLifecycle().getCurrentState().isAtLeast(State.RESUMED);
    }

    private Lifecycle getOwnerLifecycle() {
        return owner.getLifecycle();
    }

    private void checkMainThread() {
        if (isMainThread()) {
            return;
        }
        throw new IllegalStateException("you should perform the task at main thread.");
    }

    static boolean isMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
