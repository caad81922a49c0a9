/*
 * Shows a paged list of news items for one issue. Pages are fetched by POST with type "4", a start
 * offset, the address and the issue id taken from the intent. Gson parses each response into
 * BaseDataBean<IspostionBaseBean>, and a result of "1" counts as success. Returned items are
 * sorted by newid, largest first, and then replace or extend both beanDatas and the adapter.
 * Pulling down reloads from offset 0, and pulling up requests from the current item count. Tapping
 * a row opens NewsDetails_NewActivity with that item's newid as "newsId".
 */
package com.fendetro.zs119.chongqing.activity.xfzx;

import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.NewsDetails_NewActivity;
import com.fendetro.zs119.chongqing.adapter.XfzkAdapter;
import com.fendetro.zs119.chongqing.bean.BaseDataBean;
import com.fendetro.zs119.chongqing.bean.IspostionBaseBean;
import com.fendetro.zs119.chongqing.bean.NewsBeanData;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 消防专刊期刊
 */
public class XfzkQkActivity extends LanbeliaBaseActivity {

	private TitleLayout xfzk_title;
	private PullToRefreshListView pull_refresh_list;
	private ListView listview;
	private XfzkAdapter adapter;

	/**
	 * Taken from the "issue_id" intent extra and sent as the "issue" parameter of every request.
	 * It becomes null if the extra is absent.
	 */
	private String mIssue_id = "";
	/**
	 * Holds items in the same order as they are handed to the adapter, so a tapped row can be
	 * mapped back to its item.
	 */
	private ArrayList<NewsBeanData> beanDatas;

	@Override
	protected void initView() {
		setContentView(R.layout.xfzk_qk_layout);
		xfzk_title = (TitleLayout) findViewById(R.id.xfzk_title);
		pull_refresh_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		listview = pull_refresh_list.getRefreshableView();
	}

	@Override
	protected void initData() {
		xfzk_title.setTitleName(R.string.xfzk_title);
		xfzk_title.setLeft1Show(true);
		xfzk_title.setLeft1(R.drawable.selector_btn_back);

		beanDatas = new ArrayList<NewsBeanData>();
		mIssue_id = getIntent().getStringExtra("issue_id");
		adapter = new XfzkAdapter(mContext, imageLoader);
		listview.setAdapter(adapter);
		getXfzkInfo(0);
	}

	/**
	 * start is the item offset. A value of 0 loads the first page and replaces the list, and any
	 * other value appends the returned page.
	 */
	private void getXfzkInfo(final int start) {
		// A new dialog is made for each request. It is shown in onStart and dismissed in onFinish,
		// and also in onFailure.
		final ProgressDialogUtil dialogUtil = new ProgressDialogUtil(mContext);
		RequestParams strParams = new RequestParams();
		strParams.put("type", "4");
		strParams.put("start", "" + start);
		strParams.put("addr", "重庆");
		strParams.put("issue", mIssue_id);
		LogUtil.i("cxm", "XfzkQk---" + UrlUtil.getNewsUrl() + strParams);
		asyncHttpClient.post(UrlUtil.getNewsUrl(), strParams,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(String response) {
						LogUtil.i("cxm", "XfzkQk---" + response);
						Gson gson = new Gson();
						BaseDataBean<IspostionBaseBean> result = null;
						Type cvbType = new TypeToken<BaseDataBean<IspostionBaseBean>>() {
						}.getType();
						try {
							// A malformed body is caught here and leaves result null, which leads
							// to the failure toast below.
							result = gson.fromJson(response, cvbType);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// Only a result field equal to "1" is treated as success. Any other value,
						// or a body that could not be parsed, shows the loading-failure toast and
						// keeps the current list.
						if (result != null && "1".equals(result.getResult())) {
							IspostionBaseBean ispostionBaseBean = result
									.getData();
							ArrayList<NewsBeanData> newsBeanDatas = ispostionBaseBean
									.getNews();
							setNewsData(start, newsBeanDatas);
						} else {
							ToastAlone.show(mContext, R.string.loading_fail);
						}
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
						// Runs after both success and failure, ending the pull-to-refresh
						// animation that started the request.
						pull_refresh_list.onRefreshComplete();
						dialogUtil.dismissProgressDialog();
						super.onFinish();
					}
				});
	}

	/**
	 * 设置要闻数据
	 * 
	 * @param newBeanDatas
	 */
	private void setNewsData(int start, ArrayList<NewsBeanData> newBeanDatas) {
		// 对数据按newid从大到小排序
		if (newBeanDatas != null) {
			// Sorts by newid parsed as an integer, largest first, so ids "7", "30", "12" become
			// 30, 12, 7. The comparator never returns 0. A newid that is not a number throws
			// NumberFormatException out of the response callback.
			Collections.sort(newBeanDatas, new Comparator<NewsBeanData>() {

				@Override
				public int compare(NewsBeanData lhs, NewsBeanData rhs) {
					return Integer.parseInt(lhs.newid) > Integer
							.parseInt(rhs.newid) ? -1 : 1;
				}
			});

			// With start 0 the old items are cleared first, so a pull-down refresh replaces the
			// list. Later pages are appended in their own sorted order, so the list is sorted only
			// within each page. A null list skips all of this.
			if (start == 0) {
				beanDatas.clear();
				beanDatas.addAll(newBeanDatas);
				adapter.setData(newBeanDatas);
			} else {
				beanDatas.addAll(newBeanDatas);
				adapter.addData(newBeanDatas);
			}
		}
	}

	@Override
	protected void setListener() {
		xfzk_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		pull_refresh_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 更新近刷新时间
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// Update the LastUpdatedLabel
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);

						getXfzkInfo(0);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The next offset is the adapter's current count. For example, after 20
						// items are shown the request asks for start 20.
						getXfzkInfo(adapter.getCount());

					}
				});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Taps are ignored while nothing has loaded.
				if (!beanDatas.isEmpty()) {
					// Subtracting one skips the header row that the pull-to-refresh list places at
					// position 0, so position 1 opens beanDatas index 0.
					NewsBeanData newsBeanData = beanDatas.get(position - 1);
					String newId = newsBeanData.newid;
					Intent intent = new Intent();
					intent.putExtra("newsId", newId);
					intent.setClass(mContext, NewsDetails_NewActivity.class);
					mContext.startActivity(intent);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {

	}

}
