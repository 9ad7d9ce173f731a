/*
 * Gives fragments a shared lifecycle skeleton: the subclass supplies a layout id that onCreateView
 * inflates. Once the view exists, onViewCreated calls initView and then initData, so views are
 * bound before any data is loaded into them. The helpers let a subclass open another activity
 * without crashing when no activity matches, and install a transparent platform toolbar as the
 * activity's action bar.
 */
package app.assistant.queryresult;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.HagLogger;

import com.huawei.hag.assistant.R;

/**
 * BaseFragment
 *
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Simple name of the runtime subclass, so log lines show which fragment wrote them.
     */
    public String tag = getClass().getSimpleName();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        HagLogger.logInfo(tag, "onViewCreated...");
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView(View rootView);

    public void startPage(Class<?> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        // SINGLE_TOP reuses the target activity when it is already on top of the stack instead of
        // stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            HagLogger.logError(tag, "start activity fail :" + exception.getMessage());
        }
    }

    public void initToolbar(View parentView, String title) {
        Toolbar toolbar = parentView.findViewById(R.id.hwToolbar);
        // A layout without this toolbar id is left untouched.
        if (toolbar == null) {
            return;
        }

        toolbar.setBackground(getContext().getDrawable(android.R.color.transparent));

        // Title, margins and colour are set only for a non-empty title; otherwise only the
        // background and the action bar are set.
        if (!TextUtils.isEmpty(title)) {
            toolbar.setTitle(title);
            toolbar.setTitleMargin((int) getResources().getDimension(R.dimen.margin_xl), 0,
                (int) getResources().getDimension(R.dimen.margin_xl), 0);
            toolbar.setTitleTextColor(getResources().getColor(R.color.emui_color_primary));
        }
        getActivity().setActionBar(toolbar);
    }
}
