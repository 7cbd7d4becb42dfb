package com.rentevex.mking.ui.listener;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.rentevex.mking.R;

public class MvListItemBtnListener implements View.OnClickListener {

	private LinearLayout mv_list_paly;
	private Button btn;
	
	public MvListItemBtnListener(LinearLayout mv_list_paly,Button btn){
		this.mv_list_paly=mv_list_paly;
		this.btn=btn;
	}
	
	@Override
	public void onClick(View v) {
		// Toggles the play panel; the button shows icon_hidden while the panel is gone and
		// icon_show while it is visible.
		if(mv_list_paly.getVisibility()==View.VISIBLE){
			mv_list_paly.setVisibility(View.GONE);
			btn.setBackgroundResource(R.drawable.icon_hidden);
		}else{
			mv_list_paly.setVisibility(View.VISIBLE);
			btn.setBackgroundResource(R.drawable.icon_show);
		}
		
	}

}
