/*
 * Gives every screen the same start: onCreate fills the shared helper fields, then calls initView,
 * initData and setListener in that order. A subclass can therefore use spUtil and the HTTP client
 * in any of those steps, but must set its layout in initView before it looks up views. Each
 * activity gets its own AsyncHttpClient, while the image loader is the library singleton.
 * Subclasses must also supply onClick.
 */
package com.fendetro.zs119.chongqing;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Activity基类：设置公共字段后依次调用 initView → initData → setListener，布局由子类在 initView 中设置
 */
public abstract class LanbeliaBaseActivity extends FragmentActivity implements View.OnClickListener {

	protected Activity mContext;
	protected SharedPreferencesUtil spUtil;
	protected AsyncHttpClient asyncHttpClient;
	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		spUtil = SharedPreferencesUtil.getInstance(getApplicationContext());
		asyncHttpClient = new AsyncHttpClient();
		imageLoader = ImageLoader.getInstance();
		initView();
		initData();
		setListener();
	}

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();
}
