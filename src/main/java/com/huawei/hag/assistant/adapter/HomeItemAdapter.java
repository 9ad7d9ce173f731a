/*
 * Feeds FastServiceBean items to a BaseAdapter-driven list, inflating item_fast_service rows and
 * filling each row's logo, title and description. getView reuses convertView when it is given one
 * and looks up the item by position for every call. The item id is simply the position.
 */
package com.huawei.hag.assistant.adapter;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.service.FastServiceBean;
import com.huawei.hag.assistant.util.CommonUtil;

import java.util.List;

/**
 * Adapter of the fast service items
 *
 */
public class HomeItemAdapter extends BaseAdapter {
    /**
     * Held by reference; a null list reports a count of 0.
     */
    private List<FastServiceBean> mFastServiceBeanList = null;

    private LayoutInflater mLayoutInflater;

    /**
     * constructor of HomeItemAdapter
     *
     * @param context context
     * @param serviceBeanList some kinds of services
     */
    public HomeItemAdapter(@NonNull Context context, List<FastServiceBean> serviceBeanList) {
        mFastServiceBeanList = serviceBeanList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mFastServiceBeanList != null ? mFastServiceBeanList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // An index out of range returns whatever CommonUtil.getItem yields rather than throwing
        // here.
        return CommonUtil.getItem(mFastServiceBeanList, i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions, so they are not stable if the list changes order.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Inflates only when there is no recycled view to reuse.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_fast_service, container, false);
        }
        if (convertView != null) {
            ImageView ivLogo = convertView.findViewById(R.id.iv_item_logo);
            TextView tvTitle = convertView.findViewById(R.id.tv_item_title);
            TextView tvDescribe = convertView.findViewById(R.id.tv_item_describe);
            FastServiceBean serviceBean = CommonUtil.getItem(mFastServiceBeanList, position);
            // When no item is found, the views keep whatever a previous position put in them.
            if (serviceBean != null) {
                ivLogo.setImageResource(serviceBean.getLogo());
                tvTitle.setText(serviceBean.getTitle());
                tvDescribe.setText(serviceBean.getDescribe());
            }
        }
        return convertView;
    }
}
