/*
 * Base for card adapters that host FastView instances. Subclasses fill mFastViewInstanceList, and
 * the owner forwards lifecycle events here. Each method calls the matching lifecycle method on
 * every instance, in list order. onDestroy also empties the list, so later lifecycle calls do
 * nothing until new instances are added.
 */
package com.huawei.hag.assistant.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastengine.fastview.FastViewInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础Card Adapter
 */
public abstract class BaseCardAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {
    /**
     * FastView实例列表
     */
    protected List<FastViewInstance> mFastViewInstanceList = new ArrayList<>(4);

    /**
     * onResume
     */
    public void onResume() {
        // A null or empty list returns early. The field is protected, so a subclass can replace
        // it, including with null.
        if (mFastViewInstanceList == null || mFastViewInstanceList.isEmpty()) {
            return;
        }
        for (FastViewInstance instance : mFastViewInstanceList) {
            instance.onResume();
        }
    }

    /**
     * onPause
     */
    public void onPause() {
        if (mFastViewInstanceList == null || mFastViewInstanceList.isEmpty()) {
            return;
        }
        for (FastViewInstance instance : mFastViewInstanceList) {
            instance.onPause();
        }
    }

    /**
     * onStop
     */
    public void onStop() {
        if (mFastViewInstanceList == null || mFastViewInstanceList.isEmpty()) {
            return;
        }
        for (FastViewInstance instance : mFastViewInstanceList) {
            instance.onStop();
        }
    }

    /**
     * onDestroy
     */
    public void onDestroy() {
        if (mFastViewInstanceList == null || mFastViewInstanceList.isEmpty()) {
            return;
        }
        for (FastViewInstance instance : mFastViewInstanceList) {
            instance.onDestroy();
        }
        // Clearing drops the destroyed instances, so they are not resumed or destroyed a second
        // time.
        mFastViewInstanceList.clear();
    }
}
