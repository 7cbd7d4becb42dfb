/*
 * Feeds a pager from a list of ImageViews. Each page's view is added to the container when the
 * page is built and removed when it is dropped.
 */
package com.rentevex.mking.ui.fragment.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of advert images. setData replaces them all, so every page is rebuilt on the next change.
 */
public class MyViewPagerAdapter extends PagerAdapter {

	private List<ImageView> viewList = new ArrayList<ImageView>();

	/**
	 * The context is not kept.
	 */
	public MyViewPagerAdapter(Context context) {
	}

	/**
	 * Keeps the caller's list by reference; call notifyDataSetChanged afterwards so the pager
	 * rereads the count.
	 */
	public void setData(List<ImageView> viewList) {
		this.viewList = viewList;
	}

	@Override
	public int getCount() {
		return viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, which is why destroyItem removes it before it can be
		// added again.
		container.addView(viewList.get(position));
		return viewList.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
