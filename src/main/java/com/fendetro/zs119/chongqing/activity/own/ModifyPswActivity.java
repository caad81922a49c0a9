/*
 * Changes the logged-in user's password. The click handler trims the old, new and confirmation
 * fields. It then checks them in a fixed order: each non-empty, new equal to confirmation, and the
 * confirmation's length within 6 to 12. Only when all checks pass does saveUpdateInfo post the
 * user id, old password and confirmed password to the change-password URL. A result of "1" shows
 * the server's message and closes the screen. Any other parsed result only shows the message, and
 * an unparseable reply shows a network error.
 */
package com.fendetro.zs119.chongqing.activity.own;

import android.text.TextUtils;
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

public class ModifyPswActivity extends LanbeliaBaseActivity
{

	private static String TAG = ModifyPswActivity.class.getSimpleName();

	/**
	 * Created in initData and shared by the request's start, finish and failure callbacks.
	 */
	private ProgressDialogUtil dialogUtil;
	private TitleLayout title_layout;
	private EditText password_edit;// 原密码
	/**
	 * Trimmed snapshot set on each click and read by saveUpdateInfo.
	 */
	private String str_password_edit;
	
	private EditText newpassword_edit;// 新密码
	private String str_newpassword_edit;
	
	private EditText enter_newpassword_edit;// 确认密码
	private String str_enter_newpassword_edit;
	private Button btn_send;

	private BaseBeanLogin baseBeanLogin;

	private String type;

	@Override
	protected void initView()
	{
		setContentView(R.layout.modify_psw);
		title_layout = (TitleLayout) findViewById(R.id.title_layout);
		btn_send = (Button) findViewById(R.id.btn_send);
		password_edit = (EditText) findViewById(R.id.password_edit);
		newpassword_edit = (EditText) findViewById(R.id.newpassword_edit);
		enter_newpassword_edit = (EditText) findViewById(R.id.enter_newpassword_edit);
		
	}

	@Override
	protected void initData()
	{
		dialogUtil = new ProgressDialogUtil(this);
		title_layout.setTitleName("更新密码");
	}

	@Override
	protected void setListener()
	{
		btn_send.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				str_password_edit = password_edit.getText().toString().trim();
				str_newpassword_edit = newpassword_edit.getText().toString().trim();
				str_enter_newpassword_edit = enter_newpassword_edit.getText().toString().trim();

				// Only the first failing check shows its message, so an empty old password hides
				// every later problem.
				if (TextUtils.isEmpty(str_password_edit))
				{
					ToastAlone.show(mContext, "原密码不能为空");
				} else if (TextUtils.isEmpty(str_newpassword_edit))
				{
					ToastAlone.show(mContext, "新密码不能为空");
				} else if (TextUtils.isEmpty(str_enter_newpassword_edit))
				{
					ToastAlone.show(mContext, "确认密码不能为空");
				} else if (!str_newpassword_edit.equals(str_enter_newpassword_edit))
				{
					ToastAlone.show(mContext, "两次输入密码不一致！");
				} else if (enter_newpassword_edit.length() > 12 || enter_newpassword_edit.length() < 6)
				{
					Toast.makeText(mContext, "请输入6-12位密码", Toast.LENGTH_SHORT).show();
				} else
				{
					saveUpdateInfo();
				}

			}
		});

	}

	/**
	 * Left empty; the send button uses the anonymous listener registered in setListener instead.
	 */
	@Override
	public void onClick(View v)
	{

	}

	private void saveUpdateInfo()
	{
		RequestParams params = new RequestParams();
		params.put("userId", spUtil.getUserId());
		params.put("password", str_password_edit);
		
		// Sends the confirmation value, which equals the new password because of the earlier
		// equality check.
		params.put("newpassword", str_enter_newpassword_edit);
		
		// A fresh client per submit, so each click issues an independent request.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.post(UrlUtil.getChPassword(), params, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(String response)
			{
				super.onSuccess(response);
				LogUtil.i("cxm", "modifyPass=" + response);
				
				Gson gson = new Gson();
				BaseBeanLogin result = null;
				Type cvbType = new TypeToken<BaseBeanLogin>()
				{
				}.getType();
				
				// A JsonSyntaxException leaves result null, which the following chain reports as a
				// network error.
				try
				{
					result = gson.fromJson(response, cvbType);
				} catch (JsonSyntaxException e)
				{
					e.printStackTrace();
				}				if (result != null && "1".equals(result.getResult()))
				{

					// On success the server's own message is shown before closing, rather than
					// fixed text.
					ToastAlone.show(mContext, result.getMsg());
					finish();
				}else if (result != null)
				{
					ToastAlone.show(mContext, result.getMsg());
				} else
				{
					ToastAlone.show(mContext, "加载失败，请检查网络");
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
