/*
 * Shows the details of one announcement, passed in by the caller as a Serializable GgtzBean under
 * the "bean" extra. The bean is flattened with bean2List into rows for GgtzDetailListAdapter. The
 * title bar's back button closes the screen.
 */
package com.fendetro.zs119.chongqing.activity.ggtz;

import android.view.View;
import android.widget.ListView;

import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.adapter.GgtzDetailListAdapter;
import com.fendetro.zs119.chongqing.bean.GgtzBean;
import com.fendetro.zs119.chongqing.view.TitleLayout;

/**
 * 公告通知详情
 * 
 */
public class GgtzDetailActivity extends LanbeliaBaseActivity {

	private TitleLayout law_title;
	private GgtzBean bean;
	private ListView ggzt_detail_listview;
	private GgtzDetailListAdapter mAdapter;

	@Override
	protected void initView() {
		setContentView(R.layout.ggtz_activity_detail);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		ggzt_detail_listview = (ListView) findViewById(R.id.ggzt_detail_listview);
	}

	@Override
	protected void initData() {
		// The caller must supply the "bean" extra: if it is absent this is null, and the bean2List
		// call below throws.
		bean = (GgtzBean) getIntent().getSerializableExtra("bean");
		mAdapter = new GgtzDetailListAdapter(mContext);
		ggzt_detail_listview.setAdapter(mAdapter);
		mAdapter.setData(bean.bean2List());
		law_title.setTitleName("公告通知");
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GgtzDetailActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {

	}

}
