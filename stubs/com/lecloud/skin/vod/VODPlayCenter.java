// Stand-in for the LeCloud player SDK (not served): a plain android.widget.VideoView handed the video's unique id as its URI (the LeCloud lookup from id to stream is a cloud service not served here, so only an id that is a URL plays), with the SDK's state callbacks.
package com.lecloud.skin.vod;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.lecloud.download.control.DownloadCenter;
import com.lecloud.skin.OnClickCallback;
import com.lecloud.skin.PlayerStateCallback;

public class VODPlayCenter {

	private static final int STATE_IDLE = 0;
	private static final int STATE_PLAY = 2;
	private static final int STATE_PAUSE = 3;
	private static final int STATE_STOP = 6;
	private static final int STATE_RESUME = 7;
	private static final int STATE_ERROR = -1;

	private final VideoView videoView;
	private PlayerStateCallback stateCallback;
	private int state = STATE_IDLE;
	private boolean wantPlay;
	private long stopPosition;

	public VODPlayCenter(Context context, boolean isHalfScreen) {
		videoView = new VideoView(context);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				if (wantPlay) {
					videoView.start();
					setState(STATE_PLAY);
				}
			}
		});
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				setState(STATE_ERROR);
				// false: the view shows Android's own "can't play" message
				return false;
			}
		});
	}

	public View getPlayerView() {
		return videoView;
	}

	/** Never called back: this plain view has no full/half screen switch. */
	public void setOnClickCallback(OnClickCallback callback) {
	}

	public void setPlayerStateCallback(PlayerStateCallback callback) {
		stateCallback = callback;
	}

	/** Nothing to bind: the stand-in player downloads nothing. */
	public void bindDownload(DownloadCenter downloadCenter) {
	}

	public void playVideo(String userId, String unique, String secretKey, String checkCode, String videoName, boolean autoPlay) {
		wantPlay = autoPlay;
		state = STATE_IDLE;
		videoView.setVideoURI(Uri.parse(unique));
	}

	public int getCurrentPlayState() {
		return state;
	}

	/** Milliseconds into the video. */
	public long getCurrentPosition() {
		return state == STATE_STOP ? stopPosition : videoView.getCurrentPosition();
	}

	public void pauseVideo() {
		wantPlay = false;
		videoView.pause();
		if (state == STATE_PLAY || state == STATE_RESUME) {
			setState(STATE_PAUSE);
		}
	}

	public void resumeVideo() {
		wantPlay = true;
		videoView.start();
		setState(STATE_RESUME);
	}

	public void destroyVideo() {
		stopPosition = videoView.getCurrentPosition();
		videoView.stopPlayback();
		setState(STATE_STOP);
	}

	private void setState(int newState) {
		state = newState;
		if (stateCallback != null) {
			stateCallback.onStateChange(newState);
		}
	}
}
