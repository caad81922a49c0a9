/*
 * Shows the reviewed answers of one finished quiz. initData reads the result id and the answer
 * timestamp from the Intent, formats the timestamp for display and sets up the title bar; wenxi
 * then posts the result id to the review endpoint. The JSON reply is mapped with Gson into a
 * ReviewBean, whose data list feeds the adapter of pai_hang_list. A progress dialog covers the
 * request and is dismissed in every completion callback.
 */
package com.fendetro.zs119.chongqing.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.adapter.AnswerKanDaAnAdapter;
import com.fendetro.zs119.chongqing.bean.ReviewBean;
import com.fendetro.zs119.chongqing.bean.ReviewBeanData;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 查看答案的页面
 * 
 */
public class AnswerKanDaAnActivity extends LanbeliaBaseActivity {
	private static String tag = "AnswerKanDaAnActivity";


	/** 显示答题时间 */
	private TextView answer_time;
	
	private TitleLayout kanDaAn_title;
	/** 显示筛选后的数据 */
	private ListView pai_hang_list;
	/** 答题结果的 id，用于请求答案 */
	private String resultid;
	private AnswerKanDaAnAdapter mAdapter;

	private ProgressDialogUtil dialogUtil;

	@Override
	public void onClick(View v) {
		
	}

	@Override
	protected void initView() {
		setContentView(R.layout.answer_kandaan_layout);
		dialogUtil = new ProgressDialogUtil(this);
		kanDaAn_title = (TitleLayout) findViewById(R.id.kan_da_an_title);
		answer_time = (TextView) findViewById(R.id.answer_time);
		pai_hang_list = (ListView) findViewById(R.id.pai_hang_list);
	}

	@Override
	protected void initData() {
		// dati_time is a timestamp string, shown as year-month-day hours:minutes.
		String time = PublicUtil.TimeStamp2Date(
				getIntent().getStringExtra("dati_time"), "yyyy-MM-dd HH:mm");
		//初始化标题栏
		kanDaAn_title
				.setTitleName(getResources().getString(R.string.kan_da_an_title_name));
		kanDaAn_title.setTitleColor(getResources().getColor(R.color.color_white));
		kanDaAn_title.setLeft1Show(true);
		kanDaAn_title.setLeft1(R.drawable.selector_btn_back);
		kanDaAn_title.setRight1Show(false);
		
		answer_time.setText(time);
		mAdapter = new AnswerKanDaAnAdapter(this);

		// Must be read before wenxi runs, since wenxi sends it as the request's only parameter.
		resultid = getIntent().getStringExtra("resultid");
		wenxi();
	}

	@Override
	protected void setListener() {
		kanDaAn_title.setLeft1Listener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				onBackClick(v);
			}
			
		});
		kanDaAn_title.setRight1ClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			}
			
		});
				
	}

	public void onBackClick(View view) {
		finish();
	}

	/**
	 * Reports RESULT_OK to the caller before closing, unlike onBackClick, which closes without
	 * setting a result.
	 */
	public void onDaTiClick(View view) {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Fetches and displays the review list. An empty reply, or a reply without data, leaves the
	 * list without an adapter.
	 */
	private void wenxi() {
		final RequestParams params = new RequestParams();
		LogUtil.v("cxm", "resultid=" + resultid);
		params.put("resultid", resultid);
		asyncHttpClient.post(UrlUtil.getReviewExamUrl(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						// The raw reply is also passed to LogUtil.msg2File under the name
						// KanDaAn.txt.
						LogUtil.msg2File("", "KanDaAn.txt", content,
								LogUtil.ShowStatic.SAVE);
						LogUtil.i("cxm", "kandaan=" + content);
						ReviewBean mKanDaAnBean = new ReviewBean();
						if (!TextUtils.isEmpty(content)) {
							Gson gson = new Gson();
							mKanDaAnBean = gson.fromJson(content, ReviewBean.class);
							ArrayList<String> str = new ArrayList<String>();
							ArrayList<ReviewBeanData> mData = mKanDaAnBean.getData();
							if (mData != null) {
								// The adapter is attached to the list only after the parsed rows
								// have been added to it.
								mAdapter.addData(mData);
								
								pai_hang_list.setAdapter(mAdapter);
							}
						}
						dialogUtil.dismissProgressDialog();
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogUtil.dismissProgressDialog();
						LogUtil.i(tag, content);
						ToastAlone.show(mContext, "加载失败，请检查网络");
						super.onFailure(error, content);
					}

					@Override
					public void onStart() {
						dialogUtil.showProgressDialog();
						LogUtil.i(tag, "onStart()");
						super.onStart();
					}

					@Override
					public void onFinish() {
						dialogUtil.dismissProgressDialog();
						LogUtil.i(tag, "onFinish()");
						super.onFinish();
					}

				});

	}

}
