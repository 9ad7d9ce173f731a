/*
 * Binds QRResultData rows to inflated card views in a list, showing each row's tag and content.
 * Inflated views are reused through a ViewHolder stored as the view's tag, so each row's child
 * views are looked up only once. Type 2 rows show the phone span that QRListDataProvider attached,
 * and all other rows show plain content.
 */
package com.huawei.qrcode.contacts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.qrcode.util.ResourceUtil;

import java.util.ArrayList;

/**
 * 通用卡片适配器
 *
 */
public class QRResultCardAdapter extends BaseAdapter
{
	private ArrayList<QRResultData> listData = null;

	private Context mContext;

	static class ViewHolder
	{
		TextView tag;

		TextView content;
	}

	public QRResultCardAdapter(Context context, ArrayList<QRResultData> listData)
	{
		this.mContext = context;
		this.listData = listData;
	}

	@Override
	public int getCount()
	{
		return (listData == null ? 0 : listData.size());
	}

	@Override
	public QRResultData getItem(int position)
	{
		// Out-of-range positions or missing data return null instead of throwing.
		if (listData != null && position >= 0 && position <= (listData.size() - 1))
		{
			return listData.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// With no data, the passed convertView is returned unchanged, even if it is null.
		if (listData == null || listData.size() == 0)
		{
			return convertView;
		}
		ViewHolder vh = null;
		if (convertView == null)
		{
			// attachToRoot is false because the list attaches the returned view itself.
			convertView = LayoutInflater.from(mContext).inflate(
					ResourceUtil.getLayoutId(mContext, "scanqrcode_sdk_contacts_card_item"), parent,false);

			vh = new ViewHolder();

			vh.content = convertView.findViewById(ResourceUtil.getId(mContext, "sqrcode_list_item_content"));
			vh.tag = convertView.findViewById(ResourceUtil.getId(mContext, "sqrcode_list_item_tag"));

			convertView.setTag(vh);
		}
		else
		{
			// A recycled view already carries its holder, so no findViewById call is needed.
			vh = (ViewHolder) convertView.getTag();
		}

		QRResultData data = listData.get(position);

		vh.tag.setText(data.getTag());
		// type 2: phone, shown with its clickable span
		if (data.getType() == 2)
		{
			// A row only keeps type 2 when its text passed the phone check, so the span is present
			// here.
			vh.content.setText(data.getPhoneSpannableString());
		}
		else
		{
			vh.content.setText(data.getContent());
		}

		return convertView;
	}

}
