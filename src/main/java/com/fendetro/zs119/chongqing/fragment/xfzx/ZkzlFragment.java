/*
 * Shows a pull-to-refresh list of issues, with a clickable banner for a recommended item added as
 * a list header. initData first shows whatever DBUtil has cached, then calls getNews(0). Pulling
 * down repeats getNews(0), and pulling up calls getNews with the adapter's current row count as
 * the offset. Each successful response goes through setNewsData, which refreshes the banner, sorts
 * the page, and then either replaces or extends both beanDatas and the adapter. beanDatas holds
 * the same rows as the adapter, so item clicks and onResume can read from it.
 */
package com.fendetro.zs119.chongqing.fragment.xfzx;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.fendetro.zs119.chongqing.LanbeliaBaseFragment;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.NewsDetails_NewActivity;
import com.fendetro.zs119.chongqing.activity.xfzx.XfzkQkActivity;
import com.fendetro.zs119.chongqing.adapter.ZlzkAdapter;
import com.fendetro.zs119.chongqing.bean.BaseDataBean;
import com.fendetro.zs119.chongqing.bean.RecommenedZlzkBeanData;
import com.fendetro.zs119.chongqing.bean.ZlzkBeanData;
import com.fendetro.zs119.chongqing.bean.ZlzkFirbean;
import com.fendetro.zs119.chongqing.db.DBUtil;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ZkzlFragment extends LanbeliaBaseFragment{

	private View rootView;
	private TitleLayout law_title;
	private PullToRefreshListView mPullRefreshListView;

	private ListView actualListView;
	/**
	 * Rows in display order, kept in step with the adapter; item clicks index into it, and
	 * onResume hands it back to the adapter.
	 */
	private ArrayList<ZlzkBeanData> beanDatas;
	private ProgressDialogUtil dialogUtil; 
	private ZlzkAdapter adapter;
	private String limit = "10";
	private ImageView main_pic;
	private TextView pic_title;
	private RelativeLayout header_layout;
	private DisplayImageOptions options;
	private View headerView;
	
	/**
	 * Recommendation behind the banner; it is loaded from the cache first and overwritten by every
	 * successful response, even one that carries none.
	 */
	private RecommenedZlzkBeanData mRecomZlzkBean;
	/**
	 * Id of the recommended item; it stays empty until a recommendation is shown, and while it is
	 * empty, banner taps do nothing.
	 */
	private String picId = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView =inflater.inflate(R.layout.lawinfo_layout, null, false);
		return rootView;
	}

	@Override
	protected void initView() {

		law_title=(TitleLayout)rootView.findViewById(R.id.law_title);
		mPullRefreshListView=(PullToRefreshListView)rootView.findViewById(R.id.pull_refresh_list);
		// The header is inflated once here and reused for every refresh, so setNewsData only has
		// to update its views.
		headerView= LayoutInflater.from(mContext).inflate(R.layout.layout_header, null);
		pic_title=(TextView)headerView.findViewById(R.id.pic_title);
		main_pic=(ImageView)headerView.findViewById(R.id.main_pic);
		header_layout =(RelativeLayout)headerView.findViewById(R.id.header_layout);
	}

	@Override
	protected void initData() {
		law_title.setTitleName(getResources().getString(R.string.lawinfo_title_name));
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		
		dialogUtil = new ProgressDialogUtil(getActivity());
		beanDatas = new ArrayList<ZlzkBeanData>();
		actualListView = mPullRefreshListView.getRefreshableView();
		// Added before setAdapter so the list wraps it as a header; passing false for isSelectable
		// keeps it out of item clicks.
		actualListView.addHeaderView(headerView, null, false);
		adapter = new ZlzkAdapter(mContext,imageLoader,spUtil);
		actualListView.setAdapter(adapter);
		
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.big_pic_default)
		.showImageOnFail(R.drawable.big_pic_default).cacheOnDisc()
		.build();
		
		// Cached rows and the cached recommendation are shown at once so the screen is not blank
		// while getNews(0) runs; with an empty cache, only the request fills the list.
		ArrayList<ZlzkBeanData> lawInfos = DBUtil.getZlzks(mContext);
		mRecomZlzkBean = DBUtil.getRecommendZlzk(mContext);
		if(!lawInfos.isEmpty()){
			// Copied into a fresh list because setNewsData sorts its argument in place and, for
			// start 0, hands that same list to the adapter.
			ArrayList<ZlzkBeanData> beansData = new ArrayList<ZlzkBeanData>();
			int size = lawInfos.size();
			LogUtil.i("cxm", "size-------"+size);
			for(int i=0;i<size;i++){
				ZlzkBeanData beanData = lawInfos.get(i);
				beansData.add(beanData);
			}
			setNewsData(0, beansData);
		}
		getNews(0);
	}

	@Override
	public void onResume() {
		LogUtil.v("cxm", "SnywFrag------Onresume");
		super.onResume();
		// Hands beanDatas back to the adapter on every resume, so the rows shown match the list
		// that item clicks read from.
		adapter.setData(beanDatas);
	}

	@Override
	protected void setListener() {
		main_pic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!TextUtils.isEmpty(picId)){
					Intent intent = new Intent();
					intent.putExtra("newsId", picId);
					intent.putExtra("type", "1");
					intent.setClass(mContext, NewsDetails_NewActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						mContext, System
						.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
						| DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy()
				.setLastUpdatedLabel(label);
				// A pull-down always reloads the first page, which replaces all rows and rewrites
				// the cache.
				getNews(0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A pull-up uses the number of rows already loaded as the offset: with 10 rows
				// shown, the request asks for start=10 and the result is appended.
				getNews(adapter.getCount());
			}
		});

		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!(beanDatas.isEmpty())) {
					// Offset 2 skips the pull-to-refresh list's own header and the header added in
					// initData. With one header fewer, the wrong issue opens; with one more, the
					// last row throws. Both headers are unselectable, so they never reach here.
					ZlzkBeanData newsBeanData = beanDatas.get(position-2);
					Intent intent = new Intent();
					intent.putExtra("issue_id", newsBeanData.getIssue_id());
					intent.setClass(mContext, XfzkQkActivity.class);
					mContext.startActivity(intent);
				}
			}

		});
		
	}
	
	
	private void setNewsData(int start,ArrayList<ZlzkBeanData> newBeanDatas){
		// The banner is only updated when a recommendation exists; a null leaves it as it was.
		if(mRecomZlzkBean!=null){
			header_layout.setVisibility(View.VISIBLE);
			pic_title.setText(mRecomZlzkBean.getTitle());
			picId = mRecomZlzkBean.getNew_id();
			imageLoader.displayImage(mRecomZlzkBean.getNew_pic(), main_pic, options);
		}
		
		if(newBeanDatas!=null){
			// Sorts the page in place with the highest numeric issue_id first: ids 12, 15, 9
			// become 15, 12, 9. Only the page passed in is sorted, so an appended page is not
			// merged with earlier rows. An issue_id that is not a decimal integer makes parseInt
			// throw NumberFormatException.
			Collections.sort(newBeanDatas, new Comparator<ZlzkBeanData>() {
				@Override
				public int compare(ZlzkBeanData lhs, ZlzkBeanData rhs) {
					return (Integer.parseInt(lhs.issue_id)>Integer.parseInt(rhs.issue_id)?-1:1);
				}
			});
			// start 0 marks a fresh first page, whose rows replace everything; any other offset
			// appends.
			if(start==0){
				beanDatas.clear();
				beanDatas.addAll(newBeanDatas);
				adapter.setData(newBeanDatas);
			}else{
				beanDatas.addAll(newBeanDatas);
				adapter.addData(newBeanDatas);
			}
		}
	}

	/**
	 * 新闻的访问接口
	 * 
	 * @param start
	 */
	private void getNews(final int start) {
		// The same request serves the first load, pull-down and pull-up, which differ only in
		// start.
		RequestParams strParams = new RequestParams();
		strParams.put("type", "4");
		strParams.put("start", start+"");
		strParams.put("addr", "重庆");
		LogUtil.i("cxm", "zlzk---"+UrlUtil.getIssues()+strParams);
		asyncHttpClient.post(UrlUtil.getIssues(), strParams, new AsyncHttpResponseHandler() {
									@Override
									public void onSuccess(String response) {
										LogUtil.i("cxm", "zlzk---"+response);
										Gson gson = new Gson();
										BaseDataBean<ZlzkFirbean> result = null;
										Type cvbType = new TypeToken<BaseDataBean<ZlzkFirbean>>() {}.getType();
										try {
											// A malformed body leaves result null, which falls
											// through to the failure toast below.
											result = gson.fromJson(response, cvbType);
										} catch (JsonSyntaxException e) {
											e.printStackTrace();
										}
										// Only a result code of "1" counts as success here.
										if (result != null&& "1".equals(result.getResult())) {
											ZlzkFirbean ispostionBaseBean = result.getData();
											mRecomZlzkBean = ispostionBaseBean.getNews();
											ArrayList<ZlzkBeanData> newsBeanDatas = ispostionBaseBean.getIssue();
											if (start == 0 && newsBeanDatas != null&& newsBeanDatas.isEmpty()) {
												
											}
											// Only first-page responses are written to the cache;
											// appended pages are not.
											if(start==0){
												DBUtil.addRecommenedZlzk(mContext, mRecomZlzkBean);
												DBUtil.addZlzks(mContext, newsBeanDatas);
											}
											setNewsData(start,newsBeanDatas);

										} else {
											ToastAlone.show(mContext,R.string.loading_fail);
										}
									}

									@Override
									public void onFailure(Throwable error,String content) {
										// The dialog is also dismissed in onFinish, which runs
										// after failure as well.
										dialogUtil.dismissProgressDialog();
										ToastAlone.show(mContext, "加载失败，请检查网络");
										super.onFailure(error, content);
									}

									public void onStart() {
										dialogUtil.showProgressDialog();
										super.onStart();
									}

									public void onFinish() {
										// Ends the pull-to-refresh spinner after both success and
										// failure, since the handler calls onFinish in either
										// case.
										mPullRefreshListView.onRefreshComplete();
										dialogUtil.dismissProgressDialog();
										super.onFinish();
									}

								});
	}


}
