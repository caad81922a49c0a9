/*
 * Shows the logged-in user's account page. On each resume it posts the stored user id to the
 * user-info endpoint, parses the reply with Gson, and writes the fields both to the views and to
 * spUtil. Tapping the avatar opens a dialog offering the gallery or the camera; either result is
 * routed through onActivityResult into a 1:1 crop, and the cropped bitmap is saved as a JPEG,
 * shown and posted as the new avatar. Request codes 1, 2 and 3 chain these steps, and one fixed
 * file path is shared by the camera output, the crop source, the compressed save and the upload.
 */
package com.fendetro.zs119.chongqing.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.Constant;
import com.fendetro.zs119.chongqing.LanbeliaBaseFragment;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.own.EnterActivity;
import com.fendetro.zs119.chongqing.activity.own.ModifyPswActivity;
import com.fendetro.zs119.chongqing.activity.own.OwnDetailActivity;
import com.fendetro.zs119.chongqing.bean.BaseDataBean;
import com.fendetro.zs119.chongqing.bean.UserInfoBean;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.HeaderDialog;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class OwnCenterFragment extends LanbeliaBaseFragment {
	private View rootView;

	/**
	 * Used as the log tag when the profile request fails.
	 */
	private static String TAG = "OwnCenterActivity";
	private TitleLayout title_layout;

	private HeaderDialog headerDialog;
	private Button btn_xfryrz, btn_fhdwrz;
	private EditText phone_edit, secret_edit;

	private String str_phone_edit, str_secret_edit;

	private TextView tv_level, tv_nick, tv_phone, tv_name, guishudi_addr, shenfen_addr, tv_update_psw;
	private RelativeLayout rl_editor;

	private UserInfoBean userbean;
	private Intent itttv;
	private ProgressDialogUtil dialogUtil;
	private HashMap<String, String> cityMaps;
	private ImageView imageView1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.own_center, null, false);
		return rootView;
	}

	/**
	 * Looks up every view from rootView, so it relies on onCreateView having inflated the layout
	 * first; headerDialog is built here because setListener attaches its button handlers and would
	 * fail on a null dialog.
	 */
	@Override
	protected void initView() {

		title_layout = (TitleLayout) rootView.findViewById(R.id.title_layout);
		title_layout.setRight1Show(true);
		title_layout.setRight1(R.drawable.home_login_btn_selector);

		btn_xfryrz = (Button) rootView.findViewById(R.id.btn_xfryrz);
		btn_fhdwrz = (Button) rootView.findViewById(R.id.btn_fhdwrz);

		phone_edit = (EditText) rootView.findViewById(R.id.phone_edit);
		secret_edit = (EditText) rootView.findViewById(R.id.secret_edit);

		tv_level = (TextView) rootView.findViewById(R.id.tv_level);
		tv_nick = (TextView) rootView.findViewById(R.id.tv_nick);
		tv_phone = (TextView) rootView.findViewById(R.id.tv_phone);
		tv_name = (TextView) rootView.findViewById(R.id.tv_name);
		guishudi_addr = (TextView) rootView.findViewById(R.id.guishudi_addr);
		shenfen_addr = (TextView) rootView.findViewById(R.id.shenfen_addr);
		tv_update_psw = (TextView) rootView.findViewById(R.id.tv_update_psw);

		rl_editor = (RelativeLayout) rootView.findViewById(R.id.rl_editor);
		imageView1 = (ImageView) rootView.findViewById(R.id.imageView1);
		headerDialog = new HeaderDialog(mContext);
	}

	@Override
	public void onResume() {
		// Runs on every resume, so coming back from the detail, password or certification screens
		// reloads the profile from the server.
		getMsgInfo();
		super.onResume();
	}

	@Override
	protected void initData() {

		// getMsgInfo's callbacks show and dismiss this dialog, so it must exist before the first
		// profile request starts.
		dialogUtil = new ProgressDialogUtil(getActivity());

		title_layout.setTitleName("我的账号");

		// Maps the area code from the server, in the form "500-xxx", to the district name shown in
		// guishudi_addr; a code not listed here makes get return null.
		cityMaps = new HashMap<String, String>();
		cityMaps.put("500-103", "渝中区");
		cityMaps.put("500-108", "南岸区");
		cityMaps.put("500-107", "九龙坡区");
		cityMaps.put("500-105", "江北区");
		cityMaps.put("500-106", "沙坪坝区");
		cityMaps.put("500-112", "渝北区");
		cityMaps.put("500-109", "北碚区");
		cityMaps.put("500-400", "北部新区");
		cityMaps.put("500-113", "巴南区");
		cityMaps.put("500-104", "大渡口区");
		cityMaps.put("500-100", "高新区");
		cityMaps.put("500-101", "万州区");
		cityMaps.put("500-114", "黔江区");
		cityMaps.put("500-102", "涪陵区");
		cityMaps.put("500-115", "长寿区");
		cityMaps.put("500-381", "江津区");
		cityMaps.put("500-382", "合川区");
		cityMaps.put("500-383", "永川区");
		cityMaps.put("500-384", "南川区");
		cityMaps.put("500-111", "双桥区");
		cityMaps.put("500-225", "大足区");
		cityMaps.put("500-222", "綦江区");
		cityMaps.put("500-110", "万盛区");
		cityMaps.put("500-223", "潼南县");
		cityMaps.put("500-224", "铜梁区");
		cityMaps.put("500-226", "荣昌县");
		cityMaps.put("500-227", "璧山区");
		cityMaps.put("500-228", "梁平县");
		cityMaps.put("500-229", "城口县");
		cityMaps.put("500-230", "丰都县");
		cityMaps.put("500-231", "垫江县");
		cityMaps.put("500-232", "武隆县");
		cityMaps.put("500-233", "忠县");
		cityMaps.put("500-234", "开县");
		cityMaps.put("500-235", "云阳县");
		cityMaps.put("500-236", "奉节县");
		cityMaps.put("500-237", "巫山县");
		cityMaps.put("500-238", "巫溪县");
		cityMaps.put("500-240", "石柱县");
		cityMaps.put("500-241", "秀山县");
		cityMaps.put("500-242", "酉阳县");
		cityMaps.put("500-243", "彭水县");
		cityMaps.put("500-244", "水上支队");
		cityMaps.put("500-245", "轨道支队");
	}

	@Override
	protected void setListener() {
		imageView1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// The guard keeps a second tap from calling show on a dialog that is already
				// visible.
				if (!headerDialog.isShowing()) {
					headerDialog.show();
				}
			}
		});

		headerDialog.setCancelListener(new View.OnClickListener() {
			public void onClick(View v) {
				headerDialog.dismiss();
			}
		});
		headerDialog.setAlbumListener(new View.OnClickListener() {
			public void onClick(View v) {
				headerDialog.dismiss();
				// 调用系统图库
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				// Picks from the external images collection; the chosen image's Uri comes back as
				// data under request code 1.
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 1);
			}
		});
		headerDialog.setTakephotoListener(new View.OnClickListener() {
			public void onClick(View v) {
				headerDialog.dismiss();
				// 退出时删除文件
				File temp = new File(Constant.LEGALD_AILY_SD + "/xiaoren.jpg");
				temp.deleteOnExit();

				// 调用系统相机
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constant.LEGALD_AILY_SD, "/xiaoren.jpg")));
				startActivityForResult(intent, 2);
			}
		});

		title_layout.setLeft1Listener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});

		title_layout.setRight1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// itttv is shared by several click handlers, but each handler assigns a fresh
				// Intent, so extras from one screen never carry into another.
				itttv = new Intent();
				itttv.setClass(getActivity(), OwnDetailActivity.class);
				getActivity().startActivity(itttv);
			}
		});

		tv_update_psw.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ModifyPswActivity.class));
			}
		});

		btn_xfryrz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itttv = new Intent();
				// Both certification buttons open EnterActivity; only the Title text and the Type
				// extra ("1" here, "2" below) differ.
				itttv.putExtra("Title", "消防工作人员认证");
				itttv.putExtra("Type", "1");
				itttv.setClass(getActivity(), EnterActivity.class);
				getActivity().startActivity(itttv);
			}
		});
		btn_fhdwrz.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				itttv = new Intent();
				itttv.putExtra("Title", "防火单位人员认证");
				itttv.putExtra("Type", "2");
				itttv.setClass(getActivity(), EnterActivity.class);
				getActivity().startActivity(itttv);
			}
		});
	}

	/**
	 * 处理返回值
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 1 is the gallery pick, 2 the camera shot and 3 the crop; codes 1 and 2 both
		// lead to startPhotoZoom, whose result comes back as code 3.
		switch (requestCode) {
		case 1:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		case 2:
			// Only the result code is checked here because the photo is read from the file given
			// as EXTRA_OUTPUT, not from data.
			if (resultCode == this.getActivity().RESULT_OK) {
				File temp = new File(Constant.LEGALD_AILY_SD + "/xiaoren.jpg");
				startPhotoZoom(Uri.fromFile(temp));
			}
			break;
		case 3:
			if (data != null) {
				setPicToView(data);
			}
			break;

		default:
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Sends the image to a crop activity asking for a 1:1 frame scaled to 150 by 150 pixels;
	 * return-data true makes it send the cropped bitmap back inline under the "data" extra, which
	 * setPicToView reads.
	 */
	public void startPhotoZoom(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// 设置裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Intent picdata) {
		Bundle extras = picdata.getExtras();
		if (extras != null) {
			// The bitmap arrives inline, not as a file, so it is first written to disk by
			// saveCompressPic before it can be uploaded.
			Bitmap photo = extras.getParcelable("data");
			File imageFile = saveCompressPic(photo);
			imageView1.setImageBitmap(photo);
			// 上传头像
			uploadHeader(imageFile);
		}
	}

	private void uploadHeader(File file) {
		// A separate progress dialog per upload, shown in onStart and dismissed in onFinish, so it
		// does not interfere with dialogUtil used by the profile request.
		final ProgressDialogUtil dialog = new ProgressDialogUtil(getActivity());
		RequestParams params = new RequestParams();
		params.put("uid", spUtil.getUserId());
		try {
			// RequestParams.put throws FileNotFoundException when the file is absent; in that case
			// a toast is shown and no request is sent.
			params.put("avatar", new File(Constant.LEGALD_AILY_SD + "/xiaoren.jpg"));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
			ToastAlone.show(mContext, "头像上传失败");
			return;
		}
		asyncHttpClient.post(UrlUtil.uploadHeader(), params, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
				super.onStart();
				dialog.showProgressDialog();
				dialog.setDialogText("上传中...");
			}

			@Override
			@Deprecated
			public void onSuccess(int statusCode, org.apache.http.Header[] headers, String content) {
				super.onSuccess(content);
				LogUtil.i("cxm", "upload===" + content);
				if (!TextUtils.isEmpty(content)) {
					try {
						JSONObject jObject = new JSONObject(content);
						String result = jObject.optString("result");
						String msg = jObject.optString("msg");
						String avatar_url = jObject.optString("avatar_url");
						// A result of "1" means the upload was accepted; any other value shows the
						// server's msg. Malformed JSON only prints a stack trace, and an empty
						// body shows the failure toast.
						if ("1".equals(result)) {
							ToastAlone.show(mContext, "头像上传成功");
						} else {
							ToastAlone.show(mContext, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastAlone.show(mContext, "头像上传失败");
				}
			}

			@Override
			@Deprecated
			public void onFailure(int statusCode, org.apache.http.Header[] headers, Throwable error, String content) {
				// No message is shown on a failed upload, but onFinish still dismisses the
				// progress dialog.
				super.onFailure(statusCode, headers, error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismissProgressDialog();
			}
		});
	}

	/**
	 * Writes the bitmap as JPEG at quality 80 to the fixed path, creating the file if needed, and
	 * returns it only when compress reports success; a null bitmap, a failed compress or an IO
	 * error all give null. The finally block closes the stream on every path.
	 */
	private File saveCompressPic(Bitmap bitmap) {
		if (bitmap != null) {
			File file = new File(Constant.LEGALD_AILY_SD + "/xiaoren.jpg");
			if (!file.exists()) {
				try {
					file.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)) {
					out.flush();
					out.close();
					return file;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (out != null) {
						out.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 从网上获取用户信息
	 */
	private void getMsgInfo() {
		RequestParams params = new RequestParams();
		params.put("userId", spUtil.getUserId());
		// Builds its own AsyncHttpClient for each call, whereas the upload uses the inherited
		// asyncHttpClient field.
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlUtil.getUserInformationUrl(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				LogUtil.i("cxm", "person=" + response);
				Gson gson = new Gson();
				BaseDataBean<UserInfoBean> result = null;
				// The anonymous TypeToken subclass keeps the generic argument, so Gson fills data
				// as a UserInfoBean; a plain class literal would lose UserInfoBean and data would
				// come back as a generic map.
				Type cvbType = new TypeToken<BaseDataBean<UserInfoBean>>() {
				}.getType();
				try {
					result = gson.fromJson(response, cvbType);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (result == null) {
					Log.e("yz", "1");
				}
				// Only a result of "0" is treated as failure; any other value, including null,
				// copies data and refreshes the views. For example {"result":"1",...} updates the
				// page, while {"result":"0"} leaves it unchanged.
				if (result != null && !"0".equals(result.getResult())) {
					userbean = result.getData();
					saveAndSetInfoFromNet();
				}

				dialogUtil.dismissProgressDialog();
				super.onSuccess(response);
			}

			public void onFailure(Throwable error, String content) {
				dialogUtil.dismissProgressDialog();
				// Runs when the request itself fails; the dialog is also dismissed again in
				// onFinish.
				ToastAlone.show(mContext, "加载失败，请检查网络");
				LogUtil.i(TAG, content);
				super.onFailure(error, content);
			}

			public void onStart() {
				dialogUtil.showProgressDialog();
				super.onStart();
			}

			@Override
			public void onFinish() {
				dialogUtil.dismissProgressDialog();
				super.onFinish();
			}
		});
	}

	/**
	 * 存储／更新本地内容 更新视图
	 */
	private void saveAndSetInfoFromNet() {
		// Phone, username and nick are written unconditionally, each both to its view and to
		// spUtil.
		tv_level.setText(userbean.getNick());
		spUtil.setNick(userbean.getNick());
		tv_phone.setText(userbean.getPhone());
		spUtil.setRegisterPhone(userbean.getPhone());

		tv_name.setText(userbean.getUsername());
		spUtil.setUserName(userbean.getUsername());

		// Group name and area are written only when non-empty, so an empty value keeps the text
		// already shown and the value already stored.
		if (!TextUtils.isEmpty(userbean.getGroups_name())) {
			shenfen_addr.setText(userbean.getGroups_name());
			spUtil.setGroupName(userbean.getGroups_name());
		}

		if (!TextUtils.isEmpty(userbean.getArea())) {
			spUtil.setAttribution(userbean.getArea());
			// The raw code is stored, while the district name is displayed; for example "500-108"
			// shows 南岸区. A code missing from cityMaps passes null, which a TextView shows as empty
			// text.
			guishudi_addr.setText(cityMaps.get(userbean.getArea()));

		}
		// Loads the avatar from the server URL through the inherited imageLoader, so after the
		// next resume the server's copy replaces any locally set cropped bitmap.
		imageLoader.displayImage(userbean.getAvator_url(), imageView1);
	}

}
