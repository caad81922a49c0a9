/*
 * Second step of password recovery: it takes the phone number from the previous screen, lets the
 * user request an SMS verification code, and submits that code with a new password. The base class
 * drives setup through initView, initData and setListener. onClick sends the code button to
 * CheckUeserReq plus a 90-second countdown run by handler and runnable, and the next button to
 * local checks followed by SendReq. Both requests post form parameters with a fresh
 * AsyncHttpClient, show the shared progress dialog while running, and parse the reply into
 * BaseBeanLogin, branching on its result string. A successful reset returns result code 100 and
 * closes the screen.
 */
package com.fendetro.zs119.chongqing.activity.login;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.BaseBeanLogin;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.Random;

public class BackPswNextActivity extends LanbeliaBaseActivity implements View.OnClickListener{
	private Button send_identify_btn, next_btn;// 获取短信
	private EditText secret_edit, new_psw_edit, new_psw_enter_edit;
	private TextView phone_tv;
	private String str_new_psw_edit, str_new_psw_enter_edit, str_phone_edit,
			str_secret_edit;
	private ProgressDialogUtil dialogUtil;
	private static String TAG = "BackPswNextActivity";
	private TitleLayout titlelayout;
	private TextView iv_countdown;
	private String ide_code;
	/**
	 * Length of the resend countdown in seconds; recLen starts from this value and is reset to it
	 * when the countdown ends.
	 */
	private static final int times = 90;// 倒计时计数
	private int recLen = times;
	private String mNums = "";

	Handler handler = new Handler();
	/**
	 * Ticks once a second while the code button is locked. The first tick after a press shows 89,
	 * and after 90 ticks recLen reaches 0, is reset to 90, and the button becomes clickable again
	 * with its normal background; on every other tick the runnable reposts itself for the next
	 * second.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			recLen--;
			send_identify_btn.setText("重新获取(" + recLen + ")");
			if (recLen == 0) {
				recLen = times;
				send_identify_btn.setClickable(true);
				send_identify_btn.setText("重新获取");
				send_identify_btn
						.setBackgroundResource(R.drawable.identifying_code_selector);
			} else
				handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.back_psw_next);

		Intent intent = getIntent();
		// Phone number that LoginActivity puts into the extra "str_Phone"; it is only displayed
		// here and is sent unchanged in both requests.
		str_phone_edit = intent.getStringExtra("str_Phone");
		dialogUtil = new ProgressDialogUtil(this);
		titlelayout = (TitleLayout) findViewById(R.id.title_layout);

		titlelayout.setLeft1Show(true);
		titlelayout.setLeft1(R.drawable.selector_btn_back);

		next_btn = (Button) findViewById(R.id.next_btn);
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		phone_tv.setText(str_phone_edit);
		secret_edit = (EditText) findViewById(R.id.secret_edit);

		new_psw_edit = (EditText) findViewById(R.id.new_psw_edit);

		new_psw_enter_edit = (EditText) findViewById(R.id.new_psw_enter_edit);

		send_identify_btn = (Button) findViewById(R.id.send_identify_btn);

		iv_countdown = (TextView) findViewById(R.id.iv_countdown);

	}
	
	@Override
	protected void initData() {
		titlelayout.setTitleName("找回密码");
	}

	/**
	 * Builds an n-digit string of distinct decimal digits. n must be 1..10 because there are only
	 * ten digits to draw without repetition, and anything outside that range throws
	 * IllegalArgumentException. A leading 0 is possible, e.g. n = 3 can return "071".
	 */
	public static String random(int n) {
		if (n < 1 || n > 10) {
			throw new IllegalArgumentException("cannot random " + n
					+ " bit number");
		}
		Random ran = new Random();
		// A single digit cannot repeat, so no tracking is needed.
		if (n == 1) {
			return String.valueOf(ran.nextInt(10));
		}
		// digits are drawn without repetition, tracked in a bit field
		int bitField = 0;
		char[] chs = new char[n];
		for (int i = 0; i < n; i++) {
			while (true) {
				int k = ran.nextInt(10);
				// Bit k marks digit k as used, e.g. drawing 3 tests and sets 1 << 3 = 8. A
				// repeated digit is redrawn, and this always ends because n never exceeds the
				// number of unused digits.
				if ((bitField & (1 << k)) == 0) {
					bitField |= 1 << k;
					chs[i] = (char) (k + '0');
					break;
				}
			}
		}
		return new String(chs);
	}

