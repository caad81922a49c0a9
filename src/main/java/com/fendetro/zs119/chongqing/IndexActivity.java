/*
 * Hosts three bottom tabs on one fragment container: the home page, a message tab with two
 * sub-pages, and the personal page, all switched through FragmentChangeManager using the tag
 * strings. Before any of that, initData sends users who have not yet picked a district to the
 * picker and closes this screen. On every creation it also starts the shared location client and
 * PushService. The message tab remembers its last sub-page in infoTab, and resetPersonMsg drops
 * the personal fragments so they are rebuilt later.
 */
package com.fendetro.zs119.chongqing;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fendetro.zs119.chongqing.activity.ChongqingCityPickActivity;
import com.fendetro.zs119.chongqing.fragment.GzxfHomeFragment;
import com.fendetro.zs119.chongqing.fragment.OwnCenterFragment;
import com.fendetro.zs119.chongqing.fragment.PersonInfoFragment;
import com.fendetro.zs119.chongqing.fragment.SystemInfoFragment;
import com.fendetro.zs119.chongqing.service.PushService;
import com.fendetro.zs119.chongqing.util.FragmentChangeManager;

/**
 * 主界面：首页、消息（系统消息/个人消息）、我的 三个标签
 */
public class IndexActivity extends LanbeliaBaseActivity {

	/**
	 * resetPersonMsg looks fragments up by TAB_PERSON and TAB_PERSON_INFO, so those strings must
	 * be the tags the fragments are added under.
	 */
	private static final String TAB_HOME = "home";
	private static final String TAB_SYSTEM_INFO = "system_info";
	private static final String TAB_PERSON_INFO = "person_info";
	private static final String TAB_PERSON = "person";

	/** 百度定位，首页注册监听 */
	public static LocationClient mLocationClient;

	private RadioGroup index_radio;
	private LinearLayout info_title;
	private TextView system_layout, person_layout;
	private FragmentChangeManager fragmentChangeManager;
	/** 消息标签当前显示的子页 */
	private String infoTab = TAB_SYSTEM_INFO;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_index);
		index_radio = (RadioGroup) findViewById(R.id.index_radio);
		info_title = (LinearLayout) findViewById(R.id.info_title);
		system_layout = (TextView) findViewById(R.id.system_layout);
		person_layout = (TextView) findViewById(R.id.person_layout);
	}

	@Override
	protected void initData() {
		// 首次启动先选择所属区县，选择成功后由选择页重新打开主界面
		if (!spUtil.getChongqingCitySuc()) {
			startActivity(new Intent(mContext, ChongqingCityPickActivity.class));
			finish();
			return;
		}
		// 定位客户端全应用只建一个（静态字段，新开的主界面沿用），每次进入主界面重新定位
		if (mLocationClient == null) {
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setAddrType("all");
			option.setCoorType("bd09ll");
			mLocationClient = new LocationClient(getApplicationContext());
			mLocationClient.setLocOption(option);
		}
		// start followed by requestLocation asks for a fresh fix each time the screen is created,
		// even when the client already existed.
		mLocationClient.start();
		mLocationClient.requestLocation();

		startService(new Intent(mContext, PushService.class));

		// All four pages are registered before the first switch, which shows home.
		fragmentChangeManager = new FragmentChangeManager(this, R.id.index_fraelayout);
		fragmentChangeManager.addFragment(TAB_HOME, GzxfHomeFragment.class, null);
		fragmentChangeManager.addFragment(TAB_SYSTEM_INFO, SystemInfoFragment.class, null);
		fragmentChangeManager.addFragment(TAB_PERSON_INFO, PersonInfoFragment.class, null);
		fragmentChangeManager.addFragment(TAB_PERSON, OwnCenterFragment.class, null);
		fragmentChangeManager.onFragmentChanged(TAB_HOME);
	}

	@Override
	protected void setListener() {
		index_radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The sub-page header is shown only while the message tab is checked.
				info_title.setVisibility(checkedId == R.id.info_btn ? View.VISIBLE : View.GONE);
				switch (checkedId) {
				case R.id.home_btn:
					fragmentChangeManager.onFragmentChanged(TAB_HOME);
					break;
				case R.id.info_btn:
					// Reopening the message tab shows whichever sub-page was chosen last, starting
					// with system messages.
					showInfo(infoTab);
					break;
				case R.id.person_btn:
					fragmentChangeManager.onFragmentChanged(TAB_PERSON);
					break;
				}
			}
		});
		system_layout.setOnClickListener(this);
		person_layout.setOnClickListener(this);
		// 推送通知带着新消息（"bean"）打开主界面时显示消息标签
		if (getIntent().hasExtra("bean")) {
			// check fires the listener set above, so this call has to stay after
			// setOnCheckedChangeListener for the message page to actually appear.
			index_radio.check(R.id.info_btn);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.system_layout:
			showInfo(TAB_SYSTEM_INFO);
			break;
		case R.id.person_layout:
			showInfo(TAB_PERSON_INFO);
			break;
		}
	}

	/**
	 * Keeps infoTab and the selected state of both header items in step with the page being shown.
	 */
	private void showInfo(String tab) {
		infoTab = tab;
		system_layout.setSelected(TAB_SYSTEM_INFO.equals(tab));
		person_layout.setSelected(TAB_PERSON_INFO.equals(tab));
		fragmentChangeManager.onFragmentChanged(tab);
	}

	/**
	 * 注销后清空个人中心：移除"我的"和个人消息页，再次进入时按当前登录用户重新创建
	 */
	public void resetPersonMsg() {
		FragmentManager fm = getSupportFragmentManager();
		for (String tag : new String[] { TAB_PERSON, TAB_PERSON_INFO }) {
			Fragment fragment = fm.findFragmentByTag(tag);
			if (fragment != null) {
				fm.beginTransaction().remove(fragment).commit();
			}
		}
		// Runs the queued removals now instead of later on the main thread, so the fragments are
		// gone before the method returns.
		fm.executePendingTransactions();
	}

	@Override
	public void onBackPressed() {
		// Back hands over to FendetroApplication.exit instead of the default finish.
		FendetroApplication.exit(this);
	}
}
