/*
 * Lists the current user's hazard shots page by page and opens the detail screen for a tapped row.
 * getBeianList posts userid and a start offset. On success it parses the reply, switches between
 * the list and an empty-state view using totalcount, and passes the page to setNewsData.
 * setNewsData sorts the page, then either replaces or appends to both yhkpBeans and the adapter's
 * own copy. Pull-down reloads from offset 0, and pull-up requests from the number of rows already
 * shown. Visible time between resume and pause is reported to analytics, and the new-shot button
 * switches to the type picker and closes this list.
 */
package com.fendetro.zs119.chongqing.activity.yhkp;

import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.yhkp.view.ReplyView;
import com.fendetro.zs119.chongqing.bean.MyYhkpListBean;
import com.fendetro.zs119.chongqing.bean.MyYhkpListInfoBean;
import com.fendetro.zs119.chongqing.bean.MyYhkpReplyBean;
import com.fendetro.zs119.chongqing.util.DateUtil;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能：隐患拍->我的隐患拍列表
 */

public class MyYhkpListActivity extends LanbeliaBaseActivity {
	private TitleLayout my_yhkp_title;
	private PullToRefreshListView yhkp_pull_list;
	private ListView yhkp_listview;
	private ListAdapter adapter;
	/**
	 * Mirror of the adapter's rows, kept in the same order by setNewsData. The item click reads
	 * rows from here, not from the adapter.
	 */
	private ArrayList<MyYhkpListInfoBean> yhkpBeans;
	private Button btn_new_camera;
	private RelativeLayout rl_null_list;
	/**
	 * start_time marks when the screen last became visible, and onPause measures the span from it.
	 */
	private long start_time, end_time;

	@Override
	protected void initView() {
		setContentView(R.layout.my_yhkp_list);
		MobclickAgent.onEvent(mContext, "WoDeKuaiPai");
		start_time = System.currentTimeMillis();
		my_yhkp_title = (TitleLayout) findViewById(R.id.my_yhkp_title);
		yhkp_pull_list = (PullToRefreshListView) findViewById(R.id.yhkp_pull_list);
		rl_null_list = (RelativeLayout) findViewById(R.id.rl_null_list);
		yhkp_listview = yhkp_pull_list.getRefreshableView();
		btn_new_camera = (Button) findViewById(R.id.btn_new_camera);
	}

	@Override
	 protected void onPause() {
		end_time = System.currentTimeMillis();
		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("length", "我的快拍");
		// The visible span end_time - start_time, in milliseconds, goes through DateUtil.msTos and
		// is reported with the WoDeKuaiPai event. onResume then resets start_time, so each visit
		// is measured on its own.
		MobclickAgent.onEventValue(mContext, "WoDeKuaiPai", map_value, DateUtil.msTos(end_time - start_time));
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		start_time = System.currentTimeMillis();
	}

	@Override
	protected void initData() {
		my_yhkp_title.setLeft1Show(true);
		my_yhkp_title.setLeft1(R.drawable.selector_btn_back);
		my_yhkp_title.setTitleName(R.string.my_yhkp);
		yhkpBeans = new ArrayList<MyYhkpListInfoBean>();
		adapter = new ListAdapter();
		yhkp_listview.setAdapter(adapter);
		// The first load uses offset 0, which takes the replace path in setNewsData.
		getBeianList(0);
	}

