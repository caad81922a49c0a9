/*
 * Changes the user's security question and answer. initData fills a spinner with five fixed
 * question strings. The click handler reads the trimmed answer and the selected question.
 * saveUpdateInfo maps that question back to a code from "1" to "5" by its position in arrays. It
 * posts the code with the user id, the answer and the intent's "nums" extra. On server result "1"
 * it sets result code 100 and finishes, so the launching screen can react to the change.
 */
package com.fendetro.zs119.chongqing.activity.own;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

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
 * 修改密保
 */
public class ModifyPswProActivity extends LanbeliaBaseActivity
{

	/**
	 * Log tag, used for the success response and the failure body.
	 */
	private static String TAG = "BackPswActivity";

	private ProgressDialogUtil dialogUtil;
	private TitleLayout title_layout;
	private Spinner question_spinner;// 密保问题
	private String str_question_spinner;
	private EditText answer_edit;// 答案
	private String str_answer_edit;
	private Button btn_send;

	private BaseBeanLogin baseBeanLogin;

	private String type;
	/**
	 * Assigned only when spUtil returns a non-null id; otherwise it stays null and is sent that
	 * way.
	 */
	private String userid;

	@Override
	protected void initView()
	{
		setContentView(R.layout.back_psw);
		title_layout = (TitleLayout) findViewById(R.id.title_layout);
		question_spinner = (Spinner) findViewById(R.id.question_spinner);
		answer_edit = (EditText) findViewById(R.id.answer_edit);
		btn_send = (Button) findViewById(R.id.btn_send);
	}

	private String str_Phone;

	@Override
	protected void initData()
	{
		if (spUtil.getUserId() != null)
		{
			userid = spUtil.getUserId();
		}
		// Read from the intent's "str_Phone" extra when the screen is set up.
		str_Phone = getIntent().getStringExtra("str_Phone");
		dialogUtil = new ProgressDialogUtil(this);
		title_layout.setTitleName("修改密保");

		// arrays is a field initializer, so it is already filled when initData runs, even though
		// it is declared further down.
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, arrays);
		question_spinner.setAdapter(arrayAdapter);

	}

	@Override
	protected void setListener()
	{
		btn_send.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				str_answer_edit = answer_edit.getText().toString().trim();
				// The spinner holds the five fixed entries, so the selected item is one of the
				// strings in arrays.
				str_question_spinner = question_spinner.getSelectedItem().toString();
				saveUpdateInfo();
			}
		});

	}

	@Override
	public void onClick(View v)
	{

	}

	/**
	 * Order defines the codes sent to the server: index i maps to type i+1, so choosing the third
	 * question sends "3".
	 */
	private String[] arrays = { "您母亲的姓名是？", "您父亲的姓名是？", "您配偶的姓名是？", "您的出生地是？", "您的学号(工号)是？" };

	private void saveUpdateInfo()
	{
		// Compares the selected text with the same array entries the adapter shows, which amounts
		// to mapping by spinner position.
		if (str_question_spinner.equals(arrays[0]))
		{
			type = "1";
		} else if (str_question_spinner.equals(arrays[1]))
		{
			type = "2";
		} else if (str_question_spinner.equals(arrays[2]))
		{
			type = "3";
		} else if (str_question_spinner.equals(arrays[3]))
		{
			type = "4";
		} else if (str_question_spinner.equals(arrays[4]))
		{
			type = "5";
		}
		RequestParams params = new RequestParams();
		params.put("userId", userid);
		params.put("confidentialId", type);
		params.put("answer", str_answer_edit);
		// The "nums" extra is read from the launching intent at send time, not cached in initData.
		params.put("nums", getIntent().getStringExtra("nums"));
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.post(UrlUtil.getupdateConfidentialUrl(), params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String response)
			{
				Gson gson = new Gson();
				BaseBeanLogin result = null;
				Type cvbType = new TypeToken<BaseBeanLogin>()
				{
				}.getType();
				
				// A parse failure leaves result null, which the next check reports as a network
				// error.
				try
				{
					result = gson.fromJson(response, cvbType);
				} catch (JsonSyntaxException e)
				{
					e.printStackTrace();
				}				if (result == null)
				{
					ToastAlone.show(mContext, "加载失败，请检查网络");
				
				} else if ("1".equals(result.getResult()))
				{
					LogUtil.i(TAG, response);
					ToastAlone.show(ModifyPswProActivity.this, "密保修改成功");
					
					Intent data = new Intent();
					// Result code 100 with an empty Intent signals success to the caller's
					// onActivityResult.
					setResult(100, data);
					
					ModifyPswProActivity.this.finish();
					// The superclass success callback is reached only in this branch, after finish
					// has been requested.
					super.onSuccess(response);
				} else
				{
					ToastAlone.show(mContext, result.getMsg());
				}
				
			}
			

			@Override
			public void onFailure(Throwable error, String content)
			{
				// Closes the dialog before the error toast and logs the raw failure body under
				// TAG.
				dialogUtil.dismissProgressDialog();
				ToastAlone.show(mContext, "加载失败，请检查网络");
				LogUtil.i(TAG, content);
				super.onFailure(error, content);
			}

			@Override
			public void onStart()
			{
				dialogUtil.showProgressDialog();
				super.onStart();
			}

			@Override
			public void onFinish()
			{
				dialogUtil.dismissProgressDialog();
				super.onFinish();
			}
		});

	}

}
