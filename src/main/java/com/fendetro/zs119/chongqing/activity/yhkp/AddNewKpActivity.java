/*
 * Gathers the parts of one report on this screen and hands them on. Text fields and coordinates go
 * as intent extras and the video as a serialized bean, while photos stay in the shared static list
 * and the voice note in its fixed file rather than in the intent. Location starts on entry with a
 * client of the screen's own and stops after the first fix, after an address is picked, or in
 * onDestroy. onActivityResult sorts returns by request code, and only a 100 from SubmitActivity
 * closes this screen.
 */
package com.fendetro.zs119.chongqing.activity.yhkp;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.Constant;
import com.fendetro.zs119.chongqing.FendetroApplication;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.CityPickerNetActivity;
import com.fendetro.zs119.chongqing.bean.VideoDirBean;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.sc.RecorderButton;
import com.sc.TouchScrollView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Builds a hazard report of the category picked in YhkpTypeActivity: photos from the camera
 * (kept in Constant.CAMERA_DIR and FendetroApplication.mPiclist), a video from YhkpVideoActivity,
 * a voice note held on btn_yhkp_add_record (testRecorder/recording222.mp3), the place (located, or
 * picked in CityPickerNetActivity from rl_add_location) and a description, then goes on to
 * SubmitActivity; its result 100 (report accepted) is passed back.
 */
public class AddNewKpActivity extends LanbeliaBaseActivity {

	/**
	 * Request codes that onActivityResult uses to tell the four returns apart.
	 */
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_VIDEO = 2;
	private static final int REQUEST_SUBMIT = 3;
	private static final int REQUEST_ADDR = 4;

	private TitleLayout law_title;
	private TouchScrollView addnew_scrollview;
	private TextView tv_yhkp_type, mg_yhkp_add_new_media, voice_time, video_size, tv_location_detail;
	private EditText content_edit, edt_yhkp_location_custom;
	private View camera_img, img_yhkp_xb, img_yhkp_sp, voice_delete, video_delete, btn_yhkp_next, rl_add_location;
	private RecorderButton btn_yhkp_add_record;

	private String str_type_int;
	/**
	 * Empty until a fix arrives. next() sends whatever is here, so the coordinates can go out
	 * empty when the address was typed or picked.
	 */
	private String longitude = "", latitude = "", addr = "";
	/**
	 * Set only by a RESULT_OK from the video screen and cleared by video_delete; null means no
	 * video.
	 */
	private VideoDirBean mVideoBean;
	/**
	 * The media store entry the camera writes into, held between launching the camera and
	 * receiving its result.
	 */
	private Uri mPhotoUri;
	private LocationClient mLocationClient;

	@Override
	protected void initView() {
		setContentView(R.layout.yhkp_add_newkp_layout);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		addnew_scrollview = (TouchScrollView) findViewById(R.id.addnew_scrollview);
		tv_yhkp_type = (TextView) findViewById(R.id.tv_yhkp_type);
		content_edit = (EditText) findViewById(R.id.content_edit);
		mg_yhkp_add_new_media = (TextView) findViewById(R.id.mg_yhkp_add_new_media);
		camera_img = findViewById(R.id.camera_img);
		img_yhkp_xb = findViewById(R.id.img_yhkp_xb);
		img_yhkp_sp = findViewById(R.id.img_yhkp_sp);
		btn_yhkp_add_record = (RecorderButton) findViewById(R.id.btn_yhkp_add_record);
		voice_time = (TextView) findViewById(R.id.voice_time);
		voice_delete = findViewById(R.id.voice_delete);
		video_size = (TextView) findViewById(R.id.video_size);
		video_delete = findViewById(R.id.video_delete);
		tv_location_detail = (TextView) findViewById(R.id.tv_location_detail);
		rl_add_location = findViewById(R.id.rl_add_location);
		edt_yhkp_location_custom = (EditText) findViewById(R.id.edt_yhkp_location_custom);
		btn_yhkp_next = findViewById(R.id.btn_yhkp_next);
	}

