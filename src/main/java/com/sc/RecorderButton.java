/*
 * Button that records to MP3 on a long press and reports the touch lifecycle to a RecordListener.
 * A press resets the flags and reports onDown, or onNoSDCard if storage is not mounted. A long
 * click starts the Mp3Recorder, and moves report when the finger crosses the button edge. A
 * release or a system cancel stops the recorder. setRecordListenerAndAudioFile must run before any
 * touch, because the handlers dereference recordListener and the long click dereferences
 * mp3Recorder.
 */
package com.sc;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.buihha.audiorecorder.Mp3Recorder;

import java.io.File;
import java.io.IOException;

public class RecorderButton extends Button {

	/**
	 * Created in setListeners, replaced in onRecord, and released and nulled in onStop.
	 */
	MediaRecorder recorder;
	File lastRecordFile;
	File recordFile;

	static final String CACHEFILENAME = "voicecache";

	RecordListener recordListener;

	Mp3Recorder mp3Recorder;

	/**
	 * Stops onRecord from starting a second MediaRecorder; it is cleared in onStop.
	 */
	boolean isRecording = false;

	boolean isTouchInButton = true;

	/**
	 * The inside or outside state last reported to the listener; a release uses it to choose the
	 * stop argument.
	 */
	boolean lastTouchInButton = true;

	/**
	 * Reset on each press and set true only after startRecording returns without throwing.
	 */
	boolean isRecorded = false;
	boolean isCancled = false;
	/**
	 * The storage state seen at the last press; the long click also rechecks the current state.
	 */
	boolean isSDCard = true;

