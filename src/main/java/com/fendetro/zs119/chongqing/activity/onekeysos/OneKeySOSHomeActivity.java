/*
 * Home screen that asks the server whether the user should see the 119 fragment or the basic
 * fragment, both registered with a FragmentChangeManager under the tags "basichome" and "119home".
 * Any reply other than result "1" with isDial "1", including failures and parse errors, goes to
 * turnBasicHome. When LianXiRenUtil.checkEmp returns true, turnBasicHome opens the settings screen
 * instead and sets isShow, and the basic fragment is shown on the next resume after a restart.
 * Time on screen is reported to analytics from each create or resume until pause. A location
 * client is also built and configured here.
 */
package com.fendetro.zs119.chongqing.activity.onekeysos;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanbelia.android.utils.LogUtil;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.fragment.onekeysos.OneKeySOS119HomeFragment;
import com.fendetro.zs119.chongqing.fragment.onekeysos.OneKeySOSBasicHomeFragment;
import com.fendetro.zs119.chongqing.util.DateUtil;
import com.fendetro.zs119.chongqing.util.FragmentChangeManager;
import com.fendetro.zs119.chongqing.util.LianXiRenUtil;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OneKeySOSHomeActivity extends FragmentActivity {

	private ProgressDialogUtil dialogUtil;
	// 布局
	private TitleLayout law_title;

	/**
	 * Set when the settings screen is opened instead of the basic fragment; onResume reads it and
	 * then clears it.
	 */
	private boolean isShow = false;
	private SharedPreferencesUtil spUtil;
	private FragmentChangeManager manager;
	private AsyncHttpClient asyncHttpClient;

	/**
	 * True from onCreate until the first onRestart, so the resume that follows creation does
	 * nothing while the server reply is still pending.
	 */
	private boolean isFrist = false;
	/**
	 * Reset in onCreate and in each onResume, so each onPause reports only the latest visible
	 * stretch.
	 */
	private long start_time;
	private long end_time;
	/**
	 * Static so other classes can reach the client; it holds the application as its context.
	 */
	public static LocationClient mLocationClient;
	private BDLocationListener mLocationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yjqj_home_layout);
		MobclickAgent.onEvent(this, "JinRuSOS");
		start_time = System.currentTimeMillis();
		asyncHttpClient = new AsyncHttpClient();
		spUtil = SharedPreferencesUtil.getInstance(this);
		dialogUtil = new ProgressDialogUtil(this);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		isFrist = true;
		initData();
		setListener();
		obtainLocation();
	}

	@Override
	public void onPause() {
		end_time = System.currentTimeMillis();
		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("length", "我的SOS");
		// Reports time on this screen since the last resume.
		MobclickAgent.onEventValue(this, "JinRuSOS", map_value,
				DateUtil.msTos(end_time - start_time));
		super.onPause();
		LogUtil.w("cxm", "ZkzlFragment--onPause");
	}

	public void initData() {
		law_title.setTitleName("我的SOS");
		// The back button stays hidden until a fragment has been chosen; turnBasicHome and
		// turn119Home show it again.
		law_title.setLeft1Show(false);
		law_title.setLeft1(R.drawable.selector_btn_back);
		manager = new FragmentChangeManager(this, R.id.onekeysos_home);
		// These tags must match the strings later passed to onFragmentChanged.
		manager.addFragment("basichome", OneKeySOSBasicHomeFragment.class, null);
		manager.addFragment("119home", OneKeySOS119HomeFragment.class, null);
		getData();
	}

	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void obtainLocation() {
		LocationClientOption option = new LocationClientOption();
		// 设置是否使用gps
		option.setOpenGps(true);
		// 设置地址信息,有了才能获取地址
		option.setAddrType("all");
		// 返回的定位结果是百度经纬度
		option.setCoorType("bd09ll");
		// 设置发起定位请求的间隔时间为30min
		option.setScanSpan(1800 * 1000);
		option.disableCache(true);
		// 设置POI数量和搜索范围
		option.setPoiNumber(5);
		option.setPoiDistance(1000);
		// 设置是否需要POI的电话和地址等详细信息
		option.setPoiExtraInfo(true);
		// The client is configured and given a listener, but both callbacks ignore their results
		// and start() is not called here. onDestroy unregisters the listener.
		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.setLocOption(option);
		// The listener is kept in a field so onDestroy can unregister the same instance.
		mLocationClient.registerLocationListener(mLocationListener = new BDLocationListener() {

			@Override
			public void onReceivePoi(BDLocation location) {

			}

			@Override
			public void onReceiveLocation(BDLocation poiLocation) {

			}
		});
	}

	@Override
	protected void onResume() {
		start_time = System.currentTimeMillis();
		// Example: checkEmp is true, so settings opens and isShow becomes true; on return
		// onRestart clears isFrist, and this branch shows the basic fragment and clears isShow
		// without calling checkEmp again.
		if (!isFrist && isShow) {
			law_title.setLeft1Show(true);
			manager.onFragmentChanged("basichome");
			isShow = false;
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// mLocationClient is assigned in obtainLocation during onCreate, so it is set before this
		// runs.
		mLocationClient.unRegisterLocationListener(mLocationListener);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		isFrist = false;
		super.onRestart();
	}

	private void turnBasicHome() {
		if (LianXiRenUtil.checkEmp(spUtil)) {
			Intent mIntent = new Intent(this, OneKeySOSSettingActivity.class);
			startActivity(mIntent);
			isShow = true;
		} else {
			isShow = false;
			law_title.setLeft1Show(true);
			manager.onFragmentChanged("basichome");
		}
	}

	private void turn119Home() {
		law_title.setLeft1Show(true);
		manager.onFragmentChanged("119home");
	}

	private void getData() {
		RequestParams params = new RequestParams();
		// The user id stored in shared preferences is the only request parameter.
		params.put("userId", spUtil.getUserId());
		asyncHttpClient.post(UrlUtil.getIsCall119(), params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						dialogUtil.showProgressDialog();
						super.onStart();
					}

					@Override
					public void onFinish() {
						dialogUtil.dismissProgressDialog();
						super.onFinish();
					}

					@Override
					public void onSuccess(String content) {
						dialogUtil.dismissProgressDialog();
						// An empty body or the literal text "null" counts as no answer and leads
						// to the basic home.
						if (TextUtils.isEmpty(content)
								|| "null".equals(content)) {
							turnBasicHome();
						} else {
							try {
								JSONObject obj = new JSONObject(content);
								String result = obj.getString("result");
								// Only result "1" together with isDial "1" opens the 119 home.
								// {"result":"1","isDial":"0"} falls through to the basic home, and
								// a missing key makes getString throw, which the catch also sends
								// to the basic home.
								if ("1".equals(result)) {
									String isDial = obj.getString("isDial");
									if ("1".equals(isDial)) {
										turn119Home();
										return;
									}
								}
								turnBasicHome();
							} catch (Exception e) {
								e.printStackTrace();
								turnBasicHome();
							}
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						dialogUtil.dismissProgressDialog();
						turnBasicHome();
					}
				});
	}
}
