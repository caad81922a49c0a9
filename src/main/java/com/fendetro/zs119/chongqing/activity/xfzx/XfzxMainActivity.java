/*
 * Shows four news sections in a ViewPager, with four clickable header layouts acting as tabs.
 * selectList marks the selected tab, textViewList holds the indicator views shown only for the
 * selected tab, and tvList holds the tab titles, which are colored red when selected and gray
 * otherwise. A tap on a tab calls setSelectedTitle and then moves the pager. A swipe reaches
 * setSelectedTitle through onPageSelected. selectID records the current tab so that tapping it
 * again does nothing.
 */
package com.fendetro.zs119.chongqing.activity.xfzx;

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
import com.fendetro.zs119.chongqing.fragment.xfzx.HqtbFragment;
import com.fendetro.zs119.chongqing.fragment.xfzx.QgxfFragment;
import com.fendetro.zs119.chongqing.fragment.xfzx.SnywFragment;
import com.fendetro.zs119.chongqing.fragment.xfzx.ZkzlFragment;
import com.fendetro.zs119.chongqing.view.TitleLayout;

/**
 * 消防资讯主界面
 */
@SuppressLint("ResourceAsColor")
public class XfzxMainActivity extends FragmentActivity {

	private TitleLayout law_title;
	private RelativeLayout RelativeLayout1,RelativeLayout2,RelativeLayout3,RelativeLayout4;
	private TextView textView1,textView2,textView3,textView4;
	private TextView title_tv_01,title_tv_02,title_tv_03,title_tv_04;
	/**
	 * 0 marks the selected tab and 1 marks the others. The array's length, 4, is also the pager's
	 * page count.
	 */
	private int[] selectList;
	private TextView[] tvList,textViewList;
	/**
	 * Index of the tab currently shown, compared in the click listener to skip taps on that tab.
	 */
	private int selectID = 0;
	private ViewPager viewPager;

	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.RelativeLayout1:
				// setCurrentItem also triggers onPageSelected, which calls setSelectedTitle again
				// with the same position. That second call leaves the state unchanged.
				if (selectID!=0) {
					setSelectedTitle(0);
					viewPager.setCurrentItem(0);
				}
				break;
			case R.id.RelativeLayout2:
				if (selectID!=1) {
					setSelectedTitle(1);
					viewPager.setCurrentItem(1);
				}
				break;
			case R.id.RelativeLayout3:
				if (selectID!=2) {
					setSelectedTitle(2);
					viewPager.setCurrentItem(2);
				}
				break;
			case R.id.RelativeLayout4:
				if (selectID!=3) {
					setSelectedTitle(3);
					viewPager.setCurrentItem(3);
				}
				break;
			}
		}
	};
	
	/**
	 * getCount reads selectList, so this adapter must not be attached to the pager until initData
	 * has assigned that array.
	 */
	private FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
		
		@Override
		public int getCount() {
			return selectList.length;
		}
		
		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			// Only positions 0 to 3 are requested because getCount returns 4. Any other position
			// would yield null.
			switch (position) {
			case 0:
				 fragment = new QgxfFragment();
				break;
			case 1:
				 fragment = new SnywFragment();
				break;
			case 2:
				 fragment = new ZkzlFragment();
				break;
			case 3:
				 fragment = new HqtbFragment();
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
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xfzx_main_act);
		
		initLayout();
		initData();
	}
	
	private void initLayout() {
		law_title = (TitleLayout) findViewById(R.id.law_title);
		
		RelativeLayout1 = (RelativeLayout) findViewById(R.id.RelativeLayout1);
		RelativeLayout2 = (RelativeLayout) findViewById(R.id.RelativeLayout2);
		RelativeLayout3 = (RelativeLayout) findViewById(R.id.RelativeLayout3);
		RelativeLayout4 = (RelativeLayout) findViewById(R.id.RelativeLayout4);
		
		textView1 = (TextView) findViewById(R.id.textView1);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView3 = (TextView) findViewById(R.id.textView3);
		textView4 = (TextView) findViewById(R.id.textView4);
		
		title_tv_01 = (TextView) findViewById(R.id.title_tv_01);
		title_tv_02 = (TextView) findViewById(R.id.title_tv_02);
		title_tv_03 = (TextView) findViewById(R.id.title_tv_03);
		title_tv_04 = (TextView) findViewById(R.id.title_tv_04);
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
	}
	
	private void initData() {
		// Assigned before setAdapter below, which is the order getCount relies on.
		selectList = new int[]{0,1,1,1};
		textViewList = new TextView[]{textView1,textView2,textView3,textView4};
		tvList = new TextView[]{title_tv_01,title_tv_02,title_tv_03,title_tv_04};
		
		law_title.setTitleName("消防资讯");
		law_title.setLeft1Show(true);
		law_title.setRight1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		
		RelativeLayout1.setOnClickListener(listener);
		RelativeLayout2.setOnClickListener(listener);
		RelativeLayout3.setOnClickListener(listener);
		RelativeLayout4.setOnClickListener(listener);
		
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(changeListener);
		setListener();
	}
	
	@SuppressLint("ResourceAsColor")
	private void setSelectedTitle(int position) {
		// Resets every entry marked selected before marking the new one. For example, moving from
		// tab 0 to tab 2 turns {0,1,1,1} into {1,1,0,1}, hides textView1, shows textView3, and
		// colors title_tv_01 gray and title_tv_03 red.
		for (int i = 0; i < selectList.length; i++) {
			if (selectList[i]==0) {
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
	
	private void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
