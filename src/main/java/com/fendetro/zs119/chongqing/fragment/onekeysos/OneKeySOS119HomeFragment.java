/*
 * A fragment for an emergency alarm mode that sends the user's position, a photo or a video to a
 * server. It shares a location client owned by OneKeySOSHomeActivity and keeps the latest
 * coordinates and address in dangerBean, which the click handlers read. Every send goes through
 * uploadMess. On success, uploadMess shows a dialog whose retry button repeats the same kind of
 * send, driven by curr_request_code and succIntent. initData starts the shared client, setListener
 * registers the listener that fills dangerBean, and onDestroyView removes that listener.
 */
package com.fendetro.zs119.chongqing.fragment.onekeysos;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.Constant;
import com.fendetro.zs119.chongqing.LanbeliaBaseFragment;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSHomeActivity;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSRecorderActivity;
import com.fendetro.zs119.chongqing.bean.DangerBean;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;

import org.json.JSONObject;

public class OneKeySOS119HomeFragment extends LanbeliaBaseFragment {

	private View rootView;
	private ImageView onekeysos_weizhi, onekeysos_paizhao, onekeysos_luxiang;
	private TextView position;
	// 定位客户端
	private LocationClient mLocationClient;
	private BDLocationListener mLocationListener;

	private static final int IMAGE_REQUEST_CODE = 100;
	private static final int VIDEO_REQUEST_CODE = 200;
	/**
	 * Request code of the capture behind the latest upload, or 0 for a position-only send.
	 * showSuccDialog reads it to label and wire its retry button.
	 */
	private int curr_request_code = 0;

	/**
	 * Intent that the success dialog's retry button relaunches. Null means the retry resends the
	 * position only.
	 */
	private Intent succIntent = null;

	/**
	 * Sent with every upload. It stays "0" until a successful response supplies an id, which then
	 * stays for the life of this fragment instance.
	 */
	private String dangershootid = "0";
	private DangerBean dangerBean;

