/*
 * Lets the user fill in and submit their verification details. On start it posts the stored user
 * id to the enter-info endpoint. It parses the reply into BaseDataBean<EnterInfoBean> and
 * pre-fills six text fields. The send button trims those fields and posts them, with the intent's
 * "Type" extra, to the update-check endpoint. initView must run before initData and setListener,
 * because both use the views it looks up. A successful submit stores the entered name through
 * spUtil and closes the screen.
 */
package com.fendetro.zs119.chongqing.activity.own;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.BaseBeanLogin;
import com.fendetro.zs119.chongqing.bean.BaseDataBean;
import com.fendetro.zs119.chongqing.bean.EnterInfoBean;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 补充认证信息
 */
public class EnterActivity extends LanbeliaBaseActivity implements View.OnClickListener
{

	/**
	 * Tag used when logging the failure body of the submit request.
	 */
	private static String TAG = EnterActivity.class.getSimpleName();

	/**
	 * Created in initView and used only by the submit request's start, finish and failure
	 * callbacks; the loading request makes its own dialog.
	 */
	private ProgressDialogUtil dialogUtil;
	private TitleLayout title_layout;
	private EditText name_edit, id_edit, unit_edit, section_edit, post_edit, phone_edit ;
	/**
	 * Trimmed snapshots taken when send is clicked; saveUpdateInfo and its success callback read
	 * these copies, not the live fields.
	 */
	private String str_name_edit, str_id_edit, str_unit_edit, str_section_edit, str_post_edit, str_phone_edit;
	private Button send_btn;


	private String Title;
	/**
	 * Copied from the intent's "Type" extra in initData and sent as the "type" parameter on
	 * submit.
	 */
	private String Type;

	@Override
	protected void initView()
	{
		setContentView(R.layout.own_enter);
		dialogUtil = new ProgressDialogUtil(this);
		title_layout = (TitleLayout) findViewById(R.id.title_layout);		
		send_btn = (Button) findViewById(R.id.send_btn);
		name_edit = (EditText) findViewById(R.id.name_edit);
		id_edit = (EditText) findViewById(R.id.id_edit);
		unit_edit = (EditText) findViewById(R.id.unit_edit);
		section_edit = (EditText) findViewById(R.id.section_edit);
		post_edit = (EditText) findViewById(R.id.post_edit);
		phone_edit = (EditText) findViewById(R.id.phone_edit);
	
	}

