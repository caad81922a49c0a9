/*
 * News list page that shows one recommended item as a picture header above a pull-to-refresh list
 * of ordinary items. initData first fills the page from the local database cache, then requests
 * the first page from the server. getNews posts the paging request and, on success, hands the
 * recommended item and the list to setNewsData, which sorts the items and either replaces or
 * appends them. beanDatas mirrors what the adapter shows so item clicks can find the news id, and
 * picId holds the header item's id for picture clicks. Time on the page, measured from create or
 * resume until pause, is reported to analytics.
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
 * @ClassName: HqtbFragment
 */
public class HqtbFragment extends LanbeliaBaseFragment {
	private DisplayImageOptions options;
	private ImageView main_pic;
	private TextView pic_title;
	private PullToRefreshListView mPullRefreshListView;
	private ListView actualListView;
	private RelativeLayout header_layout;
	private View headerView;
	/**
	 * Page size sent with every request; pull-up paging asks for the next block of this many
	 * items.
	 */
	private String limit = "10";
	private View rootView;
	private LawInfomationAdapter adapter;
	private ProgressDialogUtil dialogUtil;
	private TitleLayout law_title;
	private ArrayList<NewsBeanData> beanDatas;
	/**
	 * News id of the recommended header item; while it is empty, a click on the picture does
	 * nothing.
	 */
	private String picId = "";
	private long start_time;
	private long end_time;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.lawinfo_layout, null, false);
		LogUtil.w("cxm", "HqtbFragment--onCreateView");
		MobclickAgent.onEvent(mContext, "BaoGuangTai");
		// Starts the time-on-page measurement (again on each resume). onPause reports the elapsed
		// time from here, converted by DateUtil.msTos.
		start_time = System.currentTimeMillis();
		return rootView;
	}
	
	@Override
	public void onPause() {
		LogUtil.w("cxm", "HqtbFragment--onPause");
		end_time = System.currentTimeMillis();
		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("length", "曝光台");
		MobclickAgent.onEventValue(mContext, "BaoGuangTai", map_value, DateUtil.msTos(end_time - start_time));
		super.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.w("cxm", "HqtbFragment--onDestroy");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LogUtil.w("cxm", "HqtbFragment--onDestroyView");
	}

	@Override
	protected void initView() {
		law_title = (TitleLayout) rootView.findViewById(R.id.law_title);
		mPullRefreshListView = (PullToRefreshListView) rootView
				.findViewById(R.id.pull_refresh_list);
		headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_header, null);
		
		pic_title = (TextView) headerView.findViewById(R.id.pic_title);
		main_pic = (ImageView) headerView.findViewById(R.id.main_pic);
		header_layout = (RelativeLayout) headerView.findViewById(R.id.header_layout);
	}

	@Override
	protected void initData() {
		dialogUtil = new ProgressDialogUtil(getActivity());
		beanDatas = new ArrayList<NewsBeanData>();
		actualListView = mPullRefreshListView.getRefreshableView();
		// Added with isSelectable false, so tapping the header row fires no item click; the
		// picture inside it handles its own click.
		actualListView.addHeaderView(headerView, null, false);
		adapter = new LawInfomationAdapter(mContext,imageLoader,spUtil);
		actualListView.setAdapter(adapter);
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.big_pic_default)
				.showImageOnFail(R.drawable.big_pic_default).cacheOnDisc()
				.build();
		
		
		// Cached items are split by their isRecommend flag. The item marked "yes" becomes the
		// header (if several are marked, the last one wins) and the rest go to the list, passed as
		// start 0 so they replace any content. getNews(0) then reloads from the server whatever
		// the cache held.
		ArrayList<NewsBeanData> lawInfos = DBUtil.getBaoguangNews(mContext);
		if (!lawInfos.isEmpty()) {
			ArrayList<NewsBeanData> beansData = new ArrayList<NewsBeanData>();
			int size = lawInfos.size();
			LogUtil.i("cxm", "size-------"+size);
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
	public void onResume() {
		LogUtil.v("cxm", "QgxfFrag------Onresume");
		super.onResume();
		// Restarts the time measurement so onPause reports each resume-to-pause span on its own.
		// The adapter is then rebound to beanDatas, which holds the items loaded so far.
		start_time = System.currentTimeMillis();
		adapter.setData(beanDatas);
	}

	@Override
	protected void setListener() {
		main_pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (! TextUtils.isEmpty(picId)) {
					Intent intent = new Intent();
					intent.putExtra("newsId", picId);
					intent.setClass(mContext,NewsDetails_NewActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(mContext,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down restarts at offset 0, so setNewsData replaces the list; pull-up asks
				// from adapter.getCount(), so the next page is appended.
				getNews(0); 

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				getNews(adapter.getCount()); 

			} 
		});
		actualListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!beanDatas.isEmpty()) {
					LogUtil.i("cxm","OnitemClick--position="+position);
					// position counts the rows placed above the news items in the list view,
					// headerView among them. Subtracting 2 maps the row to its index in beanDatas.
					NewsBeanData newsBeanData = beanDatas.get(position-2);
					String newId = newsBeanData.newid;
					Intent intent = new Intent();
					intent.putExtra("newsId", newId);
					intent.setClass(mContext,NewsDetails_NewActivity.class);
					mContext.startActivity(intent);
				}
			}
		});
	} 

	/**
	 * 为界面填充数据，无论网络是否可用，都得走这个方法
	 * 
	 * @param isPostion
	 *            推荐新闻，头部
	 * @param newBeanDatas
	 *            正常新闻
	 */
	private void setNewsData(int start, NewsBeanData isPostion,ArrayList<NewsBeanData> newBeanDatas) {

		// A null recommended item hides the header but leaves picId as it was.
		if (null != isPostion) {
			header_layout.setVisibility(View.VISIBLE);
			pic_title.setText(isPostion.getTitle());
			picId = isPostion.getNewid();
			imageLoader.displayImage(isPostion.getPic(), main_pic, options);
		} else {
			header_layout.setVisibility(View.GONE);
		}

		if (newBeanDatas != null) {
			// Sorts by listorder descending, then by newid descending, both parsed as ints. For
			// listorder "5" against "3" the 5 comes first; with equal listorder, newid "12" comes
			// before "9".
			Collections.sort(newBeanDatas, new Comparator<NewsBeanData>() {
				@Override
				public int compare(NewsBeanData lhs, NewsBeanData rhs) {
					int lhs_order = Integer.parseInt(lhs.listorder);
					int rhs_order = Integer.parseInt(rhs.listorder);
					if (lhs_order > rhs_order)
						return -1;
					else {
						if (lhs_order < rhs_order) {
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
				}
			});
			// Offset 0 replaces the contents of both beanDatas and the adapter; any other offset
			// appends. Either way beanDatas stays in step with the rows for click lookups. A null
			// list leaves both untouched.
			if (start==0) {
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
	 * 获取新闻
	 */
	private void getNews(int start) {
		// The userid, type and addr values are the same on every request; start is the item offset
		// and limit the page size.
		RequestParams strParams = new RequestParams();
		strParams.put("userid", "1");
		strParams.put("type", "5");
		strParams.put("start", start + "");
		strParams.put("limit", limit);
		strParams.put("addr", "重庆");
		
		String url = UrlUtil.getNewsUrl();
	
		asyncHttpClient.post(url, strParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				LogUtil.i("cxm", "LawInfo---" + response);
				Gson gson = new Gson();
				BaseDataBean<IspostionBaseBean> result = null;

				Type cvbType = new TypeToken<BaseDataBean<IspostionBaseBean>>() {
				}.getType();
				// Malformed JSON is logged and leaves result null. It then falls through to the
				// loading_fail toast, as a non-200 code or a result of "0" does.
				try {
					result = gson.fromJson(response, cvbType);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				if (result != null && !"0".equals(result.getResult())
						&& "200".equals(result.getCode())) {
					IspostionBaseBean ispostionBaseBean = result.getData();
					// The recommended item is flagged "yes" before caching, so that the cache
					// split in initData on a later start picks it out as the header again.
					NewsBeanData recommendData = ispostionBaseBean.getIspostion();
					if (recommendData != null) {// 如果返回的数据为空则说明没有推荐新闻
						recommendData.setIsRecommend("yes");
					}
					ArrayList<NewsBeanData> newsBeanDatas = ispostionBaseBean.getNews();
					if(start == 0 && newsBeanDatas != null && newsBeanDatas.isEmpty()){
					}
					
					// Only a first-page response is written to the cache, so the cache holds the
					// top of the list rather than later pages.
					if (start == 0) {
						DBUtil.addBaoguangNew(mContext, recommendData);
						DBUtil.addBaoguangNews(mContext, newsBeanDatas);
					}
					
					setNewsData(start,recommendData, newsBeanDatas);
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
				// Runs after either outcome, ending the pull-to-refresh animation and dismissing
				// the progress dialog.
				mPullRefreshListView.onRefreshComplete();
				dialogUtil.dismissProgressDialog();
				super.onFinish();
			}
		});
	}
}
