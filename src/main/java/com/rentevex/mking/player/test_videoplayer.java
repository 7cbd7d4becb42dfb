/*
 * Sets up a VideoView with the stock media controller and starts playback as soon as the screen is
 * created.
 */
package com.rentevex.mking.player;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.rentevex.mking.R;

/**
 * Plays the MV whose address PlayMVActivity hands over in the "mvurl" bundle under "bqUrl".
 */
public class test_videoplayer extends Activity {
	private VideoView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_videoplayer);
		videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		// getBundleExtra gives null when the bundle is absent, and this line then throws, so
		// callers must always send it.
		videoView.setVideoURI(Uri.parse(getIntent().getBundleExtra("mvurl").getString("bqUrl")));
		videoView.start();
	}
}
