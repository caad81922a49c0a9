/*
 * Shows a pull-to-refresh list of news of type 3, with an optional recommended item in a header
 * banner, and reports time on screen as an analytics event. initView inflates the views, and
 * initData wires the header and adapter. initData then fills the list at once from rows cached by
 * DBUtil and calls getNews(0) for fresh data. getNews posts a paged request and passes the parsed
 * recommended item and list to setNewsData, which sorts them, shows or hides the banner, and
 * replaces or appends rows. beanDatas mirrors the adapter rows so clicks can map positions back to
 * items, and picId holds the id the banner opens.
 */
package com.fendetro.zs119.chongqing.activity.klxf;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.fendetro.zs119.chongqing.adapter.XfzsInfoAdapter;
import com.fendetro.zs119.chongqing.bean.BaseDataBean;
import com.fendetro.zs119.chongqing.bean.IspostionBaseBean;
import com.fendetro.zs119.chongqing.bean.NewsBeanData;
import com.fendetro.zs119.chongqing.db.DBUtil;
import com.fendetro.zs119.chongqing.util.DateUtil;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * @description : 动漫学堂
 */
public class DmxtActivity extends LanbeliaBaseActivity {
	private static String tag = "动漫学堂DmxtActivity";
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private DisplayImageOptions options;

	private TitleLayout law_title;
	private XfzsInfoAdapter adapter;
	private ProgressDialogUtil dialogUtil;
	/**
	 * Rows shown under the banner, kept in step with the adapter by setNewsData; item clicks index
	 * into this list.
	 */
	private ArrayList<NewsBeanData> beanDatas;
	private String limit = "10";
	private View headerView;
	private TextView pic_title;
	private ImageView main_pic;
	/**
	 * News id opened when the banner image is tapped; while empty the tap does nothing. Set from
	 * the cached or fetched recommended item.
	 */
	private String picId = "";
	private RelativeLayout header_layout;//如果没有轮播数据则隐藏轮播头
	/**
	 * Set at each resume, so every onPause reports the time since the last resume.
	 */
	private long start_time;
	private long end_time;

	@Override
	protected void initView() {
		setContentView(R.layout.lawinfo_layout);
		MobclickAgent.onEvent(mContext, "DongManXueTang");
		start_time = System.currentTimeMillis();
		dialogUtil = new ProgressDialogUtil(this);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		law_title.setVisibility(View.VISIBLE);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);

