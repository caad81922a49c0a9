/*
 * Start screen for a quiz: pressing the start button downloads the question set from the exam URL
 * and, when the server reports success, opens AnswerActivity with the parsed questions, while the
 * back button closes the screen. Each fetch creates its own progress dialog, shown when the
 * request starts and dismissed both after parsing and when the request ends.
 */
package com.fendetro.zs119.chongqing.activity;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.QuestionResponseBean;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class GameStartActivity extends LanbeliaBaseActivity {

	private Intent targetIntent;
	private Button btn;
	private Button back_btn;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void initView() {
		setContentView(R.layout.game_start_layout);
		btn = (Button) findViewById(R.id.btn);
		back_btn = (Button) findViewById(R.id.back_btn);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getQuestions();

			}
		});
		back_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

	}

	private void getQuestions() {
		final ProgressDialogUtil dialogUtil = new ProgressDialogUtil(mContext);
		RequestParams strParams = new RequestParams();
		strParams.put("key", "0");
		strParams.put("configid", "1");
		// Region sent along with config id 1; the KlXfActivity request to the same URL leaves this
		// field out.
		strParams.put("addr", "重庆");

		asyncHttpClient.post(UrlUtil.getExamUrl(), strParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						LogUtil.i("cxm", "contttttttt==" + response);
						// The raw response is written to getQuestions.txt in the external storage
						// root before parsing, whatever its content.
						PublicUtil.saveDatatoLocalFile(response, Environment.getExternalStorageDirectory() + "/getQuestions.txt");
						QuestionResponseBean bean = new QuestionResponseBean();
						if (!TextUtils.isEmpty(response)) {
							try {
								JSONObject job = new JSONObject(response);
								bean.parseJSON(job);
								// A result of 1 starts answering and 0 shows the server's
								// errormeg; any other value, an empty response or a parse
								// exception does nothing beyond dismissing the dialog.
								if (1 == bean.result) {
									goStartDati(bean);
								} else if (bean.result == 0) {
									ToastAlone.show(mContext,
											bean.errormeg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						dialogUtil.dismissProgressDialog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogUtil.dismissProgressDialog();
						ToastAlone.show(mContext,
								"加载失败，请检查网络");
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
	private void goStartDati(QuestionResponseBean questions) {
		Intent intent = new Intent(mContext, AnswerActivity.class);
		// The parsed bean is handed over as the "questions" extra.
		intent.putExtra("questions", questions);
		startActivity(intent);
	}
}
