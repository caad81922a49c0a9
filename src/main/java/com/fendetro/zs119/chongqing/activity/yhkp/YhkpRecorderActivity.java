/*
 * Records one video per start/stop pair of button taps. onResume opens the camera and starts the
 * preview on the surface, and onClick calls startRecord or stopRecord depending on whether
 * mRecorder is null. onPause throws away a recording in progress and frees the camera. startRecord
 * creates a folder named after the current millisecond time for the .mp4, hands the unlocked
 * camera to a MediaRecorder and starts a one-second on-screen timer. stopRecord stops the timer
 * and removes the folder when the file is empty; otherwise it writes a first-frame thumbnail,
 * stores the length in seconds and returns the bean as the result. A non-null mRecorder is the
 * "recording" state that onClick, onPause and releaseRecorder test.
 */
package com.fendetro.zs119.chongqing.activity.yhkp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.Constant;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.VideoDirBean;
import com.fendetro.zs119.chongqing.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Records a hazard video with the camera. Each recording gets its own folder under
 * Constant.VIDEO_DIR holding the .mp4 and a .png thumbnail, the shape YhkpVideoActivity lists;
 * its length in seconds is stored by folder (spUtil.setVideoDuration) for SubmitActivity, and the
 * VideoDirBean goes back as "video_bean" with RESULT_OK.
 */
public class YhkpRecorderActivity extends LanbeliaBaseActivity implements SurfaceHolder.Callback {

	private SurfaceView mSurfaceView;
	private Button StartBtn;
	private TextView duration_text;

	private Camera mCamera;
	private MediaRecorder mRecorder;
	private File mVideoDir;
	private File mVideoFile;
	private long mStartTime;
	private Handler mTimerHandler = new Handler();

	/**
	 * Shows the time elapsed since mStartTime as mm:ss and reposts itself every second until it is
	 * removed. For example, 75 s shows 01:15, and minutes are not capped at 59, so 3725 s shows
	 * 62:05.
	 */
	private Runnable mTimer = new Runnable() {
		@Override
		public void run() {
			int sec = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
			duration_text.setText(String.format("%02d:%02d", sec / 60, sec % 60));
			mTimerHandler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_main3);
		mSurfaceView = (SurfaceView) findViewById(R.id.mSurfaceView);
		StartBtn = (Button) findViewById(R.id.StartBtn);
		duration_text = (TextView) findViewById(R.id.duration_text);
	}

	@Override
	protected void initData() {
		mSurfaceView.getHolder().addCallback(this);
	}

	@Override
	protected void setListener() {
		StartBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A null recorder means nothing is being recorded, so the same button both starts and
		// stops.
		if (mRecorder == null) {
			startRecord();
		} else {
			stopRecord();
		}
	}

	private void startRecord() {
		// mCamera is null here when Camera.open failed in onResume.
		if (mCamera == null) {
			ToastAlone.show(mContext, "无法打开摄像头");
			return;
		}
		// The same millisecond string names both the folder and the file inside it, and saveThumb
		// reuses the folder name for the .png.
		String name = String.valueOf(System.currentTimeMillis());
		mVideoDir = new File(Constant.VIDEO_DIR, name);
		mVideoDir.mkdirs();
		mVideoFile = new File(mVideoDir, name + ".mp4");
		try {
			// The camera must be unlocked before MediaRecorder can use it, and releaseRecorder
			// locks it again. MediaRecorder needs its sources set before the output format, the
			// format before the encoders and output file, and prepare before start.
			mCamera.unlock();
			mRecorder = new MediaRecorder();
			mRecorder.setCamera(mCamera);
			mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setOutputFile(mVideoFile.getAbsolutePath());
			mRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			// On any failure the recorder is freed and the new folder is deleted with whatever was
			// written into it. mRecorder is left null, so the next tap starts over.
			LogUtil.e("cxm", "record start error: " + e);
			releaseRecorder();
			FileUtils.delAllFile(mVideoDir.getAbsolutePath());
			mVideoDir.delete();
			ToastAlone.show(mContext, "录像失败");
			return;
		}
		// The clock starts only once recording has actually begun, so a failed start shows no
		// timer.
		mStartTime = SystemClock.elapsedRealtime();
		StartBtn.setText("停止");
		mTimerHandler.post(mTimer);
	}

