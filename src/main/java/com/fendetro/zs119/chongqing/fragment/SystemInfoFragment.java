/*
 * Shows system messages in a pull-to-refresh list, ten rows per request to the system-info URL,
 * held by an InfoSystemAdapter. initData requests the first page, pull-down reloads from offset 0,
 * and pull-up asks from the adapter's current row count. The reply handler in getSystemInfo parses
 * the body into infoBean_System and keeps its rows in infoBean. It then replaces or extends the
 * adapter's rows, or shows a toast when a page comes back empty.
 */
package com.fendetro.zs119.chongqing.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseFragment;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.adapter.InfoSystemAdapter;
import com.fendetro.zs119.chongqing.bean.InfoBean;
import com.fendetro.zs119.chongqing.bean.InfoBean_System;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class SystemInfoFragment extends LanbeliaBaseFragment {
	private static final String TAG = "SystemInfoFragment";
	/**
	 * Page size, sent as the "limit" parameter.
	 */
	private static final String LIMIT = "10";
	private View rootView;
	private PullToRefreshListView system_list;
	private ListView system_listView;
	private ProgressDialogUtil dialogUtil;
	/**
	 * Last parsed reply; each non-empty response overwrites it or sets it to null.
	 */
	private InfoBean_System infoBean_System;
	private InfoSystemAdapter infoSystemAdapter;
	/**
	 * Rows of the last reply, reassigned by each parsed response.
	 */
	private ArrayList<InfoBean> infoBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.info_system_layout, null, false);
		return rootView;
	}

	@Override
	protected void initView() {
		system_list = (PullToRefreshListView) rootView
				.findViewById(R.id.system_list);
		system_listView = system_list.getRefreshableView();
	}

	@Override
	protected void initData() {
		infoBean_System = new InfoBean_System();
		infoBean = new ArrayList<InfoBean>();
		dialogUtil = new ProgressDialogUtil(getActivity());
		// The request is sent before the adapter exists. Its callbacks are posted back to this
		// thread and run after this method returns, by which time infoSystemAdapter is set.
		getSystemInfo(0);
		infoSystemAdapter = new InfoSystemAdapter(getActivity());
		system_listView.setAdapter(infoSystemAdapter);
	}

	@Override
	protected void setListener() {
		system_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (infoBean != null) {
					// Clears the last fetched page held in infoBean before reloading from offset
					// 0.
					infoBean.clear();
				}
				getSystemInfo(0);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Asks for rows after those shown; for example, 10 rows shown gives start 10.
				getSystemInfo(infoSystemAdapter.getCount());
			}

		});

	}

	/**
	 * The start value is both the request offset and, inside the handler, the sign of a reload: 0
	 * means the page replaces the rows.
	 */
	private void getSystemInfo(final int start) {
		RequestParams strParams = new RequestParams();
		strParams.put("limit", LIMIT);
		strParams.put("start", start + "");
		LogUtil.i(TAG, UrlUtil.getSystemInfoUrl());
		asyncHttpClient.post(UrlUtil.getSystemInfoUrl(), strParams,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String response) {
						LogUtil.i(TAG, response);
						Gson gson = new Gson();
						if (!TextUtils.isEmpty(response)) {
							// A body that is not the reply (an error page, or one that parses to
							// null) counts as a failed load; the list is left as it was.
							try {
								infoBean_System = gson.fromJson(response,
										InfoBean_System.class);
							} catch (JsonSyntaxException e) {
								infoBean_System = null;
							}
							if (infoBean_System == null) {
								ToastAlone.show(mContext, R.string.loading_fail);
								return;
							}
							infoBean = infoBean_System.getData();
							if (infoBean == null || infoBean.isEmpty()) {
								// A refresh that finds no rows clears the old ones.
								if (start == 0) {
									infoSystemAdapter.clearItem();
								}
								// With no rows in the reply, this test reduces to count > 0. Rows
								// still shown means the end was reached; none means there are no
								// messages. Example: a pull-up with 20 rows shown gives the
								// finished toast, while an empty refresh clears the list to 0 and
								// gives the no-messages toast.
								if (infoSystemAdapter.getCount() > (infoBean == null ? 0 : infoBean
										.size())) {
									ToastAlone.show(getActivity(), "数据加载完毕");
								} else {
									ToastAlone.show(getActivity(), "暂无消息");
								}
							} else {
								// A start of 0 replaces the shown rows with the new page.
								if (start == 0) {
									infoSystemAdapter.clearItem();
								}
								infoSystemAdapter.addItem(infoBean);
							}
						}
						// A parse failure returns before this line and relies on onFinish to close
						// the dialog.
						dialogUtil.dismissProgressDialog();
						super.onSuccess(response);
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
						super.onStart();
					}

					@Override
					public void onFinish() {
						dialogUtil.dismissProgressDialog();
						// Runs after success or failure, so the pull indicator is reset either
						// way.
						system_list.onRefreshComplete();
						super.onFinish();
					}

				});

	}

}
