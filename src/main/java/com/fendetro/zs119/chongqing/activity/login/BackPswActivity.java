/*
 * Lets a user recover a password by answering a security question tied to the phone number passed
 * in as "str_Phone". The question picked in the spinner becomes a numeric id, and a click posts
 * the phone, the id and the answer to the server. The JSON reply decides whether to show an error,
 * open a locked-account screen or open the password reset screen. Both follow-up screens are
 * started with the same request code, and a result code of 100 from either is handed back to this
 * activity's caller before it closes.
 */
package com.fendetro.zs119.chongqing.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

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
import java.util.logging.Handler;

/**
 * 密码找回
 */
public class BackPswActivity extends LanbeliaBaseActivity{
	private static String TAG = "BackPswActivity";
	private TitleLayout titlelayout;
	private Spinner question_spinner;
	private TextView error_msg_tv;
	private BaseBeanLogin baseBeanLogin;
	private Handler backPWD1Handler;
	/**
	 * Order matters here: saveUpdateInfo sends the one-based position of the chosen question, so
	 * index 0 becomes "1" and index 4 becomes "5".
	 */
	private String[] arrays = new String[]{"您母亲的姓名是？", "您父亲的姓名是？", "您配偶的姓名是？", "您的出生地是？","您的学号(工号)是？"};
	private EditText answer_edit;//密保答案
	private Button btn_send;//下一步

	private String str_answer_edit;
	private String str_Phone;
	private String str_question_spinner;
	private ProgressDialogUtil dialogUtil;
	private final int BACKPWD_SUCCEED = 1001;
	private final int BACKPWD_FAIL = 1002;


	@Override
	protected void initView() {
		setContentView(R.layout.back_psw);

		//标题
		titlelayout = (TitleLayout) findViewById(R.id.title_layout);
		titlelayout.setLeft1Show(true);
		titlelayout.setLeft1(R.drawable.selector_btn_back);

		question_spinner = (Spinner) findViewById(R.id.question_spinner);
		answer_edit = (EditText) findViewById(R.id.answer_edit);
		btn_send = (Button) findViewById(R.id.btn_send);
		error_msg_tv = (TextView) findViewById(R.id.error_msg_tv);
		error_msg_tv.setVisibility(View.GONE);

	}

	@Override
	protected void initData() {
		// This uses titlelayout, so it relies on initView having created the views before it runs.
		str_Phone = getIntent().getStringExtra("str_Phone");
		dialogUtil = new ProgressDialogUtil(this);
		titlelayout.setTitleName("密码找回");

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext,
				android.R.layout.simple_spinner_dropdown_item, arrays);
		question_spinner.setAdapter(arrayAdapter);

	}

	@Override
	protected void setListener() {
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The answer and the question are read at click time, so each request carries the
				// current input; surrounding spaces are removed from the answer.
				str_answer_edit = answer_edit.getText().toString().trim();
				str_question_spinner = question_spinner.getSelectedItem().toString();
				saveUpdateInfo();
			}
		});
		//标题左侧back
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



	private String type;
	/**
	 * Example: choosing the birthplace question matches arrays[3] and sends "4". If no entry
	 * matched, type would keep its value from an earlier request, which is null at first; the
	 * spinner offers only these five strings.
	 */
	private void saveUpdateInfo() {
		if (str_question_spinner.equals(arrays[0])) {
			type = "1";
		}else if (str_question_spinner.equals(arrays[1])) {
			type = "2";
		}else if (str_question_spinner.equals(arrays[2])) {
			type = "3";
		}else if (str_question_spinner.equals(arrays[3])) {
			type = "4";
		}else if (str_question_spinner.equals(arrays[4])) {
			type = "5";
		}
		RequestParams params = new RequestParams();//封装所要发送的请求参数
		params.put("phone", str_Phone);
		params.put("confidentialId",type);
		params.put("answer", str_answer_edit);
		//发送请求
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlUtil.getBackPswUrl(), params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				Gson gson = new Gson();
				Type cvbType = new TypeToken<BaseBeanLogin>() {}.getType();
				BaseBeanLogin result = null;
				try {
					result = gson.fromJson(content, cvbType);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// result stays null when the body is not valid JSON, because the exception is only
				// printed, and Gson also returns null for an empty body; in either case the user
				// sees the network-failure toast.
				if (result == null) {
					ToastAlone.show(mContext,"加载失败，请检查网络");
				} else if ("0".equals(result.getResult())) {//0表示失败
					// The server's message is shown under the form. If the reply also carries lock
					// "1", the locked-account screen opens with the phone number.
					error_msg_tv.setText(result.getMsg());
					error_msg_tv.setVisibility(View.VISIBLE);
					LogUtil.i("yz", "0="+content);
					if("1".equals(result.getLock())){
						Intent dataIntent = new Intent();
						dataIntent.putExtra("str_Phone", str_Phone);
						dataIntent.setClass(BackPswActivity.this, BackPswNextActivity.class);
						startActivityForResult(dataIntent, BACKPWD_FAIL);
					}
				} else if ("1".equals(result.getResult())) {//1表示成功
					// A correct answer opens the reset screen. It shares request code 1002 with
					// the locked-account screen, so onActivityResult treats both alike.
					Intent dataIntent = new Intent();
					dataIntent.putExtra("str_Phone", str_Phone);
					dataIntent.setClass(BackPswActivity.this, UpdatePswActivity.class);
					startActivityForResult(dataIntent, BACKPWD_FAIL);

					LogUtil.i(TAG, content);
					LogUtil.i("yz", content);
					super.onSuccess(content);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The dialog shown in onStart is dismissed both here and in onFinish, so either
				// callback closes it.
				dialogUtil.dismissProgressDialog();
				ToastAlone.show(mContext,"加载失败，请检查网络");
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
	protected void onResume() {
		// Any earlier server error is hidden each time the screen comes back, for example after
		// returning from one of the follow-up screens.
		error_msg_tv.setVisibility(View.GONE);
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case BACKPWD_FAIL:
				// Result code 100 is passed up with the same data and this screen closes; any
				// other code leaves it open for another attempt.
				if (resultCode == 100) {
					setResult(100,data);
					finish();
				}
				break;
		}
	}



}
