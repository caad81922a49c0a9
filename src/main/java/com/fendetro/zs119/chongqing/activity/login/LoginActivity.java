/*
 * Login screen that checks phone and password locally and posts them to the login URL. On success
 * it stores the user id and type in spUtil, registers the push device token and closes. It also
 * opens registration with request code 1001. After the server confirms the phone belongs to an
 * existing user, it opens BackPswNextActivity with request code 1002 and the phone in the extra
 * "str_Phone". Requests show progress through dialogUtil, and each response is parsed with Gson
 * into a bean whose result string selects the branch.
 */
package com.fendetro.zs119.chongqing.activity.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.BaseBeanLogin;
import com.fendetro.zs119.chongqing.bean.BaseBeanLoginxf;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class LoginActivity extends LanbeliaBaseActivity implements View.OnClickListener{
	private Button regist_btn, login_btn;
	private TextView backpsw;
	private ProgressDialogUtil dialogUtil;
	private EditText phone_edit, secret_edit;
	private String str_phone_edit, str_secret_edit;
	private TitleLayout title_layout;
	private static String TAG = "LoginActivity";
	/**
	 * Device identifier that finishThis derives from the phone number and saves.
	 */
	private String IMEI;

	@Override
	protected void initView() {
		setContentView(R.layout.login);

		dialogUtil = new ProgressDialogUtil(this);
		title_layout = (TitleLayout) findViewById(R.id.title_layout);

		title_layout.setLeft1Show(true);
		title_layout.setLeft1(R.drawable.selector_btn_back);

		regist_btn = (Button) findViewById(R.id.regist_btn);
		login_btn = (Button) findViewById(R.id.login_btn);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
		secret_edit = (EditText) findViewById(R.id.secret_edit);
		backpsw = (TextView) findViewById(R.id.backpsw);
	}
	@Override
	protected void initData() {
        title_layout.setTitleName("登录");
    }
	
	@Override
	protected void setListener() {
		regist_btn.setOnClickListener(this);
		login_btn.setOnClickListener(this);
		backpsw.setOnClickListener(this);
		title_layout.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.regist_btn:
			// Request code 1001 keeps the registration result apart from password recovery's 1002.
			startActivityForResult(new Intent(this,
					RegisterActivity.class),1001);
			break;
		case R.id.login_btn:
			// Both fields are trimmed first, so whitespace-only input counts as empty and stops
			// before any request is sent.
			str_phone_edit = phone_edit.getText().toString().trim();
			str_secret_edit = secret_edit.getText().toString().trim();
			if (TextUtils.isEmpty(str_phone_edit)) {
				ToastAlone.show(mContext, "手机号不能为空");
				return;
			}
			if (TextUtils.isEmpty(str_secret_edit)) {
				ToastAlone.show(mContext, "密码不能为空");
				return;
			}
			saveUpdateInfo();
			break;
		case R.id.backpsw:
			str_phone_edit = phone_edit.getText().toString().trim();
			// Recovery needs the phone typed here: empty input stops with a prompt, and any length
			// other than 11 characters is rejected before the server is asked.
			if (str_phone_edit.equals("")) {
				ToastAlone.show(this, "请先填写手机号");
			} else if (str_phone_edit.length() != 11) {
				ToastAlone.show(this, "号码位数不合法");
			} else {
				CheckUeserReq();
			}
			break;
		}
	}
	
	/**
	 * Posts phone and password and parses the reply as BaseBeanLoginxf. Result "0" shows the
	 * server's message. "1" saves user id and type, uploads the device token for that user, and
	 * closes through finishThis. Other results do nothing visible.
	 */
	private void saveUpdateInfo() {
		RequestParams params = new RequestParams();
		params.put("phone", str_phone_edit);
		params.put("password", str_secret_edit);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlUtil.getUserLoginUrl(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						Gson gson = new Gson();
						Type cvbType = new TypeToken<BaseBeanLoginxf>() {
						}.getType();
						BaseBeanLoginxf result = null;
						try {
							result = gson.fromJson(content, cvbType);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (result == null) {
							ToastAlone.show(mContext, "加载失败，请检查网络");
						} else {
							if ("0".equals(result.getResult())) {
								ToastAlone.show(mContext, result.getMsg());
							} else if ("1".equals(result.getResult())) {
								// Stored before the token upload, which receives the same user id.
								spUtil.setUserId(result.getUserId());
								spUtil.setType(result.getType());
								uploadDeviceToken(result.getUserId());
								ToastAlone.show(LoginActivity.this, "登录成功");
								finishThis();
							}

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogUtil.dismissProgressDialog();
						ToastAlone.show(mContext, "加载失败，请检查网络");
						LogUtil.i(TAG, content);
						super.onFailure(error, content);
					}

					@Override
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
	 * Registers the device token kept in spUtil for userId, using the inherited asyncHttpClient;
	 * the response is only logged. The request is sent even when the token is empty, and in that
	 * case setIsUploadBaiduUserIdScuccess(false) is recorded first.
	 */
	protected void uploadDeviceToken(String userId) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("devicetoken", spUtil.getBaiduUserId());
		if (TextUtils.isEmpty(spUtil.getBaiduUserId())) {
			spUtil.setIsUploadBaiduUserIdScuccess(false);
		}
		params.put("bao_name", "chongqing");
		params.put("type", "1");
		asyncHttpClient.post(UrlUtil.getUploadDeviceToken(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
					}

					@Deprecated
					@Override
					public void onSuccess(int statusCode, Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						LogUtil.v("cxm", "uploadDeviceToken=" + content);
					}

					@Deprecated
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						super.onFailure(statusCode, headers, error, content);
					}

					@Override
					public void onFinish() {

						super.onFinish();
					}

				});
	}

	/**
	 * Saves the trimmed phone text, plus an IMEI value made of that text with the literal "1015"
	 * appended, and then closes the screen. The fields are re-read here instead of reusing the
	 * values sent in the login request.
	 */
	private void finishThis() {
		str_phone_edit = phone_edit.getText().toString().trim();
		str_secret_edit = secret_edit.getText().toString().trim();
		spUtil.setRegisterPhone(str_phone_edit);
		IMEI = str_phone_edit + "1015";
		spUtil.setRegisterIMEI(IMEI);
		finish();
	}
	
	/**
	 * 发送请求
	 */
	private void CheckUeserReq() {
		// Checks with type "2" whether the phone is registered. Result "0" reports that the user
		// does not exist, "1" opens BackPswNextActivity for that phone, and other results are
		// ignored.
		RequestParams params = new RequestParams();
		params.put("phone", str_phone_edit);
		params.put("type", "2");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlUtil.getCheckPhoneUrl(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						Gson gson = new Gson();
						Type cvbType = new TypeToken<BaseBeanLogin>() {
						}.getType();
						BaseBeanLogin result = null;
						try {
							result = gson.fromJson(content, cvbType);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (result == null) {
							ToastAlone.show(mContext, "加载失败，请检查网络");
						} else {
							if ("0".equals(result.getResult())) {
								ToastAlone.show(mContext, "此用户不存在！");

							} else if ("1".equals(result.getResult())) {

								Intent intent_back = new Intent();
								// BackPswNextActivity reads this same key in initView, so both
								// screens must use the same name.
								intent_back.putExtra("str_Phone",
										str_phone_edit);
								intent_back.setClass(LoginActivity.this,
										BackPswNextActivity.class);
								startActivityForResult(intent_back,1002);
								LogUtil.i(TAG, content);

							}

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Hides the dialog and reports a network error; the login screen stays
						// open so the user can try again.
						dialogUtil.dismissProgressDialog();
						ToastAlone.show(mContext, "加载失败，请检查网络");
						LogUtil.i(TAG, content);
						super.onFailure(error, content);
					}

					@Override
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
}
