/*
 * Shows a fire-training menu with a title bar, a back button and two tappable rows: the first
 * opens GameStartActivity, and the second opens YyJdWebPageLoader with an "xf_type" extra. It also
 * holds getQuestions. That method posts fixed key and configid parameters to the exam URL and
 * saves the raw reply to a file on external storage. It then parses the reply into a
 * QuestionResponseBean and hands it to AnswerActivity through goStartDati. setListener uses the
 * views found in initView, so initView must run first.
 */
package com.fendetro.zs119.chongqing.activity;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.klxf.YyJdWebPageLoader;
import com.fendetro.zs119.chongqing.bean.QuestionResponseBean;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.json.JSONObject;

public class XFPXActivity extends LanbeliaBaseActivity {
	private Intent launchIntent;
	private TitleLayout law_title;
	private RelativeLayout xfzspx_rl_01,xfzspx_rl_02;

	@Override
	protected void initView() {
		setContentView(R.layout.xfpx_layout);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		law_title.setTitleName("消防培训");
		law_title.setLeft1Show(true);
		law_title.setRight1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		
		xfzspx_rl_01 = (RelativeLayout) findViewById(R.id.xfzspx_rl_01);
		xfzspx_rl_02 = (RelativeLayout) findViewById(R.id.xfzspx_rl_02);

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				XFPXActivity.this.finish();
			}
		});
		xfzspx_rl_01.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//手机小游戏界面
				launchIntent = new Intent();
				launchIntent.setClass(XFPXActivity.this.mContext, GameStartActivity.class);
				startActivity(launchIntent);
				
			}
		});
		xfzspx_rl_02.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new Intent is built on each click, so the extra and target class set on the
				// shared field by an earlier click never carry over.
				launchIntent = new Intent();
				launchIntent.putExtra("xf_type", "预约辖区内消防中队培训");
				launchIntent.setClass(XFPXActivity.this.mContext, YyJdWebPageLoader.class);
				startActivity(launchIntent);
				
			}
		});
	}

	/**
	 * 获取问题列表信息
	 */
	private void getQuestions() {
		// This is final so the anonymous handler below can show and dismiss it: onStart shows it,
		// and both onSuccess and onFinish dismiss it.
		final ProgressDialogUtil dialogUtil = new ProgressDialogUtil(mContext);
		RequestParams strParams = new RequestParams();
		strParams.put("key", "0");
		strParams.put("configid", "1");
		asyncHttpClient.post(UrlUtil.getExamUrl(), strParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				LogUtil.i("cxm", "contttttttt==" + content);
				// 保存json到本地
				PublicUtil.saveDatatoLocalFile(content,
						Environment.getExternalStorageDirectory() + "/getQuestions.txt");
				// The bean is created before the emptiness check. With empty content nothing is
				// parsed or shown, and only the dialog is dismissed.
				QuestionResponseBean bean = new QuestionResponseBean();
				if (!TextUtils.isEmpty(content)) {
					try {
						JSONObject job = new JSONObject(content);
						bean.parseJSON(job);
						// Only result 1 opens the answer screen, and result 0 shows the server's
						// errormeg. Any other value, for example 2, does nothing visible.
						if (1 == bean.result) {
							goStartDati(bean);
						} else if (bean.result == 0) {
							ToastAlone.show(mContext, bean.errormeg);
						}
					} catch (Exception e) {
						// A JSON or parse error is only printed. The catch sits inside onSuccess,
						// so the dismiss after it still runs.
						e.printStackTrace();
					}
				}
				dialogUtil.dismissProgressDialog();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dialogUtil.dismissProgressDialog();
				ToastAlone.show(mContext, "加载失败，请检查网络");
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
	 * 进入到答题界面
	 * 
	 * @param questions
	 */
	private void goStartDati(QuestionResponseBean questions) {
		Intent intent = new Intent(mContext, AnswerActivity.class);
		// putExtra accepts this object only as Serializable or Parcelable, so AnswerActivity reads
		// it back under the same "questions" key.
		intent.putExtra("questions", questions);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
	}

}
