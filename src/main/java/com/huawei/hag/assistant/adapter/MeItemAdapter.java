/*
 * Feeds MeItemBean entries to a BaseAdapter-driven list, inflating item_me rows that show a logo
 * and a title. Recycled rows come back through convertView and are refilled from the item at each
 * position. Ids are the positions themselves.
 */
package com.huawei.hag.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.service.MeItemBean;
import com.huawei.hag.assistant.util.CommonUtil;

import java.util.List;

/**
 * Adapter of the me item list
 *
 */
public class MeItemAdapter extends BaseAdapter {
    /**
     * Held by reference; null means an empty list with a count of 0.
     */
    private List<MeItemBean> mMeItemBeanList = null;

    private LayoutInflater mLayoutInflater;

    /**
     * Construction method of MeItemAdapter
     *
     * @param context Context
     * @param itemBeanList Some kinds of services
     */
    public MeItemAdapter(Context context, List<MeItemBean> itemBeanList) {
        mMeItemBeanList = itemBeanList;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mMeItemBeanList != null ? mMeItemBeanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return CommonUtil.getItem(mMeItemBeanList, position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change if items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        // Inflates a new row only when the list has none to recycle.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_me, container, false);
        }

        if (convertView != null) {
            ImageView ivLogo = convertView.findViewById(R.id.iv_item_logo);
            TextView tvTitle = convertView.findViewById(R.id.tv_item_title);
            MeItemBean itemBean = CommonUtil.getItem(mMeItemBeanList, position);
            // If there is no item for this position, the reused row keeps its earlier logo and
            // title.
            if (itemBean != null) {
                ivLogo.setImageResource(itemBean.getLogo());
                tvTitle.setText(itemBean.getTitleId());
            }
        }
        return convertView;
    }
}
