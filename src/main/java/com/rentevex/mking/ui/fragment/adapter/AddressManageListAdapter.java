/*
 * Feeds a list view with delivery address entries. setDataList hands over a LinkedList of
 * AddressItem, getCount reports its size, and getView fills a recycled row at each position with
 * labelled recipient, phone and address text. Each row stores its ViewHolder as the view tag on
 * first inflation.
 */
package com.rentevex.mking.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentevex.mking.R;
import com.rentevex.mking.data.bean.AddressItem;

import java.util.LinkedList;

public class AddressManageListAdapter extends BaseAdapter {

	private Context context;

	private LayoutInflater mInflater;

	/**
	 * Starts as an empty list, so getCount returns 0 before any data arrives. setDataList stores
	 * the caller's list by reference, so later changes to that list show on the next refresh.
	 */
	private LinkedList<AddressItem> resoutData;

	public AddressManageListAdapter(Context context) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		if (null == resoutData)
			resoutData = new LinkedList<AddressItem>();
	}

	public void setDataList(LinkedList<AddressItem> data) {
		this.resoutData = data;
	}

	@Override
	public int getCount() {
		return resoutData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself, not the AddressItem. Code that needs the entry must
		// index the list it supplied.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A recycled row already carries its ViewHolder as its tag, so the findViewById lookups
		// run only when a row is first inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(
					R.layout.activity_address_manage_item, null);
			holder = new ViewHolder();
			holder.address_manage_people_phone = (TextView) convertView
					.findViewById(R.id.address_manage_people_phone);
			holder.address_manage_address = (TextView) convertView
					.findViewById(R.id.address_manage_address);
			convertView.setTag(holder);
		}
		// Recipient and phone share one line, each after its own label, with two spaces between
		// the parts.
		String s_p_m = "收货人：" + resoutData.get(position).signer + "  手机号码："
				+ resoutData.get(position).mobile;
		holder.address_manage_people_phone.setText(s_p_m);
		holder.address_manage_address.setText("地址：" + resoutData.get(position).address);
		return convertView;
	}

	public final class ViewHolder {
		public TextView address_manage_people_phone;
		public TextView address_manage_address;
	}
}
