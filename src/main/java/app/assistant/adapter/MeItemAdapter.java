/*
 * Feeds a list widget with rows of MeItemBean, each showing a logo resource and a title resource.
 * getView reuses a recycled row when one is given and fills its icon and title from the item at
 * that index.
 */
package app.assistant.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AbilityUtils;

import com.huawei.hag.assistant.R;
import com.huawei.hag.assistant.bean.service.MeItemBean;

import java.util.List;

/**
 * class for app me item adapter.
 *
 */
public class MeItemAdapter extends BaseAdapter {
    public List<MeItemBean> items;

    public LayoutInflater inflater;

    public MeItemAdapter(Context context, List<MeItemBean> items) {
        this.items = items;
        // Taken once from the constructor's context and used for every new row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return AbilityUtils.getListItem(items, index);
    }

    @Override
    public long getItemId(int index) {
        // The index itself is the id, so ids follow positions, not items.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_me, viewGroup, false);
        }
        ImageView logoView = convertView.findViewById(R.id.iv_item_logo);
        TextView titleIdView = convertView.findViewById(R.id.tv_item_title);
        MeItemBean item = AbilityUtils.getListItem(items, index);
        // A missing item leaves a reused row showing its previous logo and title.
        if (item != null) {
            logoView.setImageResource(item.getLogo());
            titleIdView.setText(item.getTitleId());
        }
        return convertView;
    }
}
