/*
 * Opens AuctionGoodsDetailsActivity on click, passing the stored goods id in a Bundle carried as
 * the goodsid extra.
 */
package com.rentevex.mking.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentevex.mking.ui.AuctionGoodsDetailsActivity;

public class AuctionBtnJoinListener implements View.OnClickListener {

	private Context context;
	private String id="";
	
	public AuctionBtnJoinListener(Context context,String id){
		this.context=context;
		this.id=id;
	}
	
	@Override
	public void onClick(View v) {
		Intent inten=new Intent(context,AuctionGoodsDetailsActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("id",id);
		// The receiving activity must fetch the goodsid bundle first and then read its id string.
		inten.putExtra("goodsid", bundle);
		context.startActivity(inten);
	}

}
