/*
 * Shows a pull-to-refresh list of news with a featured picture header, first from rows cached in
 * the local database and then from a POST to the news URL with type "1". initView must run before
 * initData, and initData before setListener, because each uses views or fields the earlier one
 * assigns. getNews parses the reply with Gson, writes only start-0 pages to the database, and
 * passes the featured item and the rows to setNewsData. setNewsData fills the header and either
 * replaces or appends rows in both beanDatas and the adapter. picId links setNewsData and the
 * header click handler, and start_time links onCreateView and onResume to the duration reported in
 * onPause.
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
import com.fendetro.zs119.chongqing.adapter.LawInfomationAdapter;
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
 * @Description:消防要闻
 */
public class QgxfFragment extends LanbeliaBaseFragment{
	
	private TitleLayout law_title;
	private PullToRefreshListView mPullRefreshListView;
	
	private LawInfomationAdapter adapter;
	/**
	 * Sent as the limit parameter of every news request; pull-up paging moves start by the
	 * adapter's count, not by this value.
	 */
	private String limit = "10";
	private ListView actualListView;
	/**
	 * The rows shown below the headers, kept in step with the adapter by setNewsData; the item
	 * click handler indexes into it.
	 */
	private ArrayList<NewsBeanData> beanDatas;
	private View rootView;
	private View headerView;
	private ImageView main_pic;
	private TextView pic_title;
	/**
	 * Newid of the featured item that the header picture opens; while it is empty, taps on the
	 * picture do nothing.
	 */
	private String picId = "";
	private RelativeLayout header_layout;
	private  DisplayImageOptions options;
	private ProgressDialogUtil dialogUtil;
	
