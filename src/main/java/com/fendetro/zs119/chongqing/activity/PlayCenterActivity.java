/*
 * Plays one video in a VODPlayCenter player, using the "unique" and "videoName" extras from the
 * starting intent. onCreate builds the player, adds its view to layout_player, binds the download
 * center with its messages turned off, starts playback, and installs callbacks that only log.
 * onPause pauses playback and sets isBackgroud. Only after such a pause does onResume resume state
 * 3, or otherwise request playback again. onDestroy releases the player.
 */
package com.fendetro.zs119.chongqing.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.base.util.Logger;
import com.lecloud.download.control.DownloadCenter;
import com.lecloud.skin.OnClickCallback;
import com.lecloud.skin.PlayerStateCallback;
import com.lecloud.skin.vod.VODPlayCenter;
import com.fendetro.zs119.chongqing.R;

public class PlayCenterActivity extends Activity {
	private VODPlayCenter mPlayerView;
	private RelativeLayout mPlayerLayoutView;
	private boolean isBackgroud = false;
	private String unique;
	private String videoName;
	private String videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.playcenter_layout);
		// initView must run first, because initData and setListener both use the mPlayerView it
		// creates.
		initView();
		initData();
		setListener();

	}

	private void setListener() {
		mPlayerView.setOnClickCallback(new OnClickCallback() {

			@Override
			public void onClick(int state) {
				// 0: switched to full screen, 1: switched to half screen
				if (state == 0) {
					Log.i("VODActivity", "切换全屏");
				} else if (state == 1) {
					Log.i("VODActivity", "切换半屏");
				}
			}
		});

		mPlayerView.setPlayerStateCallback(new PlayerStateCallback() {
			boolean lastSeek = true;

			@Override
			public void onStateChange(int state, Object... object) {

				// The log labels mark 3 as pause, 2 as play, 7 as resume, 6 as stop and -1 as
				// error; any other state is ignored.
				if (state == 3) {
					Logger.e(
							"onStateChange",
							"PLAYER_VIDEO_PAUSE position:"
									+ mPlayerView.getCurrentPosition());
				} else if (state == 2) {
					Logger.e("onStateChange", "PLAYER_VIDEO_PLAY");
				} else if (state == 7) {
					Logger.e("onStateChange", "PLAYER_VIDEO_RESUME");
				} else if (state == 6) {
					Logger.e("onStateChange",
							"PLAYER_STOP position:"
									+ mPlayerView.getCurrentPosition());
				} else if (state == -1) {
					Logger.e("onStateChange", "PLAYER_ERROR");
				}
			}
		});

	}

	private void initData() {
		unique = getIntent().getStringExtra("unique");
		videoName = getIntent().getStringExtra("videoName");
		videoId = getIntent().getStringExtra("videoId");
		mPlayerView.bindDownload(DownloadCenter.getInstances(this));
		DownloadCenter.getInstances(this).allowShowMsg(false);
		mPlayerView.playVideo("YOUR_USER_ID", unique,
				"YOUR_SECRET_KEY", "", videoName, true);
	}

	private void initView() {
		mPlayerLayoutView = (RelativeLayout) findViewById(R.id.layout_player);
		mPlayerView = new VODPlayCenter(this, true);
		mPlayerLayoutView.addView(mPlayerView.getPlayerView());

	}

	@Override
	protected void onResume() {
		super.onResume();
		// isBackgroud is false on the first resume, so the playback started in onCreate is not
		// requested twice.
		if (mPlayerView != null && isBackgroud) {
			// 3: paused, so it can simply be resumed
			if (mPlayerView.getCurrentPlayState() == 3) {
				mPlayerView.resumeVideo();
			} else {
				Logger.e("VODActivity", "已回收，重新请求播放");
				mPlayerView.playVideo("YOUR_USER_ID", unique,
						"YOUR_SECRET_KEY", "", videoName, true);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mPlayerView != null) {
			mPlayerView.pauseVideo();
			isBackgroud = true;
		}
	}

	@Override
	protected void onDestroy() {
		// The player is destroyed before its view is removed and the reference cleared; the null
		// checks in onPause and onResume rely on that cleared reference.
		mPlayerView.destroyVideo();
		mPlayerLayoutView.removeAllViews();
		mPlayerView = null;
		Logger.e("VODActivity", "onDestroy");
		super.onDestroy();
		isBackgroud = false;
		LogUtils.clearLog();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		} else {
		}
	}

}
