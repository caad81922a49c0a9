/*
 * Fragment counterpart of the activity base: helpers are set in onAttach, before the view exists,
 * and the three init steps run in onActivityCreated, after onCreateView, so subclasses can find
 * their views through getView(). The support library calls onActivityCreated again whenever the
 * fragment's view is recreated, so the three steps run once per view, not once per fragment.
 */
package com.fendetro.zs119.chongqing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragment基类：公共字段在 onAttach 中设置，视图创建后（onActivityCreated）依次调用 initView → initData → setListener
 */
public abstract class LanbeliaBaseFragment extends Fragment {

	protected Activity mContext;
	protected SharedPreferencesUtil spUtil;
	protected AsyncHttpClient asyncHttpClient;
	protected ImageLoader imageLoader;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		spUtil = SharedPreferencesUtil.getInstance(activity.getApplicationContext());
		// A new client is created on every attach.
		asyncHttpClient = new AsyncHttpClient();
		imageLoader = ImageLoader.getInstance();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
		setListener();
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();
}
