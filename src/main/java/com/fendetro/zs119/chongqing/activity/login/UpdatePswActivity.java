/*
 * Sets a new password for the phone number passed in the "str_Phone" intent extra. The send button
 * checks the confirmation field's length and that both entries match, then posts the phone, the
 * password and its confirmation to the reset endpoint. On a result of "1", it returns result code
 * 100 with the phone number and closes. A result of "0" shows the server's message, and a network
 * failure shows an error toast.
 */
package com.fendetro.zs119.chongqing.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 修改密码(忘记时使用)
 * 
 */
public class UpdatePswActivity extends LanbeliaBaseActivity {
	private TitleLayout titlelayout;
	private Button btn_send;
	private EditText secret_edit;
	private EditText afirm_secret_edit;
	private String str_secret_edit;
	private String str_afirm_secret_edit;
	private ProgressDialogUtil dialogUtil;
	/**
	 * Read from the intent in initData, then sent as "phone" and returned to the caller on
	 * success.
	 */
	private String str_Phone;
	private static String TAG = UpdatePswActivity.class.getSimpleName();

	@Override
	protected void initView() {
		setContentView(R.layout.update_psw);
		titlelayout = (TitleLayout) findViewById(R.id.title_layout);
		titlelayout.setLeft1Show(true);
		titlelayout.setLeft1(R.drawable.selector_btn_back);
		btn_send = (Button) findViewById(R.id.btn_send);
		secret_edit = (EditText) findViewById(R.id.secret_edit);
		afirm_secret_edit = (EditText) findViewById(R.id.afirm_secret_edit);
	}

	@Override
	protected void initData() {
		dialogUtil = new ProgressDialogUtil(UpdatePswActivity.this);
		titlelayout.setTitleName("更新密码");
		str_Phone = getIntent().getStringExtra("str_Phone");
	}

	protected void setListener() {

		btn_send.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				str_secret_edit = secret_edit.getText().toString().trim();
				str_afirm_secret_edit = afirm_secret_edit.getText().toString().trim();
				LogUtil.i("yz", "str_secret_edit.length=" + str_secret_edit.length());
				LogUtil.i("yz", "str_afirm_secret_edit.length=" + str_afirm_secret_edit.length());
				// Only the confirmation field's raw, untrimmed length is checked here, and 6 to 12
				// inclusive passes. The first password is limited only by the trimmed equality
				// test that follows.
				if (afirm_secret_edit.length() > 12 || afirm_secret_edit.length() < 6) {
					ToastAlone.show(UpdatePswActivity.this, "请输入6-12位密码");
					return;
				} else if (str_secret_edit.equals(str_afirm_secret_edit)) {
					// Runs only when the trimmed entries are identical, and the stored field
					// values are then what gets posted.
					saveUpdateInfo();
					LogUtil.i("yz", "str_secret_edit.equals(str_afirm_secret_edit)=" + str_secret_edit.equals(str_afirm_secret_edit));
				} else {
					Toast.makeText(mContext, "两次密码不一致！", Toast.LENGTH_SHORT).show();
					LogUtil.i("yz", "ELSE=str_secret_edit.equals(str_afirm_secret_edit)=" + str_secret_edit.equals(str_afirm_secret_edit));
					return;
				}
			}
		});
		titlelayout.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 提交
	 */
	private void saveUpdateInfo() {
		RequestParams params = new RequestParams();
		params.put("phone", str_Phone);
		params.put("password", str_secret_edit);
		// Both entries go to the server, and after the client-side check they are equal.
		params.put("checkpassword", str_afirm_secret_edit);
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.post(UrlUtil.getBackPswNextUrl(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Gson gson = new Gson();
				BaseBeanLogin result = null;
				Type mType = new TypeToken<BaseBeanLogin>() {
				}.getType();
				try {
					result = gson.fromJson(response, mType);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// A parse failure gives null and a generic toast. "0" shows the server's message,
				// and only "1" finishes the screen. Any other value leaves the screen open with no
				// toast.
				if (result == null) {
					ToastAlone.show(mContext, "获取信息失败");
					LogUtil.i("yz", "null=" + response);
					return;
				} else if ("0".equals(result.getResult())) {
					LogUtil.i("yz", "0=" + response);
					ToastAlone.show(mContext, result.getMsg());
					return;

				} else if ("1".equals(result.getResult())) {
					LogUtil.i("yz", "1=" + response);
					LogUtil.i(TAG, response);
					ToastAlone.show(UpdatePswActivity.this, "修改成功");

					Intent dataIntent = new Intent();
					// The phone number goes back with result code 100 so the caller knows which
					// account was updated.
					dataIntent.putExtra("str_Phone", str_Phone);
					setResult(100, dataIntent);
					finish();
					super.onSuccess(response);
				}

			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The dialog is closed here and again in onFinish.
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