		// Inflated without a parent; initData adds it as a list header and setListener attaches
		// the banner click to main_pic, so both rely on initView having run first.
		headerView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_header, null);
		pic_title = (TextView) headerView.findViewById(R.id.pic_title);
		main_pic = (ImageView) headerView.findViewById(R.id.main_pic);
		header_layout = (RelativeLayout)headerView.findViewById(R.id.header_layout);
	}

	@Override
	protected void onPause() {
		// Elapsed milliseconds since the last resume are converted by DateUtil.msTos and sent as the
		// value of the DongManXueTang event.
		end_time = System.currentTimeMillis();
		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("length", "动漫学堂");
		LogUtil.w("cxm", "length=="+(int)((end_time-start_time)));
		MobclickAgent.onEventValue(mContext, "DongManXueTang", map_value, DateUtil.msTos((end_time-start_time)));
		super.onPause();
	}
	@Override
	protected void initData() {

		law_title.setTitleName("动漫学堂");
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		beanDatas = new ArrayList<NewsBeanData>();
		actualListView = mPullRefreshListView.getRefreshableView();
		// The header is added before setAdapter, as older ListView versions require; it then
		// occupies a list position ahead of the adapter's items, which the item click offset
		// accounts for.
		actualListView.addHeaderView(headerView);
		adapter = new XfzsInfoAdapter(this, imageLoader, spUtil);
		actualListView.setAdapter(adapter);

		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.big_pic_default)
				.showImageOnFail(R.drawable.big_pic_default).cacheOnDisc()
				.build();

		// Cached rows flagged "yes" become the banner (the last one wins if there are several),
		// and the rest go to the list; with no flagged row setNewsData hides the header. This
		// cached view stays until getNews(0) succeeds and replaces it.
		ArrayList<NewsBeanData> lawInfos = DBUtil.getComicInfos(mContext);
		if (!lawInfos.isEmpty()) {
			ArrayList<NewsBeanData> beansData = new ArrayList<NewsBeanData>();
			int size = lawInfos.size();
			LogUtil.i("cxm", "size-------" + size);
			NewsBeanData isRecommend = null;
			for (int i = 0; i < size; i++) {
				NewsBeanData beanData = lawInfos.get(i);

				if ("yes".equals(beanData.getIsRecommend())) {
					isRecommend = beanData;
					picId = beanData.getNewid();
				} else {
					beansData.add(beanData);
				}

			}
			setNewsData(0, isRecommend, beansData);
		}

		getNews(0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		start_time = System.currentTimeMillis();
		// Rebinds the adapter to beanDatas on every resume, so the list shows whatever setNewsData
		// last stored there.
		adapter.setData(beanDatas);
	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		main_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(picId)) {
					Intent intent = new Intent();
					intent.putExtra("newsId", picId);
					intent.setClass(mContext, NewsDetails_NewActivity.class);
					mContext.startActivity(intent);
				}
			}
		});

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(label);
						// Pull-down reloads the first page, which replaces the rows and rewrites
						// the cache.
						getNews(0);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up requests the next page, using the adapter's current item count
						// as the start offset.
						getNews(adapter.getCount());
					}
				});

		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				if (!beanDatas.isEmpty()) {
					LogUtil.i("cxm", "OnitemClick--position=" + position);
					// Positions 0 and 1 are treated as header rows, so list position 2 maps to
					// beanDatas index 0; taps on a header or past the end return early.
					int index = position - 2;
					if (index < 0 || index >= beanDatas.size()) {
						return;
					}
					NewsBeanData newsBeanData = beanDatas.get(index);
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

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Shows the banner when isPostion is non-null and hides it otherwise. It then sorts
	 * newBeanDatas in place; for start 0 it replaces beanDatas and the adapter data, and for any
	 * other start it appends to both. A null list leaves the rows untouched.
	 */
	private void setNewsData(int start, NewsBeanData isPostion,
			ArrayList<NewsBeanData> newBeanDatas) {
		
		if (isPostion!=null) {
			header_layout.setVisibility(View.VISIBLE);
			pic_title.setText(isPostion.getTitle());
			picId = isPostion.getNewid();
			imageLoader.displayImage(isPostion.getPic(), main_pic, options);
		}else{
			header_layout.setVisibility(View.GONE);
		}

		if (newBeanDatas!=null) {
			// Orders by listorder descending, then by newid descending. For example, listorder "5"
			// comes before "3", and with equal listorder "2" the item with newid "10" comes before
			// "7". Both fields must hold decimal integers, since Integer.parseInt throws
			// otherwise.
			Collections.sort(newBeanDatas, new Comparator<NewsBeanData>() {

				@Override
				public int compare(NewsBeanData lhs, NewsBeanData rhs) {
					int lhs_order = Integer.parseInt(lhs.listorder);
					int rhs_order = Integer.parseInt(rhs.listorder);

					if (lhs_order > rhs_order) {
						return -1;
					} else if (lhs_order < rhs_order) {
						return 1;
					} else {
						if (Integer.parseInt(lhs.newid) > Integer
								.parseInt(rhs.newid)) {
							return -1;
						} else {
							return 1;
						}
					}
				}
			});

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

	/**
	 * Requests up to 20 items starting at offset start. The handler's onStart and onFinish hooks
	 * show and hide the progress dialog and end the pull-to-refresh animation.
	 */
	private void getNews(final int start) {
		RequestParams strParams = new RequestParams();
		strParams.put("userid", "1");
		strParams.put("type", "3");
		strParams.put("start", start + "");
		strParams.put("limit", "20");
		strParams.put("addr", "重庆");
		LogUtil.i(tag, UrlUtil.getNewsUrl());
		asyncHttpClient.post(UrlUtil.getNewsUrl(), strParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						LogUtil.i("cxm", "LawInfo---" + response);
						Gson gson = new Gson();
						BaseDataBean<IspostionBaseBean> result = null;
						Type cvbType = new TypeToken<BaseDataBean<IspostionBaseBean>>() {
						}.getType();
						try {
							// Malformed JSON is only printed, leaving result null so the failure
							// toast below is shown.
							result = gson.fromJson(response, cvbType);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (result != null) {
							if ("1".equals(result.getResult())) {
								IspostionBaseBean ispostionBaseBean = result.getData();
								// The recommended item is flagged "yes" before caching, so
								// initData can tell it apart from the list rows when it reads the
								// cache back.
								NewsBeanData recommendData = ispostionBaseBean.getIspostion();
								if (recommendData !=null) {
									recommendData.setIsRecommend("yes");
								}								
								ArrayList<NewsBeanData> newsBeanDatas = ispostionBaseBean.getNews();
								// The empty notice appears only for a first page with an empty,
								// non-null list and no recommended item.
								if(start==0 && newsBeanDatas!=null)
									if (newsBeanDatas.isEmpty()&&recommendData==null) {
										ToastAlone.show(mContext, "暂无数据");
									}
								if (start==0) {//首次发起请求刷新界面；保存首页数据到本地数据库
									DBUtil.addComicInfo(mContext, recommendData);
									DBUtil.addComicInfos(mContext, newsBeanDatas);
								}
								setNewsData(start, recommendData, newsBeanDatas);
							} else {
								ToastAlone.show(mContext, R.string.loading_fail);
							}
						} else {
							ToastAlone.show(mContext, R.string.loading_fail);
						}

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
						// onFinish follows both success and failure, so the refresh indicator and
						// dialog are cleared either way.
						mPullRefreshListView.onRefreshComplete();
						LogUtil.i(tag, "onFinish()");
						dialogUtil.dismissProgressDialog();
						super.onFinish();
					}

				});

	}
}
