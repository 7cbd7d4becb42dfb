/*
 * Opens MkInfoDetailsActivity on click, passing the stored string under possion in a Bundle
 * carried as the MVkey extra.
 */
package com.rentevex.mking.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentevex.mking.ui.MkInfoDetailsActivity;

public class MvinfoListItemListener implements View.OnClickListener {

	private Context context;
	private String posion;
	
	public MvinfoListItemListener(Context context,String posion){
		this.context=context;
		this.posion=posion;
	}
	
	@Override
	public void onClick(View v) {
		Intent inten=new Intent(context,MkInfoDetailsActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("possion",posion);
		// The details activity must unwrap the MVkey bundle before it can read possion.
		inten.putExtra("MVkey", bundle);
		context.startActivity(inten);
	}

}
