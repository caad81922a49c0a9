/*
 * Records one clip to the fixed SOS video path. The state button starts or stops a take depending
 * on whether mRecorder is set. While recording, the timer runnable counts elapsed seconds, and
 * stopRecord both ends a take and releases the recorder. The done button and onPause also stop
 * recording, and the result tells the caller whether the last stop produced a usable file.
 */
package com.fendetro.zs119.chongqing.activity.onekeysos;

import android.media.MediaRecorder;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.Constant;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;

import java.io.File;

/**
 * 描述：一键报警，录像界面；录到 Constant.video_path，完成时返回 RESULT_OK
 */
public class OneKeySOSRecorderActivity extends LanbeliaBaseActivity {

	private SurfaceView onekeysos_surfaceview;
	private TextView onekeysos_videotime;
	private ImageView onekeysos_videostate, onekeysos_videoimg, onekeysos_videodone;

	private MediaRecorder mRecorder;
	/**
	 * True only after a stop succeeds, and reset when a new take starts.
	 */
	private boolean isRecorded = false;
	private int seconds = 0;
	private Handler handler = new Handler();
	/**
	 * Reposts itself every second until stopRecord removes it, so seconds counts whole seconds of
	 * recording.
	 */
	private Runnable timer = new Runnable() {
		@Override
		public void run() {
			seconds++;
			showTime();
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.yjqj_recorder_layout);
		onekeysos_surfaceview = (SurfaceView) findViewById(R.id.onekeysos_surfaceview);
		onekeysos_videotime = (TextView) findViewById(R.id.onekeysos_videotime);
		onekeysos_videostate = (ImageView) findViewById(R.id.onekeysos_videostate);
		onekeysos_videoimg = (ImageView) findViewById(R.id.onekeysos_videoimg);
		onekeysos_videodone = (ImageView) findViewById(R.id.onekeysos_videodone);
	}

	@Override
	protected void initData() {
		showTime();
		onekeysos_videoimg.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListener() {
		onekeysos_videostate.setOnClickListener(this);
		onekeysos_videodone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.onekeysos_videostate:
			if (mRecorder == null) {
				startRecord();
			} else {
				stopRecord();
			}
			break;
		case R.id.onekeysos_videodone:
			stopRecord();
			// RESULT_OK is set only when the last take stopped cleanly. Stopping first finishes
			// the file before the caller reads it.
			setResult(isRecorded ? RESULT_OK : RESULT_CANCELED);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		// Stopping on pause frees the camera when the screen goes away; a take stopped here still
		// counts for isRecorded.
		stopRecord();
		super.onPause();
	}

	private void showTime() {
		// For example, 75 seconds shows as "01:15".
		onekeysos_videotime.setText(String.format("%02d:%02d", seconds / 60, seconds % 60));
	}

	private void startRecord() {
		File file = new File(Constant.video_path);
		// The parent directory is created so the recorder can open the output file.
		file.getParentFile().mkdirs();
		try {
			mRecorder = new MediaRecorder();
			// MediaRecorder needs this order: sources, then the output format, then encoders and
			// the output file, then prepare and start. Calls made out of order throw
			// IllegalStateException.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setOutputFile(file.getAbsolutePath());
			mRecorder.setPreviewDisplay(onekeysos_surfaceview.getHolder().getSurface());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			mRecorder.release();
			// Clearing mRecorder after a failed start makes the next tap try to start again
			// instead of trying to stop.
			mRecorder = null;
			ToastAlone.show(mContext, "无法录像，请检查摄像头");
			return;
		}
		isRecorded = false;
		seconds = 0;
		showTime();
		onekeysos_videostate.setImageResource(R.drawable.onekeysos_recoder_stop);
		onekeysos_videoimg.setVisibility(View.VISIBLE);
		// The first tick comes after one second, following the 00:00 just shown.
		handler.postDelayed(timer, 1000);
	}

	private void stopRecord() {
		if (mRecorder == null) {
			return;
		}
		// The timer is removed first so the shown time freezes at the recorded length.
		handler.removeCallbacks(timer);
		try {
			mRecorder.stop();
			isRecorded = true;
		} catch (Exception e) {
			// 录制时间过短时 stop 会失败，文件不可用
			e.printStackTrace();
		}
		mRecorder.release();
		mRecorder = null;
		onekeysos_videostate.setImageResource(R.drawable.onekeysos_recoder_begin);
		onekeysos_videoimg.setVisibility(View.INVISIBLE);
	}
}