	@Override
	protected void initData()
	{
		Title = getIntent().getStringExtra("Title");

		Type = getIntent().getStringExtra("Type");

		title_layout.setTitleName("补充详细信息");
		
		// Starts loading the saved details only after the title is set, so the screen shows its
		// header while the request runs.
		getEnterInfo();
	}
	
	
	private void getEnterInfo()
	{
		// A separate dialog per load call, shown in onStart and dismissed in onFinish, independent
		// of dialogUtil.
		final ProgressDialogUtil dialog = new ProgressDialogUtil(mContext);
		RequestParams params = new RequestParams();
		params.put("userId", spUtil.getUserId());
		
		asyncHttpClient.post(UrlUtil.getEnterInfo(), params, new AsyncHttpResponseHandler(){

			@Override
			public void onStart()
			{
				super.onStart();
				dialog.showProgressDialog();
			}
			
			@Override
			@Deprecated
			public void onSuccess(int statusCode, Header[] headers, String content)
			{
				super.onSuccess(statusCode, headers, content);
				LogUtil.v("cxm", "getInfo==" + content);
				
				Gson gson = new Gson();
				BaseDataBean<EnterInfoBean> result = null;

				// The anonymous TypeToken subclass keeps the generic argument, so Gson builds an
				// EnterInfoBean inside BaseDataBean instead of a raw map.
				Type cvbType = new TypeToken<BaseDataBean<EnterInfoBean>>()
				{
				}.getType();

				// Malformed JSON leaves result null, so neither branch below runs and the fields
				// stay empty without any message.
				try
				{
					result = gson.fromJson(content, cvbType);
				} catch (JsonSyntaxException e)
				{
					e.printStackTrace();
				}

				// "1" is the success code; any other parsed result shows the server's message
				// instead of filling fields.
				if (result != null && "1".equals(result.getResult()))
				{
					saveInfo(result.getData());
				}else if (result != null)
				{
					ToastAlone.show(mContext, result.getMessage());
				}
			}
			
			@Override
			public void onFinish()
			{
				super.onFinish();
				dialog.dismissProgressDialog();
			}
			
			
			// Only delegates to the superclass; the dialog is still closed by onFinish.
			@Override
			@Deprecated
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content)
			{
				super.onFailure(statusCode, headers, error, content);
			}

		});
		
	}
	
	
	/**
	 * A null data object leaves the fields unchanged, so the user can still type everything by
	 * hand.
	 */
	protected void saveInfo(EnterInfoBean data)
	{
		if(data != null){
			name_edit.setText(data.getUsername());//姓名
			id_edit.setText(data.getIdcard());//身份证
			unit_edit.setText(data.getWorks());//单位
			section_edit.setText(data.getDepartment());//部门
			post_edit.setText(data.getJobs());//职务
			phone_edit.setText(data.getTelephone());//手机
		}
		
	}


	protected void saveInfo()
	{
		
	}

	@Override
	protected void setListener()
	{
		send_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.send_btn:
			
			str_name_edit = name_edit.getText().toString().trim();
			str_id_edit = id_edit.getText().toString().trim();
			str_unit_edit = unit_edit.getText().toString().trim();
			str_section_edit = section_edit.getText().toString().trim();
			str_post_edit = post_edit.getText().toString().trim();
			str_phone_edit = phone_edit.getText().toString().trim();
			
			
			// Submission is blocked only when all six fields are empty; for example, filling just
			// the phone sends five empty strings plus the phone.
			if (TextUtils.isEmpty(str_name_edit) && TextUtils.isEmpty(str_id_edit) && TextUtils.isEmpty(str_unit_edit)
					&& TextUtils.isEmpty(str_section_edit) && TextUtils.isEmpty(str_post_edit) && TextUtils.isEmpty(str_phone_edit))
			{
				ToastAlone.show(mContext, "请填写信息");
				
			}else
			{
				saveUpdateInfo();
			}
			
			break;

		default:
			break;
		}
		
	}
	
	
	/**
	 * Builds the eight request parameters from the snapshot fields and the intent type, so onClick
	 * must fill the snapshots first.
	 */
	private void saveUpdateInfo() {
		RequestParams params = new RequestParams();

		params.put("type", Type);
		params.put("userId", spUtil.getUserId());
		params.put("username", str_name_edit);
		params.put("idcard", str_id_edit);
		params.put("works", str_unit_edit);
		params.put("department", str_section_edit);
		params.put("jobs", str_post_edit);
		params.put("telephone", str_phone_edit);
		
		
		// Uses its own client instance rather than the inherited asyncHttpClient used by
		// getEnterInfo.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.post(UrlUtil.getUpdateUserCheckUrl(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				
				super.onSuccess(response);

				LogUtil.v("cxm", "resp==" +response);
				
				Gson gson = new Gson();
				BaseBeanLogin result = null;
				Type cvbType = new TypeToken<BaseBeanLogin>() {}.getType();

				try {
					result = gson.fromJson(response, cvbType);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				
				// On "1" the trimmed name becomes the stored user name before finishing; a parse
				// failure (null) is reported as a network error.
				if (result != null && "1".equals(result.getResult())) 
				{
					
					ToastAlone.show(EnterActivity.this, "添加成功");
					spUtil.setUserName(str_name_edit);
					finish();

				} else if (result != null) {
					ToastAlone.show(mContext, result.getMsg());
				} else {
					ToastAlone.show(mContext, "加载失败，请检查网络");
				}
				
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Closes the dialog before showing the error toast; the raw failure body is logged
				// under TAG.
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
