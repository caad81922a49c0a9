/*
 * Lists the user's collected items read from the local database. Tapping an item opens
 * NewsDetails_NewActivity with that item's newId as the "newsId" extra. The title bar's right
 * button switches edit mode on and off. In edit mode the adapter shows delete controls and the
 * button icon changes from edit to save. The left button closes the screen.
 */
package com.fendetro.zs119.chongqing.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.lanbelia.android.utils.LogUtil;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.adapter.CollectsAdapter;
import com.fendetro.zs119.chongqing.bean.CollectSimpleBean;
import com.fendetro.zs119.chongqing.db.DBUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;

import java.util.ArrayList;

public class CollectsActivity extends LanbeliaBaseActivity {

	private TitleLayout collect_title;
	private ListView collect_list;
	private CollectsAdapter collectsAdapter;
	/**
	 * Matches whether the adapter is showing delete controls. Only the right title button changes
	 * it.
	 */
	private boolean isEdit = false;
	/**
	 * Stays null if the database returns nothing.
	 */
	private ArrayList<CollectSimpleBean> mAllCollects = null;

	@Override
	protected void initView() {
		setContentView(R.layout.collects_activity);
		collect_list = (ListView) findViewById(R.id.collect_list);
		collect_title = (TitleLayout) findViewById(R.id.collect_title);
	}

	@Override
	protected void initData() {
		collect_title.setTitleName("我的收藏");
		collect_title.setLeft1Show(true);
		collect_title.setLeft1(R.drawable.back_selector);
		collect_title.setRight1Show(true);
		collect_title.setRight1(R.drawable.person_edit_selector);
		
		collectsAdapter = new CollectsAdapter(mContext);
		collect_list.setAdapter(collectsAdapter);
		
		// The items are read once here. Nothing else on this screen reloads them.
		mAllCollects = DBUtil.getAllCollects(mContext);
		LogUtil.i("cxm", "CollectsActivity--"+mAllCollects);
		// A null or empty result skips setData, so the adapter keeps the state it had after it was
		// built.
		if (mAllCollects != null && !mAllCollects.isEmpty()) {
			collectsAdapter.setData(mAllCollects);
		}
	}

	@Override
	protected void setListener() {
		collect_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read from the adapter, not from mAllCollects, so the position
				// matches the rows actually shown.
				CollectSimpleBean simpleBean = (CollectSimpleBean) collectsAdapter.getItem(position);
				String newId = simpleBean.getNewId();
				Intent inte = new Intent();
				inte.setClass(mContext, NewsDetails_NewActivity.class);
				inte.putExtra("newsId", newId);
				mContext.startActivity(inte);
			}
		});

		collect_title.setLeft1Listener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		collect_title.setRight1ClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// notifyDataSetChanged redraws the rows so the delete controls appear or vanish at
				// once. The flag flips last, so each tap moves to the other mode.
				if (!isEdit) {
					collectsAdapter.setDeleteShow(true);
					collect_title.setRight1(R.drawable.person_save_selector);
					collectsAdapter.notifyDataSetChanged();
					isEdit = true;
				} else {
					collectsAdapter.setDeleteShow(false);
					collect_title.setRight1(R.drawable.person_edit_selector);
					collectsAdapter.notifyDataSetChanged();
					isEdit = false;
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
	}
}
