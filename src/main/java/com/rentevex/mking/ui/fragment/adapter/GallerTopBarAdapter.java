/*
 * Supplies one centered TextView per string of a resource array, which is read once when the
 * adapter is built.
 */
package com.rentevex.mking.ui.fragment.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rentevex.mking.R;

/**
 * Labels of the MV tab's area gallery; position i is the i-th entry of the label array.
 */
public class GallerTopBarAdapter extends BaseAdapter {

	private Context context;
	private String[] labels;

	public GallerTopBarAdapter(Context context) {
		this(context, R.array.mv_area);
	}

	/**
	 * Subclasses pass another array id here; the labels stay fixed for this adapter's lifetime.
	 */
	protected GallerTopBarAdapter(Context context, int labelsId) {
		this.context = context;
		this.labels = context.getResources().getStringArray(labelsId);
	}

	@Override
	public int getCount() {
		return labels.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the label text.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps its styling, so only the text is reset; padding is in pixels and
		// text size in sp.
		TextView label = (TextView) convertView;
		if (label == null) {
			label = new TextView(context);
			label.setGravity(Gravity.CENTER);
			label.setPadding(30, 10, 30, 10);
			label.setTextSize(16);
		}
		label.setText(labels[position]);
		return label;
	}
}
