/*
 * Shows the user's person-addressed messages in a pull-to-refresh list, fetched from the
 * person-info URL and held by the inner adapter. onResume and pull-down reload from offset 0, and
 * pull-up asks for the rows after the ones already shown. Every request goes through
 * getPersonInfo, whose reply handler decides whether to replace or append rows. The fields start,
 * limit_count and tempIndex are shared between the listeners and that handler. Tapping a row opens
 * NotifyPersonInfoActivity with the row's id under "msgId".
 */
package com.fendetro.zs119.chongqing.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseFragment;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.InfoBean_Person;
import com.fendetro.zs119.chongqing.bean.PersonInfoBean;
import com.fendetro.zs119.chongqing.receiverac.NotifyPersonInfoActivity;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;

public class PersonInfoFragment extends LanbeliaBaseFragment{
	private static final String TAG= "PersonInfoFragment";
	private View rootView;
	private PullToRefreshListView person_list;
	private ListView person_listView;
	private ProgressDialogUtil dialogUtil;
	private InfoPersonAdapter infoPersonAdapter;
	/**
	 * Offset of the next request; each caller sets it just before calling getPersonInfo, which
	 * reads it at once.
	 */
	private int start=0;
	/**
	 * Rows asked for by a pull-down or pull-up.
	 */
	private int limit=10;
	/**
	 * Rows asked for when onResume reloads from 0, so that reload covers every page loaded so far.
	 * It starts at limit, grows by limit after each appended page and falls back to limit after a
	 * pull-down. Example: two appended pages make it 30, so returning to the screen requests start
	 * 0, limit 30.
	 */
	private int limit_count = 0;
	/**
	 * Adapter index of the last tapped row.
	 */
	private int tempIndex = 0;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.info_person_layout, null);
		return rootView;
	}
	
	@Override
	protected void initView() {
		person_list = (PullToRefreshListView)rootView.findViewById(R.id.person_list);
		// The adapter and item clicks are set on this inner ListView; the refresh listener stays
		// on the wrapper.
		person_listView = person_list.getRefreshableView();
	}
	
	@Override
	protected void initData() {
		dialogUtil = new ProgressDialogUtil(getActivity());
		infoPersonAdapter = new InfoPersonAdapter(getActivity());
		// Before any reply arrives, a resume reload asks for exactly one page.
		limit_count = limit;
		person_listView.setAdapter(infoPersonAdapter);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		start = 0;
		// Runs on first show and on each return to the fragment, for example after
		// NotifyPersonInfoActivity closes. Passing false makes the request use limit_count, so the
		// list is rebuilt at its loaded length.
		getPersonInfo(false);
	}

	@Override
	protected void setListener() {
		person_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				start = 0;
				getPersonInfo(true);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The next page starts right after the rows already held; for example, 20 rows
				// shown gives start 20.
				start = infoPersonAdapter.getCount();
				getPersonInfo(true);
			}
		});
		
		person_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Log.v("cxm", "position=="+position);
				// The code treats position 0 as the refresh header row ahead of the data, so
				// position - 1 is the adapter index.
				PersonInfoBean personInfoBean=infoPersonAdapter.getItem(position-1);
				if(personInfoBean != null){
					tempIndex=position-1;
					Intent itent = new Intent();
					itent.putExtra("msgId", personInfoBean.getId());
					itent.setClass(mContext, NotifyPersonInfoActivity.class);
					mContext.startActivity(itent);
				}
			}
		});
	}
	

	private void getPersonInfo(final boolean isFreshPush) {
		// The reply is placed by the start it was asked with, not by the start a later call set.
		final int pageStart = start;
		RequestParams strParams = new RequestParams();
		strParams.put("userId", spUtil.getUserId());
		strParams.put("devicetoken", spUtil.getRegisterIMEI());// 移动设备唯一标识
		strParams.put("start", start+"");
		// Pull gestures ask for one page, while the resume reload asks for limit_count rows to
		// rebuild all pages in one request.
		if(isFreshPush){
			strParams.put("limit", limit+"");
		}else{
			strParams.put("limit", limit_count+"");
		}
		LogUtil.i(TAG, UrlUtil.getPersonInfoUrl());
		asyncHttpClient.post(UrlUtil.getPersonInfoUrl(),
				strParams, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						Type cvbType = null;
						Gson gson = new Gson();
						InfoBean_Person infoBean_Person = null;
						// An empty body is dropped without any message.
						if(!TextUtils.isEmpty(response)){
							LogUtil.i("cxm", response);
							cvbType = new TypeToken<InfoBean_Person>() {}.getType();
							try {
								infoBean_Person = gson.fromJson(response , cvbType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							if(infoBean_Person != null){
								LogUtil.v("cxm", infoBean_Person.toString());
							}
							// A reply that fails to parse or has result 0 shows the load-failure
							// toast and leaves the rows unchanged.
							if(infoBean_Person == null || infoBean_Person.getResult()==0){
								ToastAlone.show(mContext, R.string.loading_fail);
								return;
							}
							ArrayList<PersonInfoBean> infoBeans = infoBean_Person.getData();
							if(infoBeans!=null){
								if(pageStart == 0){
									// Only a pull-down shrinks the resume size back to one page; a
									// resume reload keeps it.
									if(isFreshPush){
										limit_count = limit;
									}
									// An empty first page clears the old rows.
									infoPersonAdapter.setData(infoBeans);
								}else{
									// Once the rows shown reach the reply's total, the page is
									// dropped with a finished toast. Otherwise it is appended and
									// limit_count grows by one page. Example: with a total of 25,
									// having 20 rows shown appends the page, while having 30 shown
									// does not.
									if(infoPersonAdapter.getCount()>=infoBean_Person.getTotal()){
										ToastAlone.show(mContext, "数据加载完毕");
									}else{
										limit_count+=limit;
										infoPersonAdapter.addData(infoBeans);
										if(!isFreshPush){
											person_listView.setSelection(tempIndex);
										}
									}
								}
							}
						}
						
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogUtil.dismissProgressDialog();
						LogUtil.i(TAG, content);
						ToastAlone.show(mContext,  "加载失败，请检查网络");
						super.onFailure(error, content);
					}

					@Override
					public void onStart() {
						dialogUtil.showProgressDialog();
						LogUtil.i(TAG, "onStart()");
						super.onStart();
					}

					@Override
					public void onFinish() {
						dialogUtil.dismissProgressDialog();
						LogUtil.i(TAG, "onFinish()");
						// onFinish runs after either outcome, so the pull indicator is reset
						// whether the load succeeded or failed.
						person_list.onRefreshComplete();
						super.onFinish();
					}

				});

	}
	
	/**
	 * Holds the message rows in a LinkedList; setData replaces them and addData appends, and both
	 * redraw the list.
	 */
	class InfoPersonAdapter extends BaseAdapter{
		private Context mContext;
		private LinkedList<PersonInfoBean> dataList;
		public InfoPersonAdapter(Context context) {
			super();
			this.mContext = context;
			dataList = new LinkedList<PersonInfoBean>();
		}
		
		public void addData(ArrayList<PersonInfoBean> outDataList){
			// A null page is ignored.
			if(outDataList != null){
				this.dataList.addAll(outDataList);
				this.notifyDataSetChanged();
			}
		}
		
		public void setData(ArrayList<PersonInfoBean> inDataList){
			// A null page is ignored; an empty one clears the list.
			if(inDataList == null){
				return;
			}
			dataList.clear();
			dataList.addAll(inDataList);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public PersonInfoBean getItem(int arg0) {
			return dataList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			// The id is simply the row position.
			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			PersonInfoBean personItem = dataList.get(position);
			ViewHolder holder;
			// A new row view is inflated only when none is passed in for reuse. Its child views
			// are cached in a ViewHolder tag, so reused rows skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.info_person_adapter, null);
				holder = new ViewHolder();
				holder.status_img = (ImageView) convertView.findViewById(R.id.status_img);
				holder.title_text = (TextView) convertView.findViewById(R.id.title_text);
				holder.type_text = (TextView) convertView.findViewById(R.id.type_text);
				holder.from_text = (TextView) convertView.findViewById(R.id.from_text);
				holder.date_text = (TextView) convertView.findViewById(R.id.date_text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (personItem != null) {
				String read=personItem.getRead();
				// A read value of "1" shows the read icon and "0" the unread one; any other value
				// leaves the image as it was.
				if ("1".equals(read)) {
					holder.status_img.setImageResource(R.drawable.tangkuang_icon_yidu);//已读
				} else if ("0".equals(read)) {
					holder.status_img.setImageResource(R.drawable.tangkuang_icon_weidu);//未读
				}
				// The bean's title fills type_text and its content fills title_text.
				holder.type_text.setText(personItem.getTitle());
				holder.title_text.setText(personItem.getContent());
				holder.from_text.setText("来自："+personItem.getUsername());
				// The date is set only when a creation time is present, formatted by PublicUtil
				// with the pattern yyyy.MM.dd.
				if (!TextUtils.isEmpty(personItem.getCreatetime())) {
					holder.date_text.setText(PublicUtil.TimeStamp2Date(
							personItem.getCreatetime(), "yyyy.MM.dd"));
				}

			}

			return convertView;
		}
		
		private class ViewHolder{
			ImageView status_img;
			TextView title_text;
			TextView type_text;
			TextView from_text;
			TextView date_text;
		}
	}
}
