/*
 * Opens the advert's link with an ACTION_VIEW intent, started from the context given at
 * construction, each time the view it is set on is clicked.
 */
package com.rentevex.mking.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Click on one advert image: opens the advert's link.
 */
public class AuctionAdvertImgListener implements View.OnClickListener {

	private Context context;
	private int position;
	private String link;

	public AuctionAdvertImgListener(Context context, int position, String link) {
		this.context = context;
		this.position = position;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		// startActivity throws ActivityNotFoundException when no installed activity handles this
		// URI.
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
	}
}
