/*
 * Collects a reporter's name and phone number for a hazard report and uploads them with the
 * location, type, address, description and optional video passed in by the launching Intent, all
 * in one multipart POST. Pressing submit checks the name, the phone number and the network, then
 * starts CompressFileTask. On a background thread that task shrinks and recompresses up to eight
 * images from the camera directory, plus the video thumbnail, into the fields x1–x8 and
 * mVideo_thumb. When the task ends, uploadBitFile builds the request from those fields and the
 * Intent values and shows progress in the dialog shared with the task. A successful reply sets
 * result 100, finishes the screen and deletes the recording and both camera directories. initData
 * and setListener use the views found in initView, so initView has to run first.
 */
package com.fendetro.zs119.chongqing.activity.yhkp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.Constant;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.FendetroApplication;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.VideoDirBean;
import com.fendetro.zs119.chongqing.util.FileUtils;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.fendetro.zs119.chongqing.view.UpLoadindDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitActivity extends LanbeliaBaseActivity {
	private EditText username_edit, phone_edit;
	/**
	 * Location, type, address and description come from Intent extras in initData. user_name and
	 * phone are set only when submit passes validation, and uploadBitFile sends all of them as
	 * form fields.
	 */
	private String user_name, longitude, latitude, str_type_int, addr,
			content_str, phone;
	private Button btn_yhkp_submit;
	private TextView phone_tv;
	private TextView tv_submit_update;
	private TextView tv_submit_update2;
	private TitleLayout law_title;
	/**
	 * Stays null when the Intent carries no "video_bean" extra, and then no movie, duration or
	 * thumbnail parts are sent.
	 */
	private VideoDirBean mVideo_bean = null;
	/**
	 * Written by CompressFileTask on its worker thread and read by uploadBitFile after
	 * onPostExecute. Stays null when the bean has no thumbnail path or the thumbnail can't be
	 * decoded.
	 */
	private File mVideo_thumb;

	protected void initView() {
		setContentView(R.layout.yhkp_submit_layout);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		btn_yhkp_submit = (Button) findViewById(R.id.btn_yhkp_submit);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		tv_submit_update2 = (TextView) findViewById(R.id.tv_submit_update2);
		tv_submit_update = (TextView) findViewById(R.id.tv_submit_update);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		username_edit = (EditText) findViewById(R.id.username_edit);

	}

	protected void initData() {
		longitude = getIntent().getStringExtra("longitude");
		latitude = getIntent().getStringExtra("latitude");
		str_type_int = getIntent().getStringExtra("str_type_int");
		addr = getIntent().getStringExtra("addr");
		content_str = getIntent().getStringExtra("content_str");
		mVideo_bean = (VideoDirBean) getIntent().getSerializableExtra(
				"video_bean");
		// 加粗标题
		TextView tv = (TextView) findViewById(R.id.tvTitle);
		TextPaint tp = tv.getPaint();
		tp.setFakeBoldText(true);
		law_title.setTitleName("隐患快拍");
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		// The stored phone number is shown only when a user id is saved; otherwise phone_tv keeps
		// its layout text.
		if (!TextUtils.isEmpty(spUtil.getUserId())) {
			phone_tv.setText(spUtil.getRegisterPhone());
		}
	}

	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_yhkp_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Checks run in this order: name not blank, phone not in edit mode, phone format,
				// network. The first one that fails shows its toast and stops the submit.
				if (username_edit.getText().toString().trim().equals("")) {
					ToastAlone.show(SubmitActivity.this, "姓名不能为空");
				} else {
					user_name = username_edit.getText().toString().trim();
					// While the edit box is showing, the typed number has not been copied back to
					// phone_tv, which is the only field submitted. The user must confirm the edit
					// first.
					if (phone_edit.getVisibility() == View.VISIBLE) {
						ToastAlone.show(mContext, "请确定手机号码！");
					} else {
						phone = phone_tv.getText().toString().trim();
						// For example, "13812345678" passes isMobile, while "02312345678" fails it
						// and is then accepted by isPhone through the area-code pattern.
						if (isMobile(phone) || isPhone(phone) ) {
							if (PublicUtil.isNetworkAvailable(mContext)) {
								compressFileAndUpload();
							} else {
								ToastAlone.show(mContext, "无法连接网络");
							}
						} else {
							ToastAlone.show(mContext, "手机格式不正确");
						}
					}

				}
			}
		});

		// Switches to edit mode: the current number is copied into the edit box and the display
		// view is hidden. tv_submit_update2 reverses this and writes the edited text back to
		// phone_tv.
		tv_submit_update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				phone_edit.setText(phone_tv.getText().toString().trim());
				phone_tv.setVisibility(View.GONE);
				tv_submit_update.setVisibility(View.GONE);
				phone_edit.setVisibility(View.VISIBLE);
				tv_submit_update2.setVisibility(View.VISIBLE);
			}
		});
		tv_submit_update2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				phone_tv.setText(phone_edit.getText().toString().trim());
				phone_edit.setVisibility(View.GONE);
				tv_submit_update2.setVisibility(View.GONE);
				phone_tv.setVisibility(View.VISIBLE);
				tv_submit_update.setVisibility(View.VISIBLE);
			}
		});
	}

	// 验证手机号码
	public boolean isMobile(String number) {
		// Accepts exactly 11 characters starting with 1, such as "15912345678".
		String num = "^[1][3,4,5,7,8][0-9]{9}$";// 第1位为数字1，第二位为3、4、5、7、8中的一个，后面是9位0～9的数字
		return Pattern.compile(num).matcher(number).matches();
	}

	// 验证固定电话
	public static boolean isPhone(String number) {
		// 区号+座机号码
		String num1 = "^[0][0-9]{2,3}[0-9]{7,8}$";
		// 不带区号的座机号码
		String num2 = "^[1-9]{1}[0-9]{6,7}$";
		Pattern p;
		// The length picks the pattern. "023" plus 8 digits is 11 characters and goes to num1;
		// "63012345" is 8 characters and goes to num2. Inputs of 9 or 10 characters go to num2,
		// which allows at most 8 digits, so they never match.
		if (number.length() > 10) {
			p = Pattern.compile(num1);
		} else {
			p = Pattern.compile(num2);
		}
		Matcher m = p.matcher(number);
		return m.matches();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public static ArrayList<Integer> readedItems;

	/**
	 * Compressed pictures, filled in the order FileUtils.getFileList returns and sent as pic1 to
	 * pic8. A slot stays null when there are fewer images or when decoding fails.
	 */
	private File x1;
	private File x2;
	private File x3;
	private File x4;
	private File x5;
	private File x6;
	private File x7;
	private File x8;
	ListView listView;

	ArrayList<String> listfile = new ArrayList<String>();

	// 压缩传进来的文件
	protected void compressFileAndUpload() {
		// The same dialog instance shows through compression and upload and is dismissed by the
		// upload callbacks.
		UpLoadindDialog uploadDialog = new UpLoadindDialog(mContext);
		CompressFileTask task = new CompressFileTask(uploadDialog);
		task.execute();
	}

	private void uploadBitFile(final UpLoadindDialog uploadDialog) {
		uploadDialog.show();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userid", spUtil.getUserId());
		params.addBodyParameter("type", "1");
		// Only non-null slots become parts, so the server receives as many pic fields as images
		// were decoded.
		if (x1 != null) {
			params.addBodyParameter("pic1", x1);
			LogUtil.i("cxm", "x1 is exists");
		}
		if (x2 != null) {
			params.addBodyParameter("pic2", x2);
			LogUtil.i("cxm", "x2 is exists");
		}
		if (x3 != null) {
			params.addBodyParameter("pic3", x3);
			LogUtil.i("cxm", "x3 is exists");
		}
		if (x4 != null) {
			params.addBodyParameter("pic4", x4);
			LogUtil.i("cxm", "x4 is exists");
		}
		if (x5 != null) {
			params.addBodyParameter("pic5", x5);
			LogUtil.i("cxm", "x5 is exists");
		}
		if (x6 != null) {
			params.addBodyParameter("pic6", x6);
			LogUtil.i("cxm", "x6 is exists");
		}
		if (x7 != null) {
			params.addBodyParameter("pic7", x7);
			LogUtil.i("cxm", "x7 is exists");
		}
		if (x8 != null) {
			params.addBodyParameter("pic8", x8);
			LogUtil.i("cxm", "x8 is exists");
		}
		params.addBodyParameter("longitude", longitude);
		params.addBodyParameter("latitude", latitude);
		params.addBodyParameter("addr", addr);
		params.addBodyParameter("telephone", phone);
		params.addBodyParameter("username", user_name);
		params.addBodyParameter("description", content_str);
		params.addBodyParameter("str_type", str_type_int);

		// The recording is read from a fixed path. audio_time is sent only when that file exists.
		File mp3File = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/testRecorder/recording222.mp3");

		if (mp3File != null && mp3File.exists()) {
			LogUtil.i("cxm", "audio is exists");
			// 录音文件
			params.addBodyParameter("audio", mp3File);
			// 录音时长
			params.addBodyParameter("audio_time",
					"" + spUtil.getYhkpAudioTime());
		}
		if (mVideo_bean != null) {
			// The video file comes from the bean's video path, and its duration is looked up by
			// getVideo_fa_path through spUtil.
			File video_file = new File(mVideo_bean.getVideo_path());
			// 视频文件
			params.addBodyParameter("movie", video_file);
			// 视频时长
			params.addBodyParameter("video_time",
					spUtil.getVideoDuration(mVideo_bean.getVideo_fa_path()));
			if (mVideo_thumb != null) {
				// 缩略图获取失败时为null
				params.addBodyParameter("video_thumb", mVideo_thumb);
			}
		}

		try {
			HttpUtils http = new HttpUtils();
			// The send is asynchronous. This method returns at once, and all later dialog handling
			// and cleanup happen in the callbacks.
			http.send(HttpRequest.HttpMethod.POST, UrlUtil.getDangerAddUrl(), params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							LogUtil.i("cxm", "start_Uploading");
							// A dialog is shown or dismissed only while the activity is not
							// finishing, because touching a window whose activity is going away
							// can throw.
							if (!SubmitActivity.this.isFinishing()) {
								if (!uploadDialog.isShowing()) {
									uploadDialog.show();
								}
							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							LogUtil.w("cxm", "total=" + total + ",current="
									+ current + ",isUpload=" + isUploading);
							DecimalFormat df = new DecimalFormat("#.##");
							if (isUploading) {
								// For example, current 512000 of total 1536000 gives 33.333…,
								// which the "#.##" format shows as "33.33%".
								double precent = ((double) current / total) * 100;
								LogUtil.v("cxm", "precent==" + precent);
								uploadDialog.setUploadingText(df.format(precent)
										+ "%");
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String errorMsg) {
							// On failure the photos and recording stay on disk, so a later submit
							// can send them again.
							LogUtil.v("cxm", "Failture:" + errorMsg);
							ToastAlone.show(mContext, "上传失败");
							if (!SubmitActivity.this.isFinishing()) {
								if (uploadDialog.isShowing()) {
									uploadDialog.dismiss();
								}
							}
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (!SubmitActivity.this.isFinishing()) {
								if (uploadDialog.isShowing()) {
									uploadDialog.dismiss();
								}
							}

							LogUtil.i("cxm", "onSuccess---phrase:"
									+ responseInfo.reasonPhrase + ",result:"
									+ responseInfo.result + ",statuscode:"
									+ responseInfo.statusCode + ",toString:"
									+ responseInfo.toString());

							String jsonResult = responseInfo.result;

							// An empty body is reported as a failed upload.
							if (!TextUtils.isEmpty(jsonResult)) {
								try {
									JSONObject jOb = new JSONObject(jsonResult);
									int result = jOb.optInt("result");
									int code = jOb.optInt("code");
									String msg = jOb.optString("message");

									// Success needs both result 1 and code 200 in the JSON. Any
									// other pair shows the server's message and keeps all files.
									if (result == 1 && code == 200) {
										ToastAlone.show(mContext, msg);
										Intent dataIntent = new Intent();
										// Result code 100 with an empty Intent tells the caller
										// the report went through.
										setResult(100, dataIntent);
										finish();
										// Clears the HTTP cache, the shared picture list, the
										// recording, the raw photos and their compressed copies,
										// so the next report starts empty.
										HttpUtils.sHttpCache.clear();
										FendetroApplication.mPiclist.clear();
										File mp3File = new File(
												Environment
														.getExternalStorageDirectory()
														.getPath()
														+ "/testRecorder/recording222.mp3");
										mp3File.delete();

										FileUtils
												.delAllFile(Constant.CAMERA_DIR);
										FileUtils
												.delAllFile(Constant.UPLOAD_CAMERA_DIR);
									} else {

										ToastAlone.show(mContext, msg);
									}
								} catch (JSONException e) {
									// Malformed JSON is only logged. The dialog is already
									// dismissed and no toast is shown.
									e.printStackTrace();
								}
							} else {
								ToastAlone.show(mContext, "上传失败");
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 压缩图片后上传
	class CompressFileTask extends AsyncTask<Void, Void, Void> {
		/**
		 * The dialog shown before compression, passed on to uploadBitFile when the task ends.
		 */
		UpLoadindDialog updialog;

		public CompressFileTask(UpLoadindDialog dialog) {
			this.updialog = dialog;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			updialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			File file_dir = new File(Constant.CAMERA_DIR);
			// Creates the camera directory if it is missing, before the files are counted.
			if (!file_dir.exists() && !file_dir.isDirectory()) {
				file_dir.mkdir();
			}
			// The count is checked first, and getFileList's result is then checked again for null
			// or empty.
			int file_size = FileUtils.getlist(file_dir);
			if (file_size > 0) {
				ArrayList<String> fileList = FileUtils.getFileList(file_dir);
				if (fileList != null&&fileList.size()>0){
					int length = fileList.size();
					for (int i = 0; i < length; i++) {
						// Entry i goes to slot x(i+1), and i+1 is passed to getimage. The loop
						// visits every entry, but only indexes 0–7 have a case, so any entries
						// after the eighth are skipped.
						switch (i) {
						case 0:
							x1 = getimage(fileList.get(0),1);
							break;
						case 1:
							x2 = getimage(fileList.get(1),2);
							break;
						case 2:
							x3 = getimage(fileList.get(2),3);
							break;
						case 3:
							x4 = getimage(fileList.get(3),4);
							break;
						case 4:
							x5 = getimage(fileList.get(4),5);
							break;
						case 5:
							x6 = getimage(fileList.get(5),6);
							break;
						case 6:
							x7 = getimage(fileList.get(6),7);
							break;
						case 7:
							x8 = getimage(fileList.get(7),8);
							break;
						}
					}
				}
			}
			// 获取视频缩略图
			if(mVideo_bean!=null){
				String thumb_path = mVideo_bean.getVideo_thumb_path();
				if(!TextUtils.isEmpty(thumb_path)){
					mVideo_thumb = getimage(thumb_path,9);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground has returned, so every picture field is
			// already set when uploadBitFile reads it.
			uploadBitFile(updialog);
		}
	}

	/**
	 * Reads the image size first, picks a sample size from it, decodes at that size, lowers the
	 * JPEG quality until the data is no more than about 500 KB, and saves the result as PNG.
	 * name_pg appears only in the log line.
	 */
	public File getimage(String srcPath,int name_pg) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, the decoder returns no bitmap and only fills outWidth and
		// outHeight.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可

		int be = 1;// be=1表示不缩放
		// Only the longer side is scaled, and only when it exceeds 480 (width) or 800 (height). A
		// 3000x2000 photo gives be = (int)(3000 / 480) = 6. A square image is scaled by its width.
		if (w >= h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		// The Android decoder rounds inSampleSize down to a power of two, so be = 6 actually
		// decodes at 1/4 of each side.
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		// A file that can't be decoded gives no picture: its slot stays null and is left out.
		if (bitmap == null) {
			return null;
		}
		// 压缩好比例大小后再进行质量压缩
		bitmap = compressImage(bitmap);
		File bitFile = saveBitMaptoSdcard(bitmap,name_pg);  //本地保存BitMap文件
		try {
			// The size is only logged, and any exception from reading it is swallowed.
			long size = getFileSize(bitFile);
			LogUtil.i("cxm","i="+name_pg+",size="+size);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitFile;
	}
	//获取文件大小
	private static long getFileSize(File file)throws Exception{
		// For a file, available() reports the bytes still unread, which at open is the whole
		// length. A missing file is created empty and gives 0.
		long size = 0;
		if(file.exists()){
			FileInputStream fis = new FileInputStream(file);
			size = fis.available();
		}else{
			file.createNewFile();
		}
		return size;
	}
	/**
	 * Each loop pass re-encodes the image as JPEG at the current quality and then lowers the
	 * quality by 10. The JPEG is decoded back into a bitmap, so the quality loss carries into the
	 * PNG that is saved later.
	 */
	public Bitmap compressImage(Bitmap image) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// Integer division: 512999 bytes gives 500 and ends the loop, so the limit is just under
		// 513024 bytes.
		while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(
				baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}
	// 保存圖片到sd卡中
	private File saveBitMaptoSdcard(Bitmap bitmap,int name_png) {
		// Creates the upload directory if it is missing, before the file is opened.
		File dir_file = new File(Constant.UPLOAD_CAMERA_DIR);
		if (!dir_file.exists() && !dir_file.isDirectory()) {
			dir_file.mkdir();
		}
		// The file is named from the current time in milliseconds.
		File file = new File(Constant.UPLOAD_CAMERA_DIR, "/"
				+ System.currentTimeMillis() + ".png");
		LogUtil.v("cxm", "svaeBitmapSdacrd===" + file.getAbsolutePath());
		try {
			FileOutputStream out = new FileOutputStream(file);
			// PNG is lossless, and the quality argument has no effect for this format.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The file is returned even if writing failed.
		return file;
	}
}
