package com.rentevex.mking.ui.fragment.adapter;

import android.content.Context;

import com.rentevex.mking.R;

/**
 * Labels of the news tab's category gallery.
 */
public class GallerTopBarAdapterNews extends GallerTopBarAdapter {

	public GallerTopBarAdapterNews(Context context) {
		super(context, R.array.news_category);
	}
}