	public RecorderButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setListeners();
	}

	public RecorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setListeners();
	}

	public RecorderButton(Context context) {
		super(context);
		setListeners();
	}

	/**
	 * Uses screen coordinates to match getRawX and getRawY. For example, a rect from (100,200) to
	 * (300,260) contains (150,230) but not (150,270), since the right and bottom edges are
	 * excluded.
	 */
	private boolean isInButton(int x, int y) {

		Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		return rect.contains(x, y);
	}

	/**
	 * 设置监听
	 */
	private void setListeners() {
		if (recorder == null) {
			recorder = new MediaRecorder();
		}
		this.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Each new press starts from a clean state, so flags left over from the last
					// gesture cannot decide this one.
					isRecorded = false;
					isCancled = false;
					lastTouchInButton = true;

					if (android.os.Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)) {
						isSDCard = true;
						recordListener.onDown();
					} else {
						isSDCard = false;
						recordListener.onNoSDCard();
					}

					break;

				case MotionEvent.ACTION_UP:
					recordListener.onUp();

					if (android.os.Environment.getExternalStorageState().equals(
							android.os.Environment.MEDIA_MOUNTED)) {
						// No recording exists here: either the release came before the long click
						// or the start threw. The break reports "too short" and skips the stop.
						if (!isRecorded) {
							recordListener.onRecordTooShort();
							break;
						}

						// Passes false to stopRecording when the finger was last inside and true
						// when it was outside, which is the same value the ACTION_CANCEL path
						// passes.
						if (lastTouchInButton) {
							try {
								if (mp3Recorder != null)
									mp3Recorder.stopRecording(false);
							} catch (IOException e) {
								Log.d("MainActivity", "Stop error");
							}
						} else {
							try {
								if (mp3Recorder != null)
									mp3Recorder.stopRecording(true);
							} catch (IOException e) {
								Log.d("MainActivity", "Stop error");
							}
						}
					}
					break;
				case MotionEvent.ACTION_CANCEL:

					isCancled = true;
					recordListener.onCancel(null, 0);
					try {
						if (mp3Recorder != null)
							mp3Recorder.stopRecording(true);
					} catch (IOException e) {
						Log.d("MainActivity", "Stop error");
					}
					break;
				case MotionEvent.ACTION_MOVE:

					float tempX = event.getRawX();
					float tempY = event.getRawY();
					// Truncating the raw float position to int is precise enough for the pixel hit
					// test.
					isTouchInButton = isInButton((int) tempX, (int) tempY);

					if (lastTouchInButton != isTouchInButton) {
						if (isTouchInButton) {

							recordListener.onMoveIn();// 移入

						} else {

							// The break leaves lastTouchInButton true, so each later move outside,
							// before recording starts, repeats this cancel.
							if (!isRecorded) {
								// 移出

								isCancled = true;
								recordListener.onCancel(null, 0);
								break;
							}

							recordListener.onMoveOut();// 移出
						}
						lastTouchInButton = isTouchInButton;
					}

					break;
				default:
					break;
				}
				// Returning false lets the Button's own touch handling run, and that handling is
				// what fires the click and long-click listeners below.
				return false;
			}
		});

		this.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				recordListener.onClick();
			}
		});

		setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				if (isSDCard
						&& android.os.Environment.getExternalStorageState().equals(
								android.os.Environment.MEDIA_MOUNTED)) {

					try {
						// Throws a NullPointerException if no listener has been set, because
						// mp3Recorder is created only there.
						mp3Recorder.startRecording();
						isRecorded = true;
					} catch (IOException e1) {
						Log.d("MainActivity", "Start error");
						e1.printStackTrace();
					}

				}

				// a started recording consumes the press, so the release is no click
				return isRecorded;
			}
		});
	}

	/**
	 * The button itself calls onDown, onUp, onRecordTooShort, onMoveOut, onMoveIn, onCancel,
	 * onClick and onNoSDCard. The other methods are not called here, though the listener is also
	 * given to the Mp3Recorder.
	 */
	public interface RecordListener {
		public void onDown();

		public void onUp();

		public void onRecordTooShort();

		public void onMoveOut();

		public void onMoveIn();

		public void onCancel(File file, int time);

		public void onDone(File file, int time);

		public void onClick();

		public void onNoSDCard();

		public void onInRecording(int voicesize);

		public void onRecording();

		/** 
		 * 录音故障，文件夹出错的情况
		 */
		public void onInitFileError();

		public void onTimerUpdate(int num);
	}

	public RecordListener getRecordListener() {
		return recordListener;
	}

	/**
	 * Each call builds a new Mp3Recorder that holds this listener.
	 */
	public void setRecordListenerAndAudioFile(RecordListener recordListener) {
		this.recordListener = recordListener;
		mp3Recorder = new Mp3Recorder(getContext(), recordListener);
	}
	
	/**
	 * Does nothing until a listener has been set, because mp3Recorder is still null.
	 */
	public void setDirAndName(String path,String fileName){
		if(mp3Recorder != null)
		mp3Recorder.setDirAndName(path,fileName);
	}

	/**
	 * Opens lastRecordFile, which only onStop assigns. The new-task flag lets startActivity work
	 * even when the context is not an Activity.
	 */
	private void play() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(android.content.Intent.ACTION_VIEW);

		intent.setDataAndType(Uri.fromFile(lastRecordFile),
				getMIMEType(lastRecordFile));
		getContext().startActivity(intent);
	}

	/**
	 * 根据文件后缀名获得对应的MIME类型。
	 * 
	 * @param _file
	 */
	private String getMIMEType(File _file) {
		String type = "*";
		String fName = _file.getName();
		/* 获取文件的后缀名 */
		String end = fName.substring(fName.lastIndexOf(".") + 1, fName.length()).toLowerCase();
		// 在MIME和文件类型的匹配表中找到对应的MIME类型。
		if (end.equals("mp3") || end.equals("aac") || end.equals("aac")
				|| end.equals("amr") || end.equals("mpeg") || end.equals("mp4")) {
			type = "audio";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg")) {
			type = "image";
		}
		type += "/*";
		return type;
	}

	/** 
	 * 开始录音
	 */
	private void onRecord() {
		try {
			if (!isRecording) {
				String state = android.os.Environment.getExternalStorageState();
				if (!android.os.Environment.MEDIA_MOUNTED.equals(state)) {
					Toast.makeText(getContext(), "无SD卡，无法录音", Toast.LENGTH_LONG)
							.show();
				} else {
					isRecording = true;

					File cacheFile = getCacheDir(getContext(), CACHEFILENAME);
					// No separator is added, so a cache directory ".../voicecache" yields a file
					// such as ".../voicecache1700.3gp", which sits beside that directory.
					recordFile = new File(cacheFile + ""
							+ System.currentTimeMillis() + ".3gp");

					recorder = new MediaRecorder();
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					recorder.setOutputFile(recordFile.getAbsolutePath());
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					// MediaRecorder requires the source, format, file and encoder to be set, and
					// prepare to run, before start.
					recorder.prepare();
					recorder.start();

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the Mp3Recorder and sets isRecorded on success, the same steps the long-click handler
	 * takes.
	 */
	public void stopRecord() {
		if (mp3Recorder != null) {
			try {
				mp3Recorder.startRecording();
				isRecorded = true;
			} catch (IOException e1) {
				Log.d("MainActivity", "Start error");
				e1.printStackTrace();
			}

		}
	}

	/**
	 * Stops only when a MediaRecorder output file exists, then hands that file to lastRecordFile
	 * for play. isRecording is cleared in every case.
	 */
	public void onStop() {
		if (recordFile != null && recordFile.exists() && recorder != null) {
			recorder.stop();
			recorder.release();
			lastRecordFile = recordFile;
			recorder = null;
			recordFile = null;
		}

		isRecording = false;
	}

	/** 
	 * 获取录音缓存文件夹
	 */
	private File getCacheDir(Context context, String uniqueName) {
		// Uses the external cache when storage is mounted or not removable, and otherwise the
		// app's internal cache.
		String cachePath;
		if (android.os.Environment.MEDIA_MOUNTED
				.equals(android.os.Environment.getExternalStorageState())
				|| !isExternalStorageRemovable()) {
			cachePath = getExternalCacheDir(context).getPath();
		} else {
			cachePath = context.getCacheDir().getPath();
		}
		return new File(cachePath + File.separator + uniqueName);
	}

	/** 
	 * 如果外部存储是可移除的则返回ture,否则返回false
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private boolean isExternalStorageRemovable() {
		// Before Gingerbread the API to ask is missing, so storage is assumed removable.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			return Environment.isExternalStorageRemovable();
		}
		return true;
	}

	/**
	 * 获取外部存储目录
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private File getExternalCacheDir(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			File file = context.getExternalCacheDir();
			// getExternalCacheDir returns null when external storage is unavailable, so the
			// internal cache is used instead.
			if (file == null) {
				file = context.getCacheDir();
			}
			return file;
		}

		// Before Froyo the same app-specific cache path is built by hand under the storage root.
		final String cacheDir = "/Android/data/" + context.getPackageName()
				+ "/cache/";
		return new File(Environment.getExternalStorageDirectory().getPath()
				+ cacheDir);
	}

}
