/*
 * Inflates the activity_home_user_mode layout as this fragment's view, not attached to container,
 * with no other setup or state.
 */
package com.rentevex.mking.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rentevex.mking.R;

public class UserMode extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_home_user_mode,container,false);
	}
}
