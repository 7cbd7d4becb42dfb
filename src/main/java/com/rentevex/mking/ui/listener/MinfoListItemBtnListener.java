/*
 * Opens CommentActivity on click, handing over the stored string under the key possion, inside a
 * Bundle that is put in as the id extra.
 */
package com.rentevex.mking.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentevex.mking.ui.CommentActivity;

public class MinfoListItemBtnListener implements View.OnClickListener {

	private Context context;
	private String posion;
	
	public MinfoListItemBtnListener(Context context,String posion){
		this.context=context;
		this.posion=posion;
	}
	
	@Override
	public void onClick(View v) {
		Intent inten=new Intent(context,CommentActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("possion",posion);
		// CommentActivity has to unwrap the id bundle before it can read possion.
		inten.putExtra("id", bundle);
		context.startActivity(inten);
	}

}
