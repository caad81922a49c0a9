// Stand-in for the buihha Mp3Recorder library (not served; it takes the app's own listener type): records the microphone through Android's MediaRecorder into the file dir/name asked for (AAC in an MPEG-4 container: Android has no MP3 encoder) and reports to the RecordListener on the main thread.
package com.buihha.audiorecorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.sc.RecorderButton;

import java.io.File;
import java.io.IOException;

public class Mp3Recorder {

	private final RecorderButton.RecordListener listener;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private File file;
	private MediaRecorder recorder;
	private long startTime;

	/** Once a second while recording: the seconds so far and the loudest amplitude since the last tick. */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (recorder != null) {
				listener.onTimerUpdate(seconds());
				listener.onInRecording(recorder.getMaxAmplitude());
				mainHandler.postDelayed(this, 1000);
			}
		}
	};

	public Mp3Recorder(Context context, RecorderButton.RecordListener listener) {
		this.listener = listener;
	}

	public void setDirAndName(String dir, String name) {
		file = new File(dir, name);
	}

	public void startRecording() throws IOException {
		if (recorder != null) {
			return;
		}
		File dir = file == null ? null : file.getParentFile();
		if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) {
			listener.onInitFileError();
			return;
		}
		MediaRecorder r = new MediaRecorder();
		try {
			r.setAudioSource(MediaRecorder.AudioSource.MIC);
			r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			r.setOutputFile(file.getAbsolutePath());
			r.prepare();
			r.start();
		} catch (IOException e) {
			r.release();
			throw e;
		} catch (RuntimeException e) {
			r.release();
			throw new IOException(e);
		}
		recorder = r;
		startTime = SystemClock.elapsedRealtime();
		listener.onRecording();
		mainHandler.postDelayed(tick, 1000);
	}

	/** cancel: drop the recording (onCancel) instead of keeping it (onDone). */
	public void stopRecording(boolean cancel) throws IOException {
		if (recorder == null) {
			return;
		}
		mainHandler.removeCallbacks(tick);
		int time = seconds();
		MediaRecorder r = recorder;
		recorder = null;
		try {
			r.stop();
		} catch (RuntimeException e) {
			// stopped before any audio arrived: the file holds no recording
			file.delete();
			throw new IOException(e);
		} finally {
			r.release();
		}
		if (cancel) {
			file.delete();
			listener.onCancel(file, time);
		} else {
			listener.onDone(file, time);
		}
	}

	private int seconds() {
		return (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
	}
}
