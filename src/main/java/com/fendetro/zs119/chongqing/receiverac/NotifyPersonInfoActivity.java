/*
 * Shows the detail of one in-site message whose id arrives in the launching intent as msgId.
 * initView binds the views, and initData reads the id and calls getPersonDetail. getPersonDetail
 * posts the user id and the message id, then fills the title, date line and body from the parsed
 * reply. A progress dialog covers the request from start to finish, and either the back button or
 * the title-bar back icon closes the screen.
 */
package com.fendetro.zs119.chongqing.receiverac;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.BaseDataBean;
import com.fendetro.zs119.chongqing.bean.PersonDetailBean;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

import org.apache.http.Header;

public class NotifyPersonInfoActivity extends LanbeliaBaseActivity {

	private TitleLayout notify_title;
	private TextView title_text;
	private TextView time_from_text;
	private TextView content_text;
	/**
	 * Replaced in initData by the intent extra, and null when the intent carries no msgId.
	 */
	private String mMsgId = "";

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.notify_detail);
		notify_title = (TitleLayout) findViewById(R.id.notify_title);
		title_text = (TextView) findViewById(R.id.title_text);
		time_from_text = (TextView) findViewById(R.id.time_from_text);
		content_text = (TextView) findViewById(R.id.content_text);
	}

	@Override
	protected void initData() {
		notify_title.setTitleName("站内信息");
		notify_title.setLeft1Show(true);
		notify_title.setLeft1(R.drawable.back_selector);
		mMsgId = this.getIntent().getStringExtra("msgId");
		getPersonDetail();

	}

	private void getPersonDetail() {
		// A new dialog helper is made for each request and captured by the handler, so onStart and
		// onFinish act on the same one.
		final ProgressDialogUtil dialog = new ProgressDialogUtil(mContext);
		RequestParams params = new RequestParams();
		params.put("userId", spUtil.getUserId());
		params.put("msgId", mMsgId);
		asyncHttpClient.post(UrlUtil.getPersonDetail(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
						dialog.showProgressDialog();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, Header[] headers,
							String content) {
						super.onSuccess(statusCode, headers, content);
						// An empty body is ignored without any message; the dialog still closes in
						// onFinish.
						if (!TextUtils.isEmpty(content)) {
							LogUtil.v("cxm", "notifyReciver=" + content);
							Gson gson = new Gson();
							BaseDataBean<PersonDetailBean> result = null;
							Type cvbType = new TypeToken<BaseDataBean<PersonDetailBean>>() {
							}.getType();
							try {
								result = gson.fromJson(content, cvbType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}

							// Any result code other than "0" counts as success, unlike the issue
							// list, which requires "1".
							if (result != null && !"0".equals(result.getResult())) {
								PersonDetailBean data = result.getData();
								if (data == null) {
									ToastAlone.show(mContext, "数据获取失败");
								} else {
									// The overview is preferred as the heading, and the plain
									// title is the fallback when the overview is null or empty.
									if (TextUtils.isEmpty(data.getF_overview())) {
										title_text.setText(data.getF_title());
									} else {
										title_text.setText(data.getF_overview());
									}
									// Formats the publish timestamp as a year-month-day date and
									// joins it to the editor's name with two full-width spaces.
									String time = PublicUtil.TimeStamp2Date(
											data.getF_pubdate(), "yyyy-MM-dd");
									String from_name = data.getF_editorname();
									time_from_text.setText(time + "　　"
											+ from_name);
									// Two leading full-width spaces indent the first line of the
									// body.
									content_text.setText("　　"
											+ data.getF_content());
								}
							} else {
								ToastAlone.show(mContext, R.string.loading_fail);
							}
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismissProgressDialog();
					}

					@Override
					@Deprecated
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						// Failure only delegates to the base handler, so network errors show no
						// toast here; onFinish still closes the dialog.
						super.onFailure(statusCode, headers, error, content);
					}

				});
	}

	@Override
	protected void setListener() {
		notify_title.setLeft1Listener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NotifyPersonInfoActivity.this.finish();	
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// finish is called before the default back handling, which also finishes the activity.
		this.finish();
		super.onBackPressed();
	}

}
