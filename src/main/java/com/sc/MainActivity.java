/*
 * Screen that links a RecorderButton to a status TextView and a TouchScrollView. Each listener
 * callback logs the event and usually puts a status text on screen. A press sets the output folder
 * and file name. A reported recording hands the button to the scroll view, and a release clears
 * that reference.
 */
package com.sc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.TextView;

import java.io.File;

public class MainActivity extends Activity {

	RecorderButton btn_recorder;
	private TouchScrollView touchScrollView;
	TextView tv_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		tv_state = (TextView) findViewById(R.id.tv_state);
		touchScrollView = (TouchScrollView) findViewById(R.id.touchScrollView);
		btn_recorder = (RecorderButton) findViewById(R.id.btn_recorder);
		
		// Must run before the first touch: the button calls recordListener without a null check,
		// and this call is also where the button creates its Mp3Recorder.
		btn_recorder.setRecordListenerAndAudioFile(new RecorderButton.RecordListener() {
			@Override
			public void onDown() {
				Log.v("cxm", "onDown");
				tv_state.setText("按下按钮");

				// The button calls onDown only when external storage is mounted, so this path is
				// built only in that case.
				File audiofileFolder = new File(Environment
						.getExternalStorageDirectory().getAbsolutePath()
						+ "/"
						+ "testRecorder");
				if (!audiofileFolder.exists()) {
					boolean isSuccess = audiofileFolder.mkdirs();
					// The mkdirs result is only logged, and setDirAndName still runs if the folder
					// could not be made.
					Log.e("yz", "创建文件夹 = " + isSuccess);
				}
				// Sets a fixed file name on each press, before the long click can start recording,
				// so every recording targets this same path.
				btn_recorder.setDirAndName(audiofileFolder.getAbsolutePath(),
						"recording222.mp3");

			}

			@Override
			public void onUp() {
				Log.v("cxm", "onUp--");

				// Drops the reference that onRecording gave the scroll view.
				touchScrollView.releaseBtn();
			}

			@Override
			public void onRecording() {
				Log.v("cxm", "onRecording");
				tv_state.setText("正在录音");

				// RecorderButton never calls onRecording itself; the listener is also passed to
				// the Mp3Recorder, which may call it.
				touchScrollView.setRecorderButton(btn_recorder);
			}

			@Override
			public void onMoveOut() {
				Log.v("cxm", "onMoveOut--");
				tv_state.setText("移出按钮");
			}

			@Override
			public void onMoveIn() {
				Log.v("cxm", "onMoveIn");
				tv_state.setText("移入按钮");

			}

			@Override
			public void onCancel(File file, int time) {
				Log.v("cxm", "onCancel--");
				// The button's own cancel paths pass a null file and a time of 0, so in those
				// cases this shows 0.
				tv_state.setText("取消录音, time = " + time);

			}

			@Override
			public void onClick() {
				Log.v("cxm", "onClick");
				tv_state.setText("点击按钮");

			}

			@Override
			public void onDone(File file, int time) {
				Log.v("cxm", "onDone");
				tv_state.setText("录音完成, time = " + time);

			}

			@Override
			public void onInitFileError() {
				Log.v("cxm", "onInitFileError--");
				Log.e("yz", "初始化录音文件（文件夹出错）");
				tv_state.setText("初始化录音文件（文件夹出错）");
			}

			@Override
			public void onNoSDCard() {
				Log.v("cxm", "onNoSDCard--");
				tv_state.setText("无SD卡");

			}

			@Override
			public void onRecordTooShort() {
				tv_state.setText("录音时间过短");
			}

			@Override
			public void onTimerUpdate(int num) {

				Log.v("cxm", "onTimerUpdate--num=" + num);
			}

			@Override
			public void onInRecording(int voicesize) {

			}
		});
	}

	

}
