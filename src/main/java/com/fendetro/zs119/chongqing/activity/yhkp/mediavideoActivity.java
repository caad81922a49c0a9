/*
 * Plays the address given in the intent in a VideoView with the standard playback controls.
 */
package com.fendetro.zs119.chongqing.activity.yhkp;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;

/**
 * Plays the video given as the "videourl" extra; an address given without a scheme is taken
 * as http.
 */
public class mediavideoActivity extends LanbeliaBaseActivity {

	private VideoView sp_view;

	@Override
	protected void initView() {
		setContentView(R.layout.mediavideo);
		sp_view = (VideoView) findViewById(R.id.sp_view);
	}

	@Override
	protected void initData() {
		String videourl = getIntent().getStringExtra("videourl");
		// Without the extra there is nothing to play, so the screen closes at once.
		if (videourl == null) {
			finish();
			return;
		}
		if (!videourl.contains("://")) {
			videourl = "http://" + videourl;
		}
		sp_view.setMediaController(new MediaController(this));
		sp_view.setVideoURI(Uri.parse(videourl));
		sp_view.start();
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void onClick(View v) {
	}
}