	/**
	 * Wall-clock milliseconds; onPause passes end_time minus start_time through DateUtil.msTos as
	 * the event value.
	 */
	private long start_time;
	private long end_time;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lawinfo_layout, null,false);
		LogUtil.w("cxm", "QgxfFragment---onCreateView");
		MobclickAgent.onEvent(mContext, "XiaoFangYaoWen");
		// Start of the visit interval, set again on each resume; onPause reports end_time minus
		// this value.
		start_time = System.currentTimeMillis();
		return rootView;
	}

	
	@Override
	protected void initView() {
		law_title = (TitleLayout)rootView.findViewById(R.id.law_title);
		mPullRefreshListView = (PullToRefreshListView)rootView.findViewById(R.id.pull_refresh_list);
		// Inflated apart from rootView so initData can attach it to the list as a header view.
		headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_header, null);
		pic_title = (TextView) headerView.findViewById(R.id.pic_title);
		main_pic = (ImageView)headerView.findViewById(R.id.main_pic);
		header_layout = (RelativeLayout) headerView.findViewById(R.id.header_layout);
		
	
		
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.w("cxm", "QgxfFragment---onDestroyView");
	}
	
	@Override
	public void onPause() {
		// Sends the same event id as onCreateView, now with a "length" attribute and the visit
		// duration as its value.
		end_time = System.currentTimeMillis();
		Map<String,String> map_value = new HashMap<String,String>();
		map_value.put("length", "消防要闻");
		MobclickAgent.onEventValue(mContext , "XiaoFangYaoWen", map_value, DateUtil.msTos(end_time-start_time));
		super.onPause();
		LogUtil.w("cxm", "QgxfFragment---onPause");
	}
	
	@Override
	protected void initData() {
		dialogUtil = new ProgressDialogUtil(getActivity());
		beanDatas = new ArrayList<NewsBeanData>();
		actualListView = mPullRefreshListView.getRefreshableView();
		// Added before setAdapter, which older Android versions require for header views; false
		// keeps the header from being selectable.
		actualListView.addHeaderView(headerView, null, false);
		
		adapter = new LawInfomationAdapter(mContext, imageLoader,spUtil);
		actualListView.setAdapter(adapter);
		// Shows big_pic_default when the featured picture has no URI or fails to load, and caches
		// loaded pictures on disk.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.big_pic_default)
		.showImageOnFail(R.drawable.big_pic_default)
		.cacheOnDisc()
		.build();
		
		// Cached rows fill the list before the network answers. A row flagged "yes" becomes the
		// header and the rest become list items; if several are flagged, the last one wins.
		ArrayList<NewsBeanData> lawInfos = DBUtil.getLawInfos(mContext);
		if (!lawInfos.isEmpty()){
			ArrayList<NewsBeanData> beansData= new ArrayList<NewsBeanData>();
			int size = lawInfos.size();
			LogUtil.i("cxm", "size-------"+ size);
			NewsBeanData  isRecommend=null;
			for(int i=0; i<size; i++){
				NewsBeanData beanData = lawInfos.get(i);
				if ("yes".equals(beanData.getIsRecommend())){
					isRecommend = beanData;
					picId=beanData.getNewid();
				}else{
					beansData.add(beanData);
				}
			}
			// Start 0 makes setNewsData replace the rows instead of appending them.
			setNewsData(0, isRecommend, beansData);
		}
		// Requests the first page even when cached rows are shown; a successful reply replaces
		// them.
		getNews(0);
		
		
		
	}
	@Override
	public void onResume() {
		LogUtil.v("cxm", "QgxfFrag------Onresume");
		super.onResume();
		start_time = System.currentTimeMillis();
		// Hands the adapter the fragment's accumulated rows on every resume.
		adapter.setData(beanDatas);
	}
	
	@Override
	protected void setListener() {
		main_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(picId)){
					Intent intent = new Intent();
					intent.putExtra("newsId", picId);
					intent.setClass(mContext, NewsDetails_NewActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Stamps the pull header with the current date and time before reloading from
				// start 0.
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getNews(0);
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The next page starts at the adapter's count; for example, after 20 rows the
				// request sends start "20".
				getNews(adapter.getCount());
			}

		});
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Clicks that arrive before any rows are loaded are ignored.
				if (!beanDatas.isEmpty()){
					LogUtil.i("cxm", "OnitemClick--position="+position);
					// 减去下拉刷新头部和图片头部
					NewsBeanData newsBeanData = beanDatas.get(position-2);
					// Passed under the same "newsId" extra key as the header picture click.
					String newId = newsBeanData.newid;
					Intent intent = new Intent ();
					intent.putExtra("newsId", newId);
					
					intent.setClass(mContext, NewsDetails_NewActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		
	}


	/**
	 * When isPostion is non-null, shows the header with its title and picture and sets picId from
	 * it; when null, hides the header and leaves picId as it was. A null newBeanDatas leaves the
	 * rows untouched; otherwise the list is sorted in place before use.
	 */
	private void setNewsData(int start,NewsBeanData isPostion,ArrayList<NewsBeanData> newBeanDatas){
		if (isPostion!=null){
			header_layout.setVisibility(View.VISIBLE);
			pic_title.setText(isPostion.getTitle());
			picId = isPostion.getNewid();
			imageLoader.displayImage(isPostion.getPic(), main_pic, options);
		}else{
			header_layout.setVisibility(View.GONE);
		}
		
		if (newBeanDatas != null) {
			// 按 listorder 降序，相同时按 newid 降序
			Collections.sort(newBeanDatas, new Comparator<NewsBeanData>() {
            
				@Override
				public int compare(NewsBeanData lhs, NewsBeanData rhs) {		
					// Parses listorder and newid as ints on each comparison. For example, orders 5
					// and 3 put the 5 first; two items of order 5 with ids 12 and 9 put 12 first.
					int result = -1;
					int lhs_order = Integer.parseInt(lhs.listorder);
					int rhs_order = Integer.parseInt(rhs.listorder);
				    if(lhs_order > rhs_order)
				        result =-1;
				    else if(lhs_order < rhs_order)
				        result = 1;
				    else if(Integer.parseInt(lhs.newid) > Integer.parseInt(rhs.newid))
				        result =-1;
				    else
				    	result=1;
				    return result;
				}
		});
			// Start 0 drops earlier rows from both beanDatas and the adapter; any other start
			// appends the page to both, so click positions keep matching beanDatas.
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
	 *  @Description:新闻接口的调用
	 */
	private void getNews(final int start) {
		// Posts userid, type "1", the start offset, limit and addr as form parameters; onStart and
		// onFinish show and dismiss the progress dialog around the call.
		RequestParams strParams = new RequestParams();
			strParams.put("userid", "1");
			strParams.put("type", "1");
			strParams.put("start", start + "");
			strParams.put("limit", limit);
			strParams.put("addr", "重庆");
		asyncHttpClient.post(UrlUtil.getNewsUrl(), strParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				LogUtil.i("cxm", "LawInfo---"+response);
				Gson gson = new Gson();
				BaseDataBean<IspostionBaseBean> result = null;
				Type cvbType = new TypeToken<BaseDataBean<IspostionBaseBean>>() {}.getType();
				try {
					// On a JsonSyntaxException result stays null, which leads to the loading_fail
					// toast below.
					result = gson.fromJson(response,cvbType);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// Success needs a parsed body whose result is not "0" and whose code is "200";
				// anything else shows loading_fail.
				if (result != null && !"0".equals(result.getResult())) {
					if ("200".equals(result.getCode())) {
						IspostionBaseBean ispostionBaseBean = result.getData();
						NewsBeanData recommendData = ispostionBaseBean.getIspostion();
						if (recommendData!=null){
							// Marking the featured item "yes" before it is stored lets initData
							// pick it out of the cache as the header.
							recommendData.setIsRecommend("yes");
						}
						ArrayList<NewsBeanData> newsBeanDatas = ispostionBaseBean.getNews();
						if (start == 0 && (newsBeanDatas != null && newsBeanDatas.isEmpty())) {
						}
						// Only first-page replies go to the database; later pages are shown but
						// not stored.
						if (start == 0) { // -------------------->保存数据
							DBUtil.addLawInfo(mContext, recommendData);
							DBUtil.addLawInfos(mContext, newsBeanDatas);
						}
						setNewsData(start,recommendData,newsBeanDatas);
					} 
					else {
						ToastAlone.show(mContext, R.string.loading_fail);
					}
				} else {
					ToastAlone.show(mContext, R.string.loading_fail);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The toast here reports a network failure, apart from the loading_fail message
				// used for bad replies.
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
				// Ends the pull animation once the request completes, whether it succeeded or
				// failed.
				mPullRefreshListView.onRefreshComplete();
				dialogUtil.dismissProgressDialog();
				super.onFinish();
			}
		});
	}
	

}
