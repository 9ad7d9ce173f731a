/*
 * Base for RecyclerView adapters that hold FastViewInstance objects and pass lifecycle events to
 * all of them at once. stopAndDestroyAll and destroyAll end the instances and empty the list,
 * while pauseAll, resumeAll and stopAll keep it.
 */
package app.assistant.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.fastengine.fastview.FastViewInstance;

import java.util.ArrayList;
import java.util.List;

/**
 * class for FastView Adapter.
 *
 */
public abstract class FastViewAdapter<T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

    /**
     * Starts empty with room for four; every method below returns early when it is null or empty.
     */
    public List<FastViewInstance> instances = new ArrayList<>(4);

    public void stopAndDestroyAll() {
        if (instances == null || instances.isEmpty()) {
            return;
        }
        // Each instance goes through pause, stop and destroy in that order before the next starts,
        // and the list is cleared only after all are done.
        for (FastViewInstance instance : instances) {
            instance.onPause();
            instance.onStop();
            instance.onDestroy();
        }
        instances.clear();
    }

    public void destroyAll() {
        if (instances == null || instances.isEmpty()) {
            return;
        }
        for (FastViewInstance instance : instances) {
            instance.onDestroy();
        }
        instances.clear();
    }

    public void pauseAll() {
        if (instances == null || instances.isEmpty()) {
            return;
        }
        for (FastViewInstance instance : instances) {
            instance.onPause();
        }
    }

    public void resumeAll() {
        if (instances == null || instances.isEmpty()) {
            return;
        }
        for (FastViewInstance instance : instances) {
            instance.onResume();
        }
    }

    public void stopAll() {
        if (instances == null || instances.isEmpty()) {
            return;
        }
        for (FastViewInstance instance : instances) {
            instance.onStop();
        }
    }
}
