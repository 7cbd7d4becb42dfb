/*
 * Shows the settings layout; the back image, which closes the screen, is the only control wired
 * up.
 */
package com.rentevex.mking.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rentevex.mking.R;

public class SetConfigActivity extends Activity implements View.OnClickListener {
	private ImageView imageView_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_config);

		imageView_back = (ImageView) findViewById(R.id.imageView_back);
		imageView_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only imageView_back registers this listener, so any other id falls to default and does
		// nothing.
		switch (view.getId()) {
		case R.id.imageView_back:
			finish();
			break;

		default:
			break;
		}
	}
}
