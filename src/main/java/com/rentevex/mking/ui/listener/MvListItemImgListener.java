/*
 * Starts PlayMVActivity on click, wrapping the stored video key under possion in a Bundle passed
 * as the MVkey extra.
 */
package com.rentevex.mking.ui.listener;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rentevex.mking.ui.PlayMVActivity;

public class MvListItemImgListener implements View.OnClickListener {

	private Context context;
	private String possion;
	
	public MvListItemImgListener(Context context,String posion){
		this.context=context;
		this.possion=posion;
	}
	
	@Override
	public void onClick(View v) {
		Intent inten=new Intent(context, PlayMVActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString("possion",possion);
		// PlayMVActivity reads MVkey as a bundle first and then possion inside it.
		inten.putExtra("MVkey", bundle);
		context.startActivity(inten);
	}

}
