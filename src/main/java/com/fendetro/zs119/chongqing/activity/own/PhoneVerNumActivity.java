/*
 * Verifies the account's phone by SMS code before moving on to ModifyPswProActivity. The send
 * button requests a code for the phone passed in under "str_Phone" and starts a 60-second
 * countdown, driven by handler and runnable, during which the button cannot be clicked. The next
 * button forwards that phone and the typed code. When ModifyPswProActivity returns result 100, it
 * is passed back to this screen's caller and this screen closes.
 */
package com.fendetro.zs119.chongqing.activity.own;

import android.content.Intent;
import android.os.Handler;
import android.text.TextPaint;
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

public class PhoneVerNumActivity extends LanbeliaBaseActivity implements
		View.OnClickListener {
	/**
	 * Countdown length in seconds; recLen restarts from this value.
	 */
	private static final int times = 60;
	private EditText phone_edit, secret_edit;
	private TitleLayout titlelayout;
	private TextView sms_title_tv, sms_content_tv;
	private Button next_btn, send_identify_btn;
	private ProgressDialogUtil dialogUtil;
	private static String TAG = "PhoneVerNumActivity";
	private String str_phone_edit, str_secret_edit, str_sms_title_tv,
			str_sms_content_tv, PhoneNum, ide_code, str_Phone;
	private int recLen = times;
	private String mNums = "";

	Handler handler = new Handler();
	/**
	 * Runs once a second while the countdown is active. Starting from 60, the first run shows 59.
	 * On the 60th run recLen reaches 0, is reset to 60, and the button is made clickable again
	 * instead of being rescheduled.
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
			} else {
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	protected void initView() {
		setContentView(R.layout.phone_ver_num);
		dialogUtil = new ProgressDialogUtil(this);
		this.titlelayout = (TitleLayout) findViewById(R.id.title_layout);
		titlelayout.setLeft1Show(true);
		titlelayout.setLeft1(R.drawable.selector_btn_back);

		this.next_btn = (Button) findViewById(R.id.next_btn);
		this.phone_edit = (EditText) findViewById(R.id.phone_edit);
		this.secret_edit = (EditText) findViewById(R.id.secret_edit);
		this.send_identify_btn = (Button) findViewById(R.id.send_identify_btn);
		this.sms_title_tv = (TextView) findViewById(R.id.sms_title_tv);
		TextPaint tp = sms_title_tv.getPaint();
		tp.setFakeBoldText(true);
		this.sms_content_tv = (TextView) findViewById(R.id.sms_content_tv);

	}

	@Override
	protected void initData() {
		this.titlelayout.setTitleName("修改密保问题");
		// This phone is sent with the code request and forwarded to the next screen. The masked
		// number shown below comes from the stored registered phone instead.
		str_phone_edit = getIntent().getStringExtra("str_Phone");
		PhoneNum = spUtil.getRegisterPhone();
		// The first substring always ends at index 3, so the text is the first three characters,
		// four asterisks, then everything from index 7. Example: "13812345678" becomes
		// "138****5678". The stored phone needs at least seven characters, or substring throws.
		String rs = PhoneNum.substring(0,
				PhoneNum.length() - PhoneNum.substring(3).length())
				+ "****" + PhoneNum.substring(7);
		sms_content_tv.setText("请用密保手机\n" + rs + "\n获取验证码短信");
	}

	/**
	 * Returns bit decimal digits with no digit repeated. bitField marks which of 0-9 are already
	 * used, so more than 10 digits cannot be produced and is rejected. Leading zeros can occur.
	 * Example: after drawing 5 and 0, a later draw of 5 is retried until an unused digit comes up.
	 */
	public static String random(int bit) {
		if (bit < 1 || bit > 10) {
			throw new IllegalArgumentException("cannot random " + bit
					+ " bit number");
		}
		Random ran = new Random();
		if (bit == 1) {
			return String.valueOf(ran.nextInt(10));
		}
		int bitField = 0;
		char[] chs = new char[bit];
		for (int i = 0; i < bit; i++) {
			while (true) {
				int k = ran.nextInt(10);
				if ((bitField & (1 << k)) == 0) {
					bitField = bitField | (1 << k);
					chs[i] = (char) (k + '0');
					break;
				}
			}
		}
		return new String(chs);
	}

	@Override
	protected void setListener() {
		this.next_btn.setOnClickListener(this);
		this.send_identify_btn.setOnClickListener(this);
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
			// The button is disabled before the request so repeated taps cannot start a second
			// request or countdown. The countdown starts at once, whether or not the request
			// succeeds.
			send_identify_btn.setClickable(false);
			CheckUeserReq();
			send_identify_btn
					.setBackgroundResource(R.drawable.identifying_code_d);
			handler.postDelayed(runnable, 1000);
			break;
		case R.id.next_btn:
			str_secret_edit = secret_edit.getText().toString().trim();
			// Only emptiness is checked here. The typed code is passed on as "nums" with request
			// code 1003.
			if (TextUtils.isEmpty(str_secret_edit)) {
				ToastAlone.show(this, "验证码不能为空");
				return;
			} else {
				Intent dataIntent = new Intent();
				dataIntent.putExtra("str_Phone", str_phone_edit);
				dataIntent.putExtra("nums", str_secret_edit);
				dataIntent.setClass(this, ModifyPswProActivity.class);
				startActivityForResult(dataIntent, 1003);
			}
			break;

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	private void CheckUeserReq() {
		RequestParams params = new RequestParams();
		params.put("phone", str_phone_edit);
		params.put("type", "1");
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.post(UrlUtil.getCheckPhoneUrl(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						LogUtil.i("debug", "regist response received");
						Gson gson = new Gson();
						BaseBeanLogin result = null;
						Type cvbType = new TypeToken<BaseBeanLogin>() {
						}.getType();
						try {
							result = gson.fromJson(content, cvbType);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}

						// A null result covers an unparsable body. "0" stores nums silently, "2"
						// reports a bad phone format, and "1" confirms and stores nums; any other
						// value shows nothing.
						if (result == null) {
							ToastAlone
									.show(mContext, "加载失败，请检查网络");
						} else {
							if ("0".equals(result.getResult())) {
								mNums = result.getNums();
							} else if ("2".equals(result.getResult())) {
								Toast.makeText(mContext, "手机号格式错误！",
										Toast.LENGTH_SHORT).show();
							} else if ("1".equals(result.getResult())) {
								Toast.makeText(mContext, "获取成功，请稍候",
										Toast.LENGTH_SHORT).show();
								mNums = result.getNums();
								LogUtil.i(TAG, result.getResult());
								super.onSuccess(content);
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Failures show a generic network toast, and onFinish also closes the
						// dialog. The countdown started by the click keeps running.
						dialogUtil.dismissProgressDialog();
						ToastAlone
								.show(mContext, "加载失败，请检查网络");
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1003:
			// Result 100 from ModifyPswProActivity is forwarded with its Intent, which lets a
			// caller such as OwnDetailActivity close in turn.
			if (resultCode == 100) {
				PhoneVerNumActivity.this.setResult(100, data);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Removing pending callbacks stops the runnable from updating the button after the
		// activity is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

}
