/*
 * Turns a parsed contact card, or a raw scanned string, into a list of QRResultData rows for
 * display. The card overload walks the card's fields in a fixed order and sends single-valued
 * fields to addNormalData and multi-valued ones to addListData, which caps and numbers the
 * entries. Phone rows pass through setPhoneSpanString, which either attaches a spannable copy or
 * drops the row back to type 0. The string overload wraps the whole scan in one untagged row.
 */
package com.huawei.qrcode.contacts;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.huawei.qrcode.util.ResourceUtil;
import com.huawei.qrcode.util.Util;

import java.util.ArrayList;

/**
 * 扫码——生成列表数据源
 *
 */
public class QRListDataProvider
{
	private Context context;

	static class PhoneSpan extends ClickableSpan
	{
		@Override
		public void onClick(View v)
		{
		}
	}

	public QRListDataProvider(Context context)
	{
		this.context = context;
	}

	/**
	 * A null card gives an empty list. The call order here is the row order, and addListData keeps
	 * at most 3 phones and 2 emails.
	 */
	public ArrayList<QRResultData> buildQRResultData(MEVCard mecard)
	{
		ArrayList<QRResultData> list = new ArrayList<QRResultData>();

		if (mecard != null)
		{
			addNormalData(list, mecard.getN(),
					context.getString(ResourceUtil.getStringId(context, "scanqrcode_sdk_contacts_name")));
			addNormalData(list, mecard.getOrg(),
					context.getString(ResourceUtil.getStringId(context, "scanqrcode_sdk_contacts_company")));
			addNormalData(list, mecard.getAdr(),
					context.getString(ResourceUtil.getStringId(context, "scanqrcode_sdk_contacts_address")));
			// type 2: phone
			addListData(list, mecard.getTelList(), 3, 2,
					context.getString(ResourceUtil.getStringId(context, "scanqrcode_sdk_contacts_telephone")));
			// type 3: email
			addListData(list, mecard.getEmailList(), 2, 3,
					context.getString(ResourceUtil.getStringId(context, "scanqrcode_sdk_contacts_email")));
			addNormalData(list, mecard.getUrl(),
					context.getString(ResourceUtil.getStringId(context, "scanqrcode_sdk_contacts_website")));
			addNormalData(list, mecard.getNote(),
					context.getString(ResourceUtil.getStringId(context, "scanqrcode_sdk_contacts_intro")));
		}

		return list;
	}

	private void addNormalData(ArrayList<QRResultData> list, String content,
			String tag)
	{
		// Null or empty fields add no row, so a card holding only a name yields a single row.
		if (!TextUtils.isEmpty(content))
		{
			list.add(new QRResultData(content, tag));
		}
	}

	private void addListData(ArrayList<QRResultData> list,
			ArrayList<String> contentList, int maxNum, int type, String tag)
	{
		if (contentList == null || contentList.size() == 0)
		{
			return;
		}
		
		// A lone entry keeps the bare tag, while several entries get a 1-based suffix.
		if (contentList.size() == 1)
		{
			String strTemp = contentList.get(0);
			if (!TextUtils.isEmpty(strTemp))
			{
				QRResultData qrResultData = new QRResultData(strTemp, tag);
				qrResultData.setType(type);
				if (type == 2)
				{
					setPhoneSpanString(strTemp, qrResultData);
				}
				list.add(qrResultData);
			}
		}
		else
		{
			// The index bound keeps at most maxNum entries. Because the suffix comes from the
			// index, a skipped empty entry leaves a gap: ["a","","b"] gives "tag 1" and "tag 3".
			for (int i = 0; i < contentList.size()&&i<= maxNum-1; i++)
			{
				String strTemp = contentList.get(i);
				if (!TextUtils.isEmpty(strTemp))
				{
					QRResultData qrResultData = new QRResultData(strTemp, tag + " "+ (i+1));
					qrResultData.setType(type);
					if (type == 2)
					{
						setPhoneSpanString(strTemp, qrResultData);
					}
					list.add(qrResultData);
				}
			}
		}
	}

	private void setPhoneSpanString(String strPhone, QRResultData qrResultData)
	{
		if (Util.isPhoneNumber(strPhone))
		{
			SpannableStringBuilder ssb = new SpannableStringBuilder(strPhone);
			// 0x21 is SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at either end is not covered by
			// the span.
			ssb.setSpan(new PhoneSpan(), 0, strPhone.length(), 0x21);
			qrResultData.setPhoneSpannableString(ssb);
		}
		else
		{
			// not a valid phone number: fall back to plain type
			qrResultData.setType(0);
		}
	}
	
    /**
     * The tag is null, and the type is set to 1 only for QR codes; otherwise it stays at the
     * QRResultData default.
     */
    public ArrayList<QRResultData> buildQRResultData(String scanString, boolean isQRCode)
    {
        ArrayList<QRResultData> list = new ArrayList<QRResultData>();
        if (!TextUtils.isEmpty(scanString))
        {
            QRResultData qrResultData = new QRResultData(scanString, null);
            if (isQRCode)
            {
                qrResultData.setType(1);
            }
            list.add(qrResultData);
        }
        return list;
    }
}
