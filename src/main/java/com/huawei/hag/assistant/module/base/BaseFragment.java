/*
 * Minimal base fragment that inflates the subclass layout, keeps the attached context and calls
 * initView and then initData once the view exists. It also offers helpers to style the toolbar and
 * to open an activity by its class.
 */
package com.huawei.hag.assistant.module.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.util.Logger;

import huawei.android.widget.HwToolbar;

public abstract class BaseFragment extends Fragment {
    private String tag = this.getClass().getSimpleName();

    protected Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Logger.info(tag, "onViewCreated...");
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData so that data setup can use the views it finds.
        initView(view);
        initData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected void setHwToolbar(View view, String title) {
        HwToolbar hwToolbar = view.findViewById(R.id.hwToolbar);
        // Layouts without a hwToolbar view are left alone, and the host activity's action bar is
        // not changed.
        if (hwToolbar != null) {
            Drawable drawable = getContext().getDrawable(android.R.color.transparent);
            hwToolbar.setBackground(drawable);
            // With an empty or null title only the transparent background is applied and no title
            // is set.
            if (!TextUtils.isEmpty(title)) {
                hwToolbar.setTitle(title);
                hwToolbar.setTitleMarginStart((int) getResources().getDimension(R.dimen.margin_xl));
                hwToolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_title_text_color));
            }
            getActivity().setActionBar(hwToolbar);
        }
    }

    protected void startActivity(Class<?> clazz) {
        // Builds an explicit intent for the given activity class and hands it to the fragment's
        // own startActivity(Intent).
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }
}
