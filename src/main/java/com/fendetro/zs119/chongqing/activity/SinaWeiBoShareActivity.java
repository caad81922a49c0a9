/*
 * Lets the user edit a share text and post it to Sina Weibo through the statuses API, and bind or
 * unbind a Weibo account through OAuth2. initData fills the editor from intent extras and reads
 * the saved token. The title-bar send button posts when that token is valid and starts
 * authorization when it is not. Request callbacks report to mHandler, which shows toasts, records
 * the fetched user name or closes the screen. A second path builds a multi-message request for the
 * Weibo client app, whose reply reaches onResponse through the listener set in onCreate and
 * onNewIntent.
 */
package com.fendetro.zs119.chongqing.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.Constant;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.SinaWeiBoUsersShow;
import com.fendetro.zs119.chongqing.sina.api.StatusesAPI;
import com.fendetro.zs119.chongqing.sina.api.UsersAPI;
import com.fendetro.zs119.chongqing.sina.keep.AccessTokenKeeper;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.sina.weibo.sdk.WeiboSDK;
import com.sina.weibo.sdk.api.BaseResponse;
import com.sina.weibo.sdk.api.IWeiboAPI;
import com.sina.weibo.sdk.api.IWeiboHandler;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 新浪微博分享
 */
public class SinaWeiBoShareActivity extends LanbeliaBaseActivity implements IWeiboHandler.Response {

	private EditText etShareContent;

	private Button btnBindUser;

	private Weibo mWeibo;

	private Oauth2AccessToken accessToken;

	/**
	 * Values of Message.what that request callbacks post to mHandler; the IO and other error codes
	 * end in the same toast.
	 */
	private static final int GET_USERNAME_SUCCESS = 1;

	private static final int SEND_WEIBO_SUCCESS = 2;

	private static final int SEND_WEIBO_ERROR_IO = 3;

	private static final int SEND_WEIBO_ERROR_OTHER = 4;

	private TitleLayout tlTitle;

	private TextView tvCurrentUser;

	private TextView tvTextNum;

	/**
	 * Maximum post length, used by the live counter and by shareContent; for example, 145
	 * characters show -5/140 in red.
	 */
	private static final int LIMIT = 140;

	/**
	 * Runs on the main thread, so the UI updates and finish() here are safe even though the
	 * request callbacks arrive elsewhere. A failed post (network or API error) is told.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_USERNAME_SUCCESS:
				String str = (String) msg.obj;
				LogUtil.e("得到用户名" + str);
				Gson gson = new Gson();
				SinaWeiBoUsersShow users = gson.fromJson(str, SinaWeiBoUsersShow.class);
				setBindUser(users.getName(), true);
				spUtil.setSinaWeiBoUserName(users.getName());
				break;
			case SEND_WEIBO_SUCCESS:
				ToastAlone.show(mContext, "微博发布成功");
				finish();
				break;
			case SEND_WEIBO_ERROR_IO:
			case SEND_WEIBO_ERROR_OTHER:
				ToastAlone.show(mContext, "微博发布失败");
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ac_share);
		// The layout is set before super.onCreate, which calls initView, so the
		// findViewById calls there find their views.
		super.onCreate(savedInstanceState);
		// 创建微博 API 接口对象
		mWeiboAPI = WeiboSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// Passing the launching intent lets a reply from the Weibo client that started this
		// activity reach onResponse; onNewIntent does the same for later returns.
		mWeiboAPI.responseListener(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 从微博客户端返回到当前应用时，接收微博客户端返回的数据
		mWeiboAPI.responseListener(intent, this);
	}

	private String aid = "";
	private String title = "";
	/**
	 * Starts true but is set false on the first text change, so it misses the preset text; the send
	 * path measures the text it sends instead.
	 */
	private boolean isContentLong = true;
	private boolean isFromDetails = false;
	private String shareTitle = "";
	private String score_num;
	private String apk_link;
	private String province;
	private String level = "";

	@Override
	protected void initView() {
		tlTitle = (TitleLayout) findViewById(R.id.tlTitle);
		tvCurrentUser = (TextView) findViewById(R.id.tvCurrentUser);
		btnBindUser = (Button) findViewById(R.id.btnBindUser);
		etShareContent = (EditText) findViewById(R.id.etShareContent);
		tvTextNum = (TextView) findViewById(R.id.tvTextNum);
	}