	@Override
	protected void setListener() {
		next_btn.setOnClickListener(this);
		send_identify_btn.setOnClickListener(this);
		titlelayout.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.send_identify_btn:
			// The button is locked before the request starts and is unlocked only when the
			// countdown reaches zero, so a failed request still waits the full 90 seconds.
			send_identify_btn.setClickable(false);
			CheckUeserReq();
			send_identify_btn.setBackgroundResource(R.drawable.identifying_code_d);
			// The first countdown tick runs one second after the press.
			handler.postDelayed(runnable, 1000);
			break;
		case R.id.next_btn:

			str_secret_edit = secret_edit.getText().toString().trim();
			str_new_psw_edit = new_psw_edit.getText().toString().trim();
			str_new_psw_enter_edit = new_psw_enter_edit.getText().toString()
					.trim();

			// Checks run in order: the code must be present, then the length must be 6..12 as
			// measured on the confirmation field, then both trimmed password entries must be
			// equal. SendReq is called only when all three pass.
			if (TextUtils.isEmpty(str_secret_edit)) {
				ToastAlone.show(this, "验证码不能为空");
			} else {
				if (new_psw_enter_edit.length() > 12
						|| new_psw_enter_edit.length() < 6) {
					ToastAlone.show(this, "请输入6-12位密码");
				} else {
					if (str_new_psw_edit.equals(str_new_psw_enter_edit)) {
						SendReq();
					} else if (!str_new_psw_edit.equals(str_new_psw_enter_edit)) {
						Toast.makeText(mContext, "两次密码不一致！", Toast.LENGTH_SHORT).show();
					}
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * Asks the server to send a verification code to str_phone_edit with type "1". Results "0" and
	 * "1" both store the returned nums in mNums, and "1" also reports that the code was sent. "2"
	 * reports a bad phone format, and any other result is ignored; unparseable JSON shows the
	 * network error toast.
	 */
	private void CheckUeserReq() {
		RequestParams params = new RequestParams();
		params.put("phone", str_phone_edit);
		params.put("type", "1");
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlUtil.getCheckPhoneUrl(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						LogUtil.i("cxm", "regist =" + content);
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
								mNums = result.getNums();
							}
							else if ("2".equals(result.getResult())) {
								Toast.makeText(mContext, "手机号格式错误！", Toast.LENGTH_SHORT).show();

							} else if ("1".equals(result.getResult())) {

								mNums = result.getNums();

								Toast.makeText(mContext, "发送成功，请稍等", Toast.LENGTH_SHORT).show();
								LogUtil.i(TAG, content);
								super.onSuccess(content);
							}

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Hides the dialog opened in onStart and reports a network error; the
						// countdown keeps running regardless.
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
	 * 发送请求
	 */
	private void SendReq() {
		// Sends the phone, both password entries and the typed code under the key "nums". The code
		// is not compared locally; it is only forwarded.
		RequestParams params = new RequestParams();
		params.put("phone", str_phone_edit);
		params.put("password", str_new_psw_edit);
		params.put("checkpassword", str_new_psw_enter_edit);
		params.put("nums", str_secret_edit);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlUtil.getBackPswNextUrl(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String content) {
						LogUtil.i("cxm", "regist =" + content);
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
						
						} else if ("0".equals(result.getResult())) {

								// Result "0" shows the server's own message text.
								Toast.makeText(mContext, result.getMsg(), Toast.LENGTH_SHORT)
										.show();
								LogUtil.i("yz", "0=" + content);
						} else if ("2".equals(result.getResult())) {
							Toast.makeText(mContext, "手机号格式错误！", Toast.LENGTH_SHORT)
									.show();
						} else if ("1".equals(result.getResult())) {

							Toast.makeText(mContext, "密码修改成功！", Toast.LENGTH_SHORT)
									.show();
							ToastAlone.show(mContext, result.getMsg());
							Intent intent = new Intent();
							// Result code 100 with an empty intent tells the caller, which started
							// this screen with request code 1002, that the password changed;
							// finish follows immediately so the caller gets it.
							BackPswNextActivity.this.setResult(100, intent);
							BackPswNextActivity.this.finish();

							LogUtil.i(TAG, content);
							LogUtil.i("yz", content);
							super.onSuccess(content);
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

	@Override
	protected void onDestroy() {
		// Stops any pending countdown tick so the runnable does not update the button after the
		// activity is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
	
}
