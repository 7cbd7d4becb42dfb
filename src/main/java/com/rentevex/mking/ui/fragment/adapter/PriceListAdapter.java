/*
 * Shows each Price's name in a stock one-line row, reading from a list swapped in by setDataList.
 */
package com.rentevex.mking.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentevex.mking.data.bean.Price;

import java.util.LinkedList;

/**
 * Rows of region names.
 */
public class PriceListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private LinkedList<Price> resoutData = new LinkedList<Price>();

	public PriceListAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * The list is kept by reference. Pass an empty list rather than null, since getCount reads its
	 * size.
	 */
	public void setDataList(LinkedList<Price> data) {
		this.resoutData = data;
	}

	@Override
	public int getCount() {
		return resoutData.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the Price.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The stock layout's root is a TextView, which is what makes the cast below work.
			convertView = mInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(resoutData.get(position).name);
		return convertView;
	}
}