	@Override
	protected void initData() {

		tlTitle.setTitleName(getString(R.string.title_sina_weibo_share));
		tlTitle.setLeft1Show(true);
		tlTitle.setLeft1(R.drawable.back_selector);
		tlTitle.setRight1Show(true);
		tlTitle.setRight1(R.drawable.share_send);

		// Extra "from" picks the path: when true, the post is a text-only update built from
		// "sharecontent"; when false, it is score-based text plus an image upload.
		isFromDetails = getIntent().getBooleanExtra("from", false);
		shareTitle = getIntent().getStringExtra("sharecontent");
		score_num = getIntent().getStringExtra("score_num");
		apk_link = getIntent().getStringExtra("apk_link");
		province = getIntent().getStringExtra("province");
		level = getIntent().getStringExtra("level");
		// The province extra is converted through Constant.getProvince before getShareString uses
		// it.
		province = Constant.getProvince(province);
		// Holds the app key, redirect address and permission scopes for authorization; only
		// bindUser uses mWeibo.
		mWeibo = Weibo.getInstance("YOUR_WEIBO_APP_KEY", "http://www.share-callback.example",
				"email,direct_messages_read,direct_messages_write," + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
						+ "follow_app_official_microblog," + "invitation_write");
		// Every bind, unbind and send decision reads isSessionValid on this field, which is
		// reloaded from AccessTokenKeeper here and again after unbinding.
		accessToken = AccessTokenKeeper.readAccessToken(this);

		if (accessToken.isSessionValid()) {
			setBindUser(spUtil.getSinaWeiboUsername(), true);
		} else {
			setBindUser("未绑定", false);
		}

		// 获取分享内容aid和title
		aid = getIntent().getStringExtra("aid");
		title = getIntent().getStringExtra("title");
		if (isFromDetails) {
			// defaultShareMessage also feeds getTextObj, so the client-app path sends this preset
			// text rather than the edited text.
			defaultShareMessage = shareTitle + ",了解更多详情请下载《重庆掌上119》客户端：http://t.cn/RZMB7kE";
		} else {
			defaultShareMessage = Constant.getShareString(level, province, score_num, false);
		}
		etShareContent.setText(defaultShareMessage);
		// Puts the cursor after the preset text so typing continues at its end.
		etShareContent.setSelection(defaultShareMessage.length());

	}

