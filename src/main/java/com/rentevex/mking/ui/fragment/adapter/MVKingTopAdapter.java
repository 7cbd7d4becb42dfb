/*
 * Lists periods as rows, each holding a single text view. setData installs a LinkedList of
 * MVkingPeriods, getCount reports its size, and getView writes each period number between two
 * fixed labels. Rows keep a ViewHolder in their tag.
 */
package com.rentevex.mking.ui.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentevex.mking.R;
import com.rentevex.mking.data.bean.MVkingPeriods;

import java.util.LinkedList;

public class MVKingTopAdapter extends BaseAdapter {

	private LayoutInflater mInflater;

	/**
	 * This stays null until setData is first called, because the constructor only prepares the
	 * inflater.
	 */
	private LinkedList<MVkingPeriods> MVkingPeriodsList;

	public MVKingTopAdapter(Context context) {
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The null guard makes the adapter report zero rows before setData runs, so getView is not
		// asked for rows in that state.
		return MVkingPeriodsList == null ? 0 : MVkingPeriodsList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setData(LinkedList<MVkingPeriods> MVkingPeriodsList) {
		// A null argument is swapped for an empty list, so after any setData call getView indexes
		// a non-null list.
		if (MVkingPeriodsList == null) {
			this.MVkingPeriodsList = new LinkedList<MVkingPeriods>();
		} else {
			this.MVkingPeriodsList = MVkingPeriodsList;
		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else

		{
			convertView = mInflater.inflate(
					R.layout.activity_mv_king_mode_top_list_item, null);
			holder = new ViewHolder();
			holder.textView_activity_mv_king_top_item = (TextView) convertView
					.findViewById(R.id.textView_activity_mv_king_top_item);
			convertView.setTag(holder);
		}
		// For example, period 12 becomes the opening label, then 12, then the closing label,
		// joined into one string.
		holder.textView_activity_mv_king_top_item.setText("第"
				+ this.MVkingPeriodsList.get(position).period + "期");
		return convertView;
	}

	public final class ViewHolder {
		public TextView textView_activity_mv_king_top_item;
	}
}
