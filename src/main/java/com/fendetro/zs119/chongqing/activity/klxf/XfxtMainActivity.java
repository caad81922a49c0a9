/*
 * Hosts a two-page pager with a matching two-tab header. selectList, textViewList and tvList are
 * parallel arrays indexed by tab, and selectList holds 0 for the selected tab and 1 for the
 * others. Tab clicks and page swipes both end in setSelectedTitle, which moves the red text and
 * the visible indicator to one tab. selectID records which tab that is, so clicking the current
 * tab again does nothing. The title bar's left button closes the activity.
 */
package com.fendetro.zs119.chongqing.activity.klxf;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.fragment.klxf.XfPeiXunFragment;
import com.fendetro.zs119.chongqing.fragment.klxf.XfZsFragment;
import com.fendetro.zs119.chongqing.view.TitleLayout;

@SuppressLint("ResourceAsColor")
public class XfxtMainActivity extends FragmentActivity {
	
	private int selectID = 0;
	private ViewPager viewPager;
	
	private TitleLayout law_title;
	private RelativeLayout RelativeLayout1,RelativeLayout2,RelativeLayout3,RelativeLayout4;
	private TextView textView1,textView2,textView3,textView4;
	private TextView title_tv_01,title_tv_02,title_tv_03,title_tv_04;
	
	
	private int[] selectList;// 选择状态
	private TextView[] textViewList;
	private TextView[] tvList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xfxt_main_act);
		
		// initLayout must run first, because initData copies the view references into arrays and
		// registers listeners on them; running it earlier would store and use nulls.
		initLayout();
		initData();
	}

	private void initLayout() {
		law_title = (TitleLayout)findViewById(R.id.law_title);
		RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		RelativeLayout2 = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		title_tv_01 = (TextView) findViewById(R.id.title_tv_01);
		title_tv_02 = (TextView) findViewById(R.id.title_tv_02);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}

	private void initData() {
		
		// This must be set before setAdapter, because getCount reads its length, which fixes the
		// pager at two pages; tab 0 starts as the selected one.
		selectList = new int[]{0,1};
		textViewList = new TextView[]{textView1,textView2};
		tvList = new TextView[]{title_tv_01,title_tv_02};
		
		law_title.setTitleName("消防学堂");
		law_title.setLeft1Show(true);
		law_title.setRight1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		
		RelativeLayout1.setOnClickListener(listener);
		RelativeLayout2.setOnClickListener(listener);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(changeListener);
		setListener();
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.RelativeLayout1:
				// A click on the already selected tab is ignored. Otherwise the title is updated
				// and the page is moved, and the resulting onPageSelected calls setSelectedTitle
				// again with the same index, which leaves the state unchanged.
				if (selectID != 0) {
					setSelectedTitle(0);//xml中标示
					viewPager.setCurrentItem(0);//对应fragment的索引
				}
				break;
				
			case R.id.RelativeLayout2:
				if (selectID != 1) {
					setSelectedTitle(1);
					viewPager.setCurrentItem(1);
				}
				break;
				
			default:
				break;
			}
		}
	};

	private FragmentPagerAdapter adapter = new FragmentPagerAdapter(
			getSupportFragmentManager()) {

		@Override
		public int getCount() {
			return selectList.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Positions other than 0 and 1 would return null, but getCount limits the pager to
			// those two.
			Fragment fragment = null;
			switch (position) {
			
			case 0:
				fragment = new XfZsFragment();
				break;
				
			case 1:
				fragment = new XfPeiXunFragment();
				break;

			default:
				break;
			}
			return fragment;
		}
	};

	private ViewPager.SimpleOnPageChangeListener changeListener = new ViewPager.SimpleOnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			setSelectedTitle(position);
		}
	};

	@SuppressLint("ResourceAsColor") 
	private void setSelectedTitle(int position) {
		// Every tab still marked 0 is reset to 1, with its indicator hidden and gray text, before
		// the chosen tab is marked. Example: with selectList {0,1}, setSelectedTitle(1) resets
		// index 0 to 1, then sets index 1 to 0, makes textView2 visible, colors title_tv_02 red
		// and sets selectID to 1.
		for (int i = 0; i < selectList.length; i++) {
			if (selectList[i] == 0) {
				selectList[i] = 1;
				textViewList[i].setVisibility(View.INVISIBLE);
				tvList[i].setTextColor(getResources().getColor(R.color.gray_hd));
			}
		}
		selectList[position] = 0;
		textViewList[position].setVisibility(View.VISIBLE);
		tvList[position].setTextColor(getResources().getColor(R.color.red_hd));
		selectID = position;
	}
	
	/**
	 * 设置标题监听
	 */
	private void setListener(){
		law_title.setLeft1Listener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
}