	@Override
	protected void initData() {
		law_title.setTitleName(getResources().getString(R.string.yhkp_title_name));
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		str_type_int = getIntent().getStringExtra("str_type_int");
		tv_yhkp_type.setText(getIntent().getStringExtra("str_type"));
		// a voice note left from an unfinished report stays with the report
		showVoice(getAudioFile().exists() ? spUtil.getYhkpAudioTime() : -1);
		showVideo();

		// Unlike the shared client in IndexActivity, this one belongs to the screen and is built
		// on it, so onDestroy stops it.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		mLocationClient = new LocationClient(this);
		mLocationClient.setLocOption(option);
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceivePoi(BDLocation location) {
			}

			@Override
			public void onReceiveLocation(BDLocation location) {
				if (location == null) {
					return;
				}
				// The coordinates are kept even when no address string comes back.
				longitude = location.getLongitude() + "";
				latitude = location.getLatitude() + "";
				addr = TextUtils.isEmpty(location.getAddrStr()) ? "" : location.getAddrStr();
				tv_location_detail.setText(TextUtils.isEmpty(addr) ? "定位失败，请输入地址" : addr);
				// One fix is enough; stopping here keeps later fixes from replacing an address the
				// user has already seen.
				mLocationClient.stop();
			}
		});
		tv_location_detail.setText("正在定位...");
		mLocationClient.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// the viewer may have deleted photos meanwhile
		mg_yhkp_add_new_media.setText("图片" + FendetroApplication.mPiclist.size() + "张");
	}

	@Override
	protected void onDestroy() {
		mLocationClient.stop();
		super.onDestroy();
	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(this);
		camera_img.setOnClickListener(this);
		img_yhkp_xb.setOnClickListener(this);
		img_yhkp_sp.setOnClickListener(this);
		voice_delete.setOnClickListener(this);
		video_delete.setOnClickListener(this);
		btn_yhkp_next.setOnClickListener(this);
		rl_add_location.setOnClickListener(this);
		btn_yhkp_add_record.setRecordListenerAndAudioFile(new RecorderButton.RecordListener() {
			@Override
			public void onDown() {
				// Runs on press, before recording starts, so the directory exists and each new
				// take is written to the same path that getAudioFile reads.
				File dir = getAudioFile().getParentFile();
				if (!dir.exists()) {
					dir.mkdirs();
				}
				btn_yhkp_add_record.setDirAndName(dir.getAbsolutePath(), getAudioFile().getName());
			}

			@Override
			public void onUp() {
				// Undoes the setRecorderButton call made in onRecording, so the page can scroll
				// again.
				addnew_scrollview.releaseBtn();
			}

			@Override
			public void onRecording() {
				// the page must not scroll away under the finger while recording
				addnew_scrollview.setRecorderButton(btn_yhkp_add_record);
				voice_time.setText("正在录音...");
			}

			@Override
			public void onTimerUpdate(int num) {
				voice_time.setText("正在录音 " + num + "\"");
			}

			@Override
			public void onDone(File file, int time) {
				// The length is stored because the recorder leaves only the file; initData reads
				// it back while that file still exists.
				spUtil.setYhkpAudioTime(time);
				showVoice(time);
			}

			@Override
			public void onCancel(File file, int time) {
				addnew_scrollview.releaseBtn();
				// A cancelled take falls back to showing whatever note the file still holds, or
				// none.
				showVoice(getAudioFile().exists() ? spUtil.getYhkpAudioTime() : -1);
			}

			@Override
			public void onRecordTooShort() {
				ToastAlone.show(mContext, "请按住按钮录音");
			}

			@Override
			public void onNoSDCard() {
				ToastAlone.show(mContext, "无SD卡，无法录音");
			}

			@Override
			public void onInitFileError() {
				ToastAlone.show(mContext, "录音文件创建失败");
			}

			@Override
			public void onMoveOut() {
				voice_time.setText("松开手指，取消录音");
			}

			@Override
			public void onMoveIn() {
				voice_time.setText("正在录音...");
			}

			@Override
			public void onClick() {
			}

			@Override
			public void onInRecording(int voicesize) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == camera_img) {
			// the camera app writes the photo to a media store entry, copied to CAMERA_DIR on return
			ContentValues values = new ContentValues();
			// Named by the current time so each shot gets its own entry.
			values.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + ".jpg");
			mPhotoUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mPhotoUri);
			startActivityForResult(intent, REQUEST_CAMERA);
		} else if (v == img_yhkp_xb) {
			Intent intent = new Intent(mContext, YhkpImageListActivity.class);
			// The viewer receives a copy of the path list, not the shared list itself.
			intent.putStringArrayListExtra("files", new ArrayList<String>(FendetroApplication.mPiclist));
			startActivity(intent);
		} else if (v == img_yhkp_sp) {
			startActivityForResult(new Intent(mContext, YhkpVideoActivity.class), REQUEST_VIDEO);
		} else if (v == voice_delete) {
			// Deleting the file is what marks the note as gone, since initData and onCancel test
			// for its existence; the stored length is zeroed as well.
			getAudioFile().delete();
			spUtil.setYhkpAudioTime(0);
			showVoice(-1);
		} else if (v == video_delete) {
			// Only the reference is dropped; this code leaves the recorded files where they are.
			mVideoBean = null;
			showVideo();
		} else if (v == btn_yhkp_next) {
			next();
		} else if (v == rl_add_location) {
			startActivityForResult(new Intent(mContext, CityPickerNetActivity.class), REQUEST_ADDR);
		} else {
			// Any other view is the title's back button, which setListener registers with this
			// listener.
			finish();
		}
	}

	private void next() {
		String content_str = content_edit.getText().toString().trim();
		String custom_addr = edt_yhkp_location_custom.getText().toString().trim();
		// A typed address overwrites the located or picked one in the field itself, so it still
		// stands if submission is cancelled and next() runs again.
		if (!TextUtils.isEmpty(custom_addr)) {
			addr = custom_addr;
		}
		// The description is checked before the address, so with both empty only the description
		// prompt shows.
		if (TextUtils.isEmpty(content_str)) {
			ToastAlone.show(mContext, "请填写隐患描述");
		} else if (TextUtils.isEmpty(addr)) {
			ToastAlone.show(mContext, "请填写隐患地址");
		} else {
			Intent intent = new Intent(mContext, SubmitActivity.class);
			intent.putExtra("longitude", longitude);
			intent.putExtra("latitude", latitude);
			intent.putExtra("addr", addr);
			intent.putExtra("content_str", content_str);
			intent.putExtra("str_type_int", str_type_int);
			// The video is added only when one was chosen; photos and the voice note are not put
			// into the intent.
			if (mVideoBean != null) {
				intent.putExtra("video_bean", mVideoBean);
			}
			startActivityForResult(intent, REQUEST_SUBMIT);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whether the shot was taken or cancelled, the media store entry is removed once handled,
		// so a kept photo exists only in CAMERA_DIR.
		if (requestCode == REQUEST_CAMERA && mPhotoUri != null) {
			if (resultCode == RESULT_OK) {
				savePhoto(mPhotoUri);
			}
			getContentResolver().delete(mPhotoUri, null, null);
			mPhotoUri = null;
		} else if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK) {
			// A RESULT_OK from the video screen is expected to carry video_bean in its extras.
			mVideoBean = (VideoDirBean) data.getExtras().getSerializable("video_bean");
			showVideo();
		} else if (requestCode == REQUEST_ADDR && resultCode == 100) {
			// the picked address stands: a later fix no longer replaces it
			mLocationClient.stop();
			addr = data.getStringExtra("addr");
			tv_location_detail.setText(addr);
		} else if (requestCode == REQUEST_SUBMIT && resultCode == 100) {
			// The 100 from SubmitActivity and its data go straight back to this screen's caller.
			setResult(100, data);
			finish();
		}
	}

	private void savePhoto(Uri uri) {
		File dir = new File(Constant.CAMERA_DIR);
		dir.mkdirs();
		// The copy is named by the time it is saved, not by the media store display name.
		File photo = new File(dir, System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			OutputStream out = new FileOutputStream(photo);
			byte[] buf = new byte[8192];
			// Copies 8 KB at a time until read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			// A path joins the shared list only after a complete copy. On any failure the partial
			// file is deleted and the count stays as it was.
			FendetroApplication.mPiclist.add(photo.getAbsolutePath());
			mg_yhkp_add_new_media.setText("图片" + FendetroApplication.mPiclist.size() + "张");
		} catch (Exception e) {
			LogUtil.e("cxm", "photo error: " + e);
			photo.delete();
			ToastAlone.show(mContext, "拍照失败");
		}
	}

	private File getAudioFile() {
		// A fixed path outside LEGALD_AILY_SD, so every report on the device shares a single voice
		// note slot.
		return new File(Environment.getExternalStorageDirectory().getPath() + "/testRecorder/recording222.mp3");
	}

	/** Shows the voice note's length, or hides the row's delete when seconds is negative (none). */
	private void showVoice(int seconds) {
		// For example, 12 shows "语音 12"" with the delete visible, while -1 shows the
		// hold-to-record hint with the delete hidden.
		voice_time.setText(seconds < 0 ? "按住按钮录音" : "语音 " + seconds + "\"");
		voice_delete.setVisibility(seconds < 0 ? View.GONE : View.VISIBLE);
	}

	private void showVideo() {
		if (mVideoBean == null) {
			video_size.setText("未添加视频");
			video_delete.setVisibility(View.GONE);
		} else {
			// The duration is looked up in spUtil by the video's path; when none is stored, the
			// row just says a video was added.
			String seconds = spUtil.getVideoDuration(mVideoBean.getVideo_fa_path());
			video_size.setText(TextUtils.isEmpty(seconds) ? "已添加视频" : "视频 " + seconds + "\"");
			video_delete.setVisibility(View.VISIBLE);
		}
	}
}