	private Button logout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.yjqj_119home_layout, null, false);
		return rootView;
	}

	@Override
	protected void initView() {
		onekeysos_weizhi = (ImageView) rootView
				.findViewById(R.id.onekeysos_weizhi);
		onekeysos_paizhao = (ImageView) rootView
				.findViewById(R.id.onekeysos_paizhao);
		onekeysos_luxiang = (ImageView) rootView
				.findViewById(R.id.onekeysos_luxiang);

		position = (TextView) rootView
				.findViewById(R.id.onekeysos_119home_position);
		logout = (Button) rootView.findViewById(R.id.onekeysos_119home_logout);

	}

	@Override
	protected void initData() {

		dangerBean = new DangerBean();

		// The client is a static field of the home activity, so it is shared rather than created
		// here. The requested fix arrives through the listener registered in setListener.
		mLocationClient = OneKeySOSHomeActivity.mLocationClient;
		mLocationClient.start();
		mLocationClient.requestLocation();
		position.setText("我的当前位置：正在定位中...");
	}

	@Override
	protected void setListener() {

		// 定位
		mLocationClient.registerLocationListener(mLocationListener = new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation location) {

				if (location != null) {

					// Coordinates are kept as strings because they go out as form fields; a
					// latitude of 29.56 becomes "29.56".
					dangerBean.setLatitude(location.getLatitude() + "");
					dangerBean.setLongitude(location.getLongitude() + "");
					dangerBean.setAddr(location.getAddrStr());

					String add = location.getAddrStr();
					if (TextUtils.isEmpty(add)) {

						// Only the displayed text falls back. dangerBean keeps the empty address,
						// so the click handlers still treat the location as unknown.
						add = "定位失败";

					} else {

						mLocationClient.stop();
					}

					position.setText("我的当前位置：" + add);
				}
			}

			@Override
			public void onReceiveLocation(BDLocation location) {

				if (location != null) {

					dangerBean.setLatitude(location.getLatitude() + "");
					dangerBean.setLongitude(location.getLongitude() + "");
					dangerBean.setAddr(location.getAddrStr());

					String add = location.getAddrStr();
					if (TextUtils.isEmpty(add)) {

						add = "定位失败";

					} else {

						mLocationClient.stop();
					}

					position.setText("我的当前位置：" + add);
				}
			}
		});

		// 点击位置
		onekeysos_weizhi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Resetting both values makes the success dialog after a position send offer a
				// plain resend instead of a capture left from an earlier photo or video.
				succIntent = null;
				curr_request_code = 0;

				// An empty address means no usable fix yet. The client may already have stopped,
				// so it is started and asked again instead of sending.
				if (TextUtils.isEmpty(dangerBean.getAddr())) {

					ToastAlone.show(mContext, "正在定位中，请稍后再试！");
					mLocationClient.start();
					mLocationClient.requestLocation();

				} else {

					uploadMess(0);
				}

			}

		});

		// 点击拍照
		onekeysos_paizhao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				succIntent = null;
				curr_request_code = 0;
				if (TextUtils.isEmpty(dangerBean.getAddr())) {

					ToastAlone.show(mContext, "正在定位中，请稍后再试！");
					mLocationClient.start();
					mLocationClient.requestLocation();

				} else {

					if (checkSDCard()) {

						Intent intent = new Intent(
								"android.media.action.IMAGE_CAPTURE");
						// The camera is told to write to Constant.img_path, the same file that
						// uploadMess attaches for type 1.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(Constant.img_path)));
						startActivityForResult(intent, IMAGE_REQUEST_CODE);
					}
				}

			}

		});

		// 点击录像
		onekeysos_luxiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				succIntent = null;
				curr_request_code = 0;
				if (TextUtils.isEmpty(dangerBean.getAddr())) {

					ToastAlone.show(mContext, "正在定位中，请稍后再试！");
					mLocationClient.start();
					mLocationClient.requestLocation();

				} else {

					if (checkSDCard()) {

						Intent intent = new Intent(getActivity(),
								OneKeySOSRecorderActivity.class);
						// The result comes back to onActivityResult under VIDEO_REQUEST_CODE,
						// which leads to a type 2 upload.
						startActivityForResult(intent, VIDEO_REQUEST_CODE);
					}
				}

			}

		});

		logout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext)
						.setTitle("温馨提示")
						.setMessage(
								"退出报警模式将无法向119指挥中心发送事故现场的位置、图片、视频等信息。")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										logoutSOS();

									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {

										dialog.dismiss();
									}
								}).show();

			}
		});

	}

	@Override
	public void onDestroyView() {
		// The shared client outlives this view: its listener goes with the view, and the client
		// started for it stops. A view made again registers and starts anew.
		mLocationClient.unRegisterLocationListener(mLocationListener);
		mLocationClient.stop();
		super.onDestroyView();
	}

	/**
	 * Asks the server to end alarm mode for the stored user id. On result "1" it shows the
	 * server's message and brings OneKeySOSHomeActivity forward with CLEAR_TOP, which removes the
	 * activities above it in the task. Other results show only the message, and empty, "null" or
	 * unparseable replies show a data error.
	 */
	private void logoutSOS() {

		RequestParams params = new RequestParams();
		params.put("userId", spUtil.getUserId());

		asyncHttpClient.post(UrlUtil.getLogoutSOS(), params,
				new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String content) {

				if (TextUtils.isEmpty(content)
						|| "null".equals(content)) {

					ToastAlone.show(mContext, "数据错误！请重新发送！");


				} else {
					try {

						JSONObject obj = new JSONObject(content);
						String result = obj.getString("result");
						if ("1".equals(result)) {

							ToastAlone.show(mContext, obj.getString("msg"));

							Intent mIntent = new Intent(getActivity(), OneKeySOSHomeActivity.class);
							mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(mIntent);


						} else {

							ToastAlone.show(mContext, obj.getString("msg"));
						}

					} catch (Exception e) {

						e.printStackTrace();
						ToastAlone.show(mContext, "数据错误！请重新发送！");
					}

				}

			}

			@Override
			public void onFailure(Throwable error, String content) {

				ToastAlone.show(mContext, "请求失败，请检查网络");

			}
		});


	}

	/**
	 * Returns true only when external storage is mounted. Otherwise it shows a dialog and returns
	 * false, so the caller launches no capture.
	 */
	private boolean checkSDCard() {

		boolean boo = false;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			boo = true;

		} else {

			AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
			dialog.setTitle("SD卡不存在!").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			dialog.show();

		}

		return boo;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK leads to an upload. A cancelled capture leaves curr_request_code at the 0
		// set by the click.
		switch (requestCode) {

		case IMAGE_REQUEST_CODE: // 拍照

			if (resultCode == Activity.RESULT_OK) {

				// Storing the code here lets showSuccDialog offer the same capture again.
				curr_request_code = requestCode;
				uploadMess(1);

			}

			break;

		case VIDEO_REQUEST_CODE: // 摄像

			if (resultCode == Activity.RESULT_OK) {

				curr_request_code = requestCode;
				uploadMess(2);

			}

			break;

		default:
			break;

		}

	}

	/**
	 * The type selects the payload: 0 sends the position only, 1 adds the photo at
	 * Constant.img_path, and 2 adds the video at Constant.video_path. Address and coordinates come
	 * from dangerBean, so callers check for an address first.
	 */
	private void uploadMess(final int type) {

		try {

			RequestParams params = new RequestParams();

			params.put("userid", spUtil.getUserId());
			params.put("dangershootid", dangershootid);
			params.put("type", type + "");
			params.put("addr", dangerBean.getAddr());
			params.put("longitude", dangerBean.getLongitude());
			params.put("latitude", dangerBean.getLatitude());

			// Putting a File can throw when the file is missing. The outer catch then absorbs it,
			// so no request is sent.
			if (type == 1) {

				params.put("image", new File(Constant.img_path));

			} else if (type == 2) {

				params.put("video", new File(Constant.video_path));

			}

			asyncHttpClient.post(UrlUtil.getUploadSOSMess(), params,
					new AsyncHttpResponseHandler() {

						// Created in onStart and dismissed in onFinish, this non-cancelable dialog
						// covers the screen for the whole request.
						ProgressDialog progress;

						@Override
						public void onStart() {

							progress = new ProgressDialog(mContext);
							progress.setMessage("正在发送到119指挥中心...");
							progress.setCancelable(false);
							progress.setCanceledOnTouchOutside(false);
							progress.show();

							super.onStart();
						}

						@Override
						public void onFinish() {

							progress.dismiss();
							super.onFinish();

						}

						@Override
						public void onSuccess(String content) {

							if (TextUtils.isEmpty(content)
									|| "null".equals(content)) {

								ToastAlone.show(mContext, "数据错误！请重新发送！");

							} else {

								try {

									JSONObject obj = new JSONObject(content);
									String result = obj.getString("result");
									if ("1".equals(result)) {


										// Only the first successful upload takes the id from the
										// response; later responses leave it unchanged.
										if ("0".equals(dangershootid)) {
											dangershootid = obj
													.getString("dangershootid");
										}

										showSuccDialog();

									} else {

										ToastAlone
												.show(mContext, "数据错误！请重新发送！");
									}

								} catch (Exception e) {

									e.printStackTrace();
									ToastAlone.show(mContext, "数据错误！请重新发送！");
								}
							}

						}

						@Override
						public void onFailure(Throwable error, String content) {

							ToastAlone.show(mContext, "发送失败，请检查网络");
						}
					});

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	private void showSuccDialog() {

		final AlertDialog dialog = new AlertDialog.Builder(
				mContext).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();

		View dialogView = LayoutInflater.from(mContext).inflate(
				R.layout.onekeysos_119suc_dialog, null);
		// The custom layout replaces the window content of the already shown dialog.
		dialog.getWindow().setContentView(dialogView);

		Button btn1 = (Button) dialogView
				.findViewById(R.id.onekeysos_119dialog_cancle);
		Button btn2 = (Button) dialogView
				.findViewById(R.id.onekeysos_119dialog_retry);

		// Picks the retry action from the last upload. After a photo, curr_request_code is 100, so
		// the button offers another shot and succIntent relaunches the camera on the same file.
		// After a position send, it is 0 and succIntent stays null.
		switch (curr_request_code) {

		case IMAGE_REQUEST_CODE: // 拍照

			btn2.setText("再拍一张");
			succIntent = new Intent("android.media.action.IMAGE_CAPTURE");
			succIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
					Constant.img_path)));
			break;

		case VIDEO_REQUEST_CODE: // 摄像

			btn2.setText("再录一段");
			succIntent = new Intent(getActivity(),
					OneKeySOSRecorderActivity.class);

			break;

		default:

			btn2.setText("再发送一遍");

			break;

		}

		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

			}
		});

		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();

				// A null intent means a position-only send, so it resends at once. Otherwise the
				// capture restarts with the same request code, so onActivityResult uploads the new
				// file.
				if (succIntent == null) {

					uploadMess(0);

				} else {

					startActivityForResult(succIntent, curr_request_code);

				}

			}
		});

	}

	/**
	 * Adds nothing beyond the superclass behaviour.
	 */
	@Override
	public void onResume() {
		super.onResume();
	};

}