	@Override
	protected void setListener() {
		my_yhkp_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		//listView中的下拉刷新和上拉加载
		yhkp_pull_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				getBeianList(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The offset is the number of rows already loaded: with 20 rows shown, start=20 is
				// sent and the reply is appended.
				getBeianList(adapter.getCount());
			}

		});

		btn_new_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent itttv = new Intent();
				itttv.setClass(MyYhkpListActivity.this, YhkpTypeActivity.class);
				startActivity(itttv);
				// Finishing here means this list is not left on the back stack behind the type
				// picker.
				finish();
			}
		});

		yhkp_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is one ahead of the yhkpBeans index in this pull-to-refresh list, so
				// the first row, position 1, reads yhkpBeans.get(0).
				MyYhkpListInfoBean myYhkpListInfoBean = yhkpBeans.get(position - 1);
				Intent intent = new Intent();
				intent.putExtra("shootid", myYhkpListInfoBean.getShootid());
				intent.setClass(mContext, MyYhkpDetailActivity.class);
				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 从网络获取列表数据,start:开始位置
	 */
	private void getBeianList(final int start) {
		RequestParams strParams = new RequestParams();
		strParams.put("userid", spUtil.getUserId());
		// start is sent as a string, and 0 asks for the first page.
		strParams.put("start", start + "");
		LogUtil.v("cxm", "userid=" + spUtil.getUserId() + ",start=" + start);
		final ProgressDialogUtil dialogUtil = new ProgressDialogUtil(mContext);
		asyncHttpClient.post(UrlUtil.getDangerListUrl(), strParams, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				super.onSuccess(response);
				LogUtil.i("cxm", "wocao = " + response);
				Gson gson = new Gson();
				MyYhkpListBean result = null;
				Type cvbType = new TypeToken<MyYhkpListBean>() {
				}.getType();
				try {
					result = gson.fromJson(response, cvbType);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// Here result is an int and only 1 counts as success; a null result means the body
				// did not parse.
				if (result == null || result.getResult() != 1) {
					ToastAlone.show(mContext, R.string.loading_fail);
				} else {
					ArrayList<MyYhkpListInfoBean> myYhkpListInfo = result.getData();
					// totalcount is compared as the string "0". Any other value, including a
					// missing one, shows the list and hides the empty-state view.
					if("0".equals(result.getTotalcount())){
						rl_null_list.setVisibility(View.VISIBLE);
						yhkp_pull_list.setVisibility(View.GONE);
					}else{
						yhkp_pull_list.setVisibility(View.VISIBLE);
						rl_null_list.setVisibility(View.GONE);
					}
					setNewsData(start, myYhkpListInfo);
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
				dialogUtil.dismissProgressDialog();
				// onRefreshComplete stops the pull indicator whether the request succeeded or
				// failed, so the list can be pulled again.
				yhkp_pull_list.onRefreshComplete();
				super.onFinish();
			}
		});
	}

	private void setNewsData(final int start, ArrayList<MyYhkpListInfoBean> newBeanDatas) {
		// A page whose data is null changes nothing, and neither list is touched.
		if (newBeanDatas != null) {
			// 按shootid降序排列
			Collections.sort(newBeanDatas, new Comparator<MyYhkpListInfoBean>() {  
	            public int compare(MyYhkpListInfoBean lhs, MyYhkpListInfoBean rhs) {  
	                // Puts the larger shootid first, comparing ids as integers: "3", "12", "7" are
	                // ordered 12, 7, 3. Only the new page is sorted, so an appended page keeps its
	                // own order after the earlier rows.
	                return Integer.parseInt(lhs.getShootid()) > Integer.parseInt(rhs.getShootid()) ? - 1 : 1;  
	            }  
	        });  
			// start 0 clears and replaces both lists, and any other start appends to both, which
			// keeps yhkpBeans and the adapter's list index-aligned.
			if (start == 0) {
				yhkpBeans.clear();
				yhkpBeans.addAll(newBeanDatas);
				adapter.setData(newBeanDatas);
			} else {
				yhkpBeans.addAll(newBeanDatas);
				adapter.addData(newBeanDatas);
			}
		}
	}

	/**
	 * Holds its own copy of the rows, because setData and addData copy the elements in; clearing
	 * yhkpBeans therefore does not empty the adapter.
	 */
	class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private ArrayList<MyYhkpListInfoBean> list;

		public ListAdapter() {
			inflater = LayoutInflater.from(mContext);
			list = new ArrayList<MyYhkpListInfoBean>();
		}

		public void setData(ArrayList<MyYhkpListInfoBean> list) {
			if (this.list == null) {
				this.list = new ArrayList<MyYhkpListInfoBean>();
			}
			this.list.clear();
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		public void addData(ArrayList<MyYhkpListInfoBean> list) {
			// A null or empty page returns early without calling notifyDataSetChanged.
			if (list == null || list.size() == 0) {
				return;
			}
			if (this.list == null) {
				this.list = new ArrayList<MyYhkpListInfoBean>();
			}
			this.list.addAll(list);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public MyYhkpListInfoBean getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled: a view is inflated only when none is offered, and its ViewHolder is
		 * stored in the tag so later calls skip findViewById.
		 */
		@Override
		public View getView(int position, View converView, ViewGroup parent) {
			ViewHolder viewHodler;
			if (converView == null) {
				converView = inflater.inflate(R.layout.my_yhkp_listitem, null);
				viewHodler = new ViewHolder();
				viewHodler.discrip_text = (TextView) converView.findViewById(R.id.discrip_text);
				viewHodler.item_time_text = (TextView) converView.findViewById(R.id.item_time_text);
				viewHodler.photo_image = (ImageView) converView.findViewById(R.id.photo_image);
				viewHodler.video_image = (ImageView) converView.findViewById(R.id.video_image);
				viewHodler.voice_image = (ImageView) converView.findViewById(R.id.voice_image);
				viewHodler.reply_layout = (LinearLayout) converView.findViewById(R.id.reply_layout);
				converView.setTag(viewHodler);
			} else {
				viewHodler = (ViewHolder) converView.getTag();
			}
			MyYhkpListInfoBean myYhkpListInfoBean = getItem(position);
			String descrip = myYhkpListInfoBean.getDescription();
			// A null description or an empty date clears what the recycled row last showed.
			if (descrip != null) {
				viewHodler.discrip_text.setText(descrip);
			} else {
				viewHodler.discrip_text.setText("");
			}
			String subdate = myYhkpListInfoBean.getSubdate();
			if (subdate != null && !TextUtils.isEmpty(subdate)) {
				String date_time = PublicUtil.TimeStamp2Date(subdate, "yyyy.MM.dd");
				viewHodler.item_time_text.setText(date_time);
			} else {
				viewHodler.item_time_text.setText("");
			}
			
			// A media flag equal to 1 picks the _s icon and any other value picks the _n icon.
			// Both branches set an icon because a recycled row may still show the other one.
			boolean is_audio = myYhkpListInfoBean.getIs_audio() == 1 ? true : false;
			if (is_audio) {
				viewHodler.voice_image.setImageResource(R.drawable.xiangqing_voice_s);
			} else {
				viewHodler.voice_image.setImageResource(R.drawable.xiangqing_voice_n);
			}
			boolean is_img = myYhkpListInfoBean.getIs_image() == 1 ? true : false;
			if (is_img) {
				viewHodler.photo_image.setImageResource(R.drawable.xiangqing_photo_s);
			} else {
				viewHodler.photo_image.setImageResource(R.drawable.xiangqing_photo_n);
			}
			boolean is_video = myYhkpListInfoBean.getIs_video() == 1 ? true : false;
			if (is_video) {
				viewHodler.video_image.setImageResource(R.drawable.xiangqing_video_s);
			} else {
				viewHodler.video_image.setImageResource(R.drawable.xiangqing_video_n);
			}

			ArrayList<MyYhkpReplyBean> replyBeans = myYhkpListInfoBean.getReply();
			if (replyBeans != null && !replyBeans.isEmpty()) {
				// Old reply views are removed first, since a recycled row still holds the previous
				// item's replies. Then one ReplyView is added for each reply's content, in list
				// order.
				viewHodler.reply_layout.removeAllViews();
				int size = replyBeans.size();
				for (int i = 0; i < size; i++) {
					ReplyView replyView = new ReplyView(mContext);
					replyView.setDataString(replyBeans.get(i).getContent());
					viewHodler.reply_layout.addView(replyView);
				}
			} else {
				viewHodler.reply_layout.removeAllViews();
			}
			return converView;
		}

		/**
		 * Caches the row's child views so each rebind reuses them instead of looking them up
		 * again.
		 */
		class ViewHolder {
			TextView discrip_text, item_time_text;
			ImageView photo_image, video_image, voice_image;
			LinearLayout reply_layout;
		}

	}
}