	@Override
	protected void setListener() {
		etShareContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					// Counts raw length including spaces, so num goes negative once the text
					// passes LIMIT.
					int num = LIMIT - s.length();
					if (num >= 0) {
						tvTextNum.setText(String.valueOf(num) + "/" + LIMIT);
						tvTextNum.setTextColor(getResources().getColor(R.color.color_share_num_default));
						isContentLong = false;
					} else {
						tvTextNum.setText(String.valueOf(num) + "/" + LIMIT);
						tvTextNum.setTextColor(Color.RED);
						isContentLong = true;
					}
				}
			}
		});
		tlTitle.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tlTitle.setRight1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Network availability is checked before the token, so an offline tap never starts
				// authorization.
				if (!PublicUtil.isNetworkAvailable(mContext)) {
					ToastAlone.show(mContext, "请检查网络！");
				} else {
					// Without a valid token the tap starts authorization instead of posting; the
					// user must tap send again after binding.
					if (accessToken.isSessionValid()) {
						shareContent();
					} else {
						bindUser();
					}
				}
			}
		});
		btnBindUser.setOnClickListener(this);
	}

	/**
	 * 分享内容方法
	 */
	private void shareContent() {
		ToastAlone.show(mContext, "开始分享");

		// The length is measured after trim, so outer spaces don't count. For example, 140
		// characters plus a trailing space show -1 in the counter but still pass the check below.
		String msg = etShareContent.getEditableText().toString().trim();
		if (TextUtils.isEmpty(msg)) {
			ToastAlone.show(mContext, "很抱歉！输入内容不能为空");
			return;
		}
		if (msg.length() > LIMIT) {
			ToastAlone.show(mContext, "很抱歉！输入内容不能超过" + LIMIT + "字");
			return;
		}
		StatusesAPI statusesAPI = new StatusesAPI(accessToken);

		File sdcard = Environment.getExternalStorageDirectory();
		// Uploads a fixed image file from external storage root; if it is absent the upload goes
		// through the listener's error path, which tells the user.
		String path = sdcard.getPath() + "/android_qrod.jpg";
		LogUtil.w("cxm", "sina--path==" + path);
		// The non-details share attaches an image through upload; the details share posts text
		// only through update.
		if (!isFromDetails) {
			try {
				// Each outcome posts to the handler: the success, or an IO or API error.
				statusesAPI.upload(msg, path, "", "", new RequestListener() {
					@Override
					public void onIOException(IOException e) {

						LogUtil.w("cxm", "onIOException");
						mHandler.sendEmptyMessage(SEND_WEIBO_ERROR_IO);
					}

					@Override
					public void onError(WeiboException e) {
						LogUtil.w("cxm", "WeiboException");
						mHandler.sendEmptyMessage(SEND_WEIBO_ERROR_OTHER);
					}

					@Override
					public void onComplete4binary(ByteArrayOutputStream outputStream) {
						// Binary results are only logged and post nothing to the handler.
						LogUtil.w("cxm", "onComplete4binary");
					}

					@Override
					public void onComplete(String result) {
						LogUtil.w("cxm", "onComplete-----" + result);
						Message message = Message.obtain();
						message.what = SEND_WEIBO_SUCCESS;
						mHandler.sendMessage(message);
					}
				});
			} catch (UnsupportedEncodingException e) {
				LogUtil.w("cxm", "UnsupportedEncodingException-----");
				e.printStackTrace();
			}
		} else {
			statusesAPI.update(msg, "", "", new RequestListener() {
				@Override
				public void onIOException(IOException e) {
					mHandler.sendEmptyMessage(SEND_WEIBO_ERROR_IO);
				}

				@Override
				public void onError(WeiboException e) {
					mHandler.sendEmptyMessage(SEND_WEIBO_ERROR_OTHER);
				}

				@Override
				public void onComplete4binary(ByteArrayOutputStream outputStream) {

				}

				@Override
				public void onComplete(String result) {
					Message message = Message.obtain();
					message.what = SEND_WEIBO_SUCCESS;
					mHandler.sendMessage(message);
				}
			});
		}
	}

	/**
	 * Reads the classpath resource "/assets/asset" in full and returns its bytes decoded with the
	 * platform default charset; it returns null if reading throws IOException.
	 */
	private String getAssetPath() {
		InputStream in = getClass().getResourceAsStream("/assets/asset");// 获取assets目录下的一个文件
		byte[] buffer = null;
		String path = null;
		try {
			buffer = InputStreamToByte(in);
			path = new String(buffer);
		} catch (IOException e) {
			e.printStackTrace();
		}
		LogUtil.w("cxm", "getAssetPath--" + path);
		return path;
	}

	/**
	 * Copies the stream one byte at a time until read returns -1; an empty stream yields an empty
	 * array.
	 */
	private byte[] InputStreamToByte(InputStream is) throws IOException {

		ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
		int ch;
		while ((ch = is.read()) != -1) {
			bytestream.write(ch);
		}

		byte imgdata[] = bytestream.toByteArray();

		bytestream.close();
		return imgdata;

	}

	/**
	 * Set in onCreate; onNewIntent and reqMultiMsg call through it, so they depend on onCreate
	 * having run first.
	 */
	IWeiboAPI mWeiboAPI = null;

	/**
	 * 第三方应用发送请求消息到微博，唤起微博分享界面，同时分享文本和图片。
	 */
	private void reqMultiMsg() {
		// 1. 初始化微博的分享消息
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
		weiboMessage.textObject = getTextObj();
		weiboMessage.imageObject = getImageObj();

		// 2. 初始化从第三方到微博的消息请求
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;

		// 3. 发送请求消息到微博，唤起微博分享界面
		mWeiboAPI.sendRequest(SinaWeiBoShareActivity.this, request);
	}

	/**
	 * 创建文本消息对象。
	 * 
	 * @return 文本消息对象。
	 */
	private TextObject getTextObj() {
		TextObject textObject = new TextObject();
		textObject.text = defaultShareMessage;
		return textObject;
	}

	/**
	 * 创建图片消息对象。
	 * 
	 * @return 图片消息对象。
	 */
	private ImageObject getImageObj() {
		ImageObject imageObject = new ImageObject();
		// The ImageView is used only to load the drawable resource; the cast below needs that
		// resource to decode to a BitmapDrawable.
		ImageView mImage = new ImageView(mContext);
		mImage.setImageResource(R.drawable.xfapp_icon);

		BitmapDrawable bitmapDrawable = (BitmapDrawable) mImage.getDrawable();
		imageObject.setImageObject(bitmapDrawable.getBitmap());
		return imageObject;
	}

	private String defaultShareMessage;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBindUser:
			// The same button toggles: with a valid token it asks to unbind, and otherwise it
			// starts authorization.
			if (accessToken.isSessionValid()) {
				// 取消绑定，清空跟微博相关的保存信息
				unBindUsers();
			} else {
				// 绑定新浪微博
				bindUser();

			}
			break;
		}
	}

	/** 绑定微博 */
	private void bindUser() {
		mWeibo.anthorize(mContext, new AuthDialogListener());
	}

	/** 解除绑定 */
	private void unBindUsers() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle("解除绑定").setMessage("是否解除绑定？").setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Unbinding clears the stored name, the label and the saved token, then rereads
				// the token so the field matches the cleared storage.
				spUtil.setSinaWeiBoUserName("");
				setBindUser("", false);
				AccessTokenKeeper.clear(mContext);
				accessToken = AccessTokenKeeper.readAccessToken(mContext);
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	/* 微博认证授权回调类 */
	class AuthDialogListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {
			ToastAlone.show(mContext, "验证成功");

			LogUtil.e(mContext, values.keySet().toString());

			// The authorization bundle carries the token, its lifetime in seconds as a string, and
			// the user id.
			String token = values.getString("access_token");
			String expires_in = values.getString("expires_in");
			// The uid string goes through PublicUtil.isNum before Long.parseLong; the parsed id is
			// what users/show needs.
			long uid = Long.parseLong(PublicUtil.isNum(values.getString("uid")));

			// The new token replaces the field even if it is not valid, but only a valid one is
			// saved; the profile request runs in both cases.
			accessToken = new Oauth2AccessToken(token, expires_in);
			if (accessToken.isSessionValid()) {
				// The expiry time is formatted for the log only.
				String date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(accessToken.getExpiresTime()));
				LogUtil.e("认证成功: \r\n" + "expires_in: " + expires_in + "\r\n有效期：" + date);
				// 保存accessToken至SharedPreferences
				AccessTokenKeeper.keepAccessToken(mContext, accessToken);
				ToastAlone.show(mContext, "认证成功");
			}

			getUserNameFormSinaWeiBo(uid, accessToken);
		}

		@Override
		public void onWeiboException(WeiboException e) {
			ToastAlone.show(mContext, "新浪微博验证异常：\n" + e.getMessage());
		}

		@Override
		public void onError(WeiboDialogError e) {
			ToastAlone.show(mContext, "新浪微博验证错误：\n" + e.getMessage());
		}

		@Override
		public void onCancel() {
			ToastAlone.show(mContext, "新浪微博验证取消");
		}
	}

	/** 通过sina的接口，请求用户名 */
	private void getUserNameFormSinaWeiBo(long uid, Oauth2AccessToken accessToken) {
		UsersAPI usersAPI = new UsersAPI(accessToken);
		// All three failure callbacks are empty, so a failed lookup leaves the label showing
		// whatever it showed before.
		usersAPI.show(uid, new RequestListener() {

			@Override
			public void onIOException(IOException e) {
			}

			@Override
			public void onError(WeiboException e) {
			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream outputStream) {
			}

			@Override
			public void onComplete(String result) {
				Message msg = Message.obtain();
				msg.what = GET_USERNAME_SUCCESS;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}

		});
	}

	/** 设置绑定用户 */
	private void setBindUser(String name, boolean isBind) {
		tvCurrentUser.setText(name);
		// isBind only picks the button caption, unbind when true and bind when false; the label
		// always takes name.
		if (isBind) {
			btnBindUser.setText(getString(R.string.unbind_user));
		} else {
			btnBindUser.setText(getString(R.string.bind_user));
		}

	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		LogUtil.w("cxm", "baseResp--------" + baseResp.errCode);
		// As the toasts show, 0 closes the screen after a success toast, 1 reports a cancel and 2
		// shows errMsg; other codes are only logged.
		switch (baseResp.errCode) {
		case 0:
			ToastAlone.show(mContext, "微博发布成功");
			finish();
			break;
		case 1:
			ToastAlone.show(mContext, "用户取消！！");
			break;
		case 2:
			ToastAlone.show(mContext, baseResp.errMsg + ":失败！！");
			break;
		}

	}

}