	private void stopRecord() {
		// The duration is taken before stopping and cut to whole seconds, so a 1.9 s clip is
		// stored as 1.
		mTimerHandler.removeCallbacks(mTimer);
		int seconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// stop() fails when no frame was recorded; the file is then unusable
			LogUtil.e("cxm", "record stop error: " + e);
		}
		releaseRecorder();
		StartBtn.setText("录像");
		// An empty file, as when stop() threw above, means there is no usable video. The folder is
		// removed and the activity stays open for another try.
		if (mVideoFile.length() == 0) {
			FileUtils.delAllFile(mVideoDir.getAbsolutePath());
			mVideoDir.delete();
			ToastAlone.show(mContext, "录像失败");
			return;
		}
		VideoDirBean videoBean = new VideoDirBean();
		videoBean.setVideo_fa_path(mVideoDir.getAbsolutePath());
		videoBean.setVideo_path(mVideoFile.getAbsolutePath());
		videoBean.setVideo_size(mVideoFile.length());
		// The thumbnail is optional; when it is null the bean carries no thumb path.
		File thumb = saveThumb();
		if (thumb != null) {
			videoBean.setVideo_thumb_path(thumb.getAbsolutePath());
		}
		// The duration is stored as a string keyed by the folder's absolute path.
		spUtil.setVideoDuration(mVideoDir.getAbsolutePath(), String.valueOf(seconds));

		Intent dataIntent = new Intent();
		Bundle dataBundle = new Bundle();
		dataBundle.putSerializable("video_bean", videoBean);
		dataIntent.putExtras(dataBundle);
		setResult(RESULT_OK, dataIntent);
		finish();
	}

	/** The first frame of the video as a .png beside it, or null when no frame can be read. */
	private File saveThumb() {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(mVideoFile.getAbsolutePath());
			Bitmap frame = retriever.getFrameAtTime(0);
			if (frame == null) {
				return null;
			}
			// The thumbnail is named after the folder, so folder 12345 gets 12345.png beside
			// 12345.mp4.
			File thumb = new File(mVideoDir, mVideoDir.getName() + ".png");
			FileOutputStream out = new FileOutputStream(thumb);
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return thumb;
		} catch (Exception e) {
			LogUtil.e("cxm", "thumb error: " + e);
			return null;
		} finally {
			try {
				// An error from release is ignored so that the thumb or null already chosen is
				// still returned.
				retriever.release();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Does nothing without a recorder. Otherwise it resets and releases the recorder, then locks
	 * the camera back so this activity can keep previewing with it and release it in onPause.
	 */
	private void releaseRecorder() {
		if (mRecorder != null) {
			mRecorder.reset();
			mRecorder.release();
			mRecorder = null;
			if (mCamera != null) {
				mCamera.lock();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			mCamera = Camera.open();
			// When the surface already exists, no new surfaceCreated callback comes, so the
			// preview is started here directly. Otherwise the callback starts it once the surface
			// is made.
			if (mSurfaceView.getHolder().getSurface() != null && mSurfaceView.getHolder().getSurface().isValid()) {
				surfaceCreated(mSurfaceView.getHolder());
			}
		} catch (Exception e) {
			LogUtil.e("cxm", "camera error: " + e);
			mCamera = null;
		}
	}

	@Override
	protected void onPause() {
		// Leaving while recording drops the unfinished video.
		if (mRecorder != null) {
			// leaving while recording drops the unfinished video
			mTimerHandler.removeCallbacks(mTimer);
			releaseRecorder();
			FileUtils.delAllFile(mVideoDir.getAbsolutePath());
			mVideoDir.delete();
			StartBtn.setText("录像");
		}
		// The camera is released on every pause and opened again in onResume.
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
		super.onPause();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The surface can appear before the camera is open, or after opening failed, so there may
		// be nothing to preview.
		if (mCamera == null) {
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
		} catch (Exception e) {
			LogUtil.e("cxm", "preview error: " + e);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
