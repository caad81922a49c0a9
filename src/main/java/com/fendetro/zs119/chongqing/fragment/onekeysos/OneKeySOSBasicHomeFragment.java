/*
 * Home screen for a one-key SOS: it takes a location fix from the shared Baidu LocationClient,
 * fills a DangerBean with coordinates, address and the chosen danger type, and lets the user text
 * contacts or open the nearby-phone screen. initView binds the views, initData sets up the client
 * and the spinner adapter, setListener wires the clicks and registers the location listener, and
 * onResume refills the spinner list. The DangerBean is the shared state: the listener writes
 * coordinates and address, the spinner writes the type, and the SMS and call buttons read it. The
 * call button stays disabled until a fix arrives.
 */
package com.fendetro.zs119.chongqing.fragment.onekeysos;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseFragment;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSHomeActivity;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSSettingActivity;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSTelActivity;
import com.fendetro.zs119.chongqing.bean.DangerBean;
import com.fendetro.zs119.chongqing.util.DangerTypeUtil;
import com.fendetro.zs119.chongqing.util.LianXiRenUtil;
import com.fendetro.zs119.chongqing.util.PhoneUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @ClassName: OneKeySOSBasicHomeFragment
 * @Description: 求救首面
 */
public class OneKeySOSBasicHomeFragment extends LanbeliaBaseFragment {
	private ImageView onekeysos_dingwei;   //重新定位
	private TextView onekeysos_weizhi; //地址
	private Button onekeysos_mess; // 发短信
	private Button onekeysos_tel; // 打电话
	private Spinner onekeysos_spinner;
	private RelativeLayout help_layout;// 点击进入求救设置

	private View rootView;
	private LocationClient mLocationClient; // 启动定位
	private BDLocationListener mLocationListener;
	private ArrayAdapter<String> mAdapter;

	/**
	 * Holds what the SOS actions send. Latitude, longitude and address stay empty until a fix
	 * arrives, or after the relocate button clears them. The SMS button checks the address to
	 * decide whether to send.
	 */
	private DangerBean dangerBean;
	private List<String> spinnerStr;
	/**
	 * Index of the last chosen spinner item, kept across resumes so onResume can reselect the same
	 * type after the list is rebuilt.
	 */
	private int spinnerPosition = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//page初始化
		rootView = inflater.inflate(R.layout.yjqj_basichome_layout, null, false);
	
		return rootView;
	}

	@Override
	protected void initView() {
		onekeysos_dingwei = (ImageView) rootView.findViewById(R.id.onekeysos_dingwei);
		onekeysos_spinner = (Spinner) rootView.findViewById(R.id.onekeysos_spinner);
		onekeysos_mess = (Button) rootView.findViewById(R.id.onekeysos_mess);
		onekeysos_tel = (Button) rootView.findViewById(R.id.onekeysos_tel);
		onekeysos_weizhi = (TextView) rootView.findViewById(R.id.onekeysos_weizhi);
		help_layout = (RelativeLayout) rootView.findViewById(R.id.help_layout);
	}

	@Override
	protected void initData() {		
		onekeysos_tel.setEnabled(false);//默认电话按钮为不可点击状态
		// The location client belongs to OneKeySOSHomeActivity and is shared. This fragment
		// starts it, asks for a fix and registers its own listener in setListener; onDestroyView
		// undoes both.
		mLocationClient = OneKeySOSHomeActivity.mLocationClient;

		mLocationClient.start();
		mLocationClient.requestLocation(); // 启动首页时定位
		dangerBean = new DangerBean();
		spinnerStr = new ArrayList<String>();
		
		// The adapter wraps spinnerStr itself, so onResume changes the list in place and only
		// notifies, rather than replacing the adapter.
		mAdapter = new ArrayAdapter<String>(getActivity(),android.R.layout.simple_spinner_item, spinnerStr);
		mAdapter.setDropDownViewResource(R.layout.onekeysos_spinner_resource);
		onekeysos_spinner.setAdapter(mAdapter);
		
	}

	
	@Override
	public void onResume() {
		// Rebuilds the danger types from scratch on each resume: resource defaults first, then
		// user-added types from DangerTypeUtil, which may have changed in the settings screen.
		spinnerStr.clear();
		spinnerStr.addAll(Arrays.asList(getResources().getStringArray(R.array.default_helptype)));
		if (null != DangerTypeUtil.getList(spUtil)) {
			spinnerStr.addAll(DangerTypeUtil.getList(spUtil));
		}
		mAdapter.notifyDataSetChanged();
		
		int spinner_size = spinnerStr.size();
		// Clamps a stale index: with 6 types and a saved position of 7, the position goes back to
		// 0. The get below needs at least one type in the list.
		if (spinner_size <= spinnerPosition) {
			spinnerPosition = 0;
		}
		
		dangerBean.setType(spinnerStr.get(spinnerPosition));
		
		
		super.onResume();
	}

	@Override
	protected void setListener() {
		help_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(getActivity(),OneKeySOSSettingActivity.class));
			}
		});
		
		onekeysos_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				spinnerPosition = position;
				dangerBean.setType(spinnerStr.get(position));
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		onekeysos_mess.setOnClickListener(new View.OnClickListener() { // 发短信
			@Override
			public void onClick(View v) {
				// 如果地址为空，则重新定位
				if (TextUtils.isEmpty(dangerBean.getAddr())) { // 地址为空
					ToastAlone.show(mContext, "正在定位中，请稍后再试！");
					mLocationClient.start();
					mLocationClient.requestLocation(); // 发送前没有地址，直接定位重新定位
				} else { // 地址不为空，正常发送
					MobclickAgent.onEvent(mContext, "FaSongQiuJiuDuanXin");
					sendMess();
				}
			}
		});

		onekeysos_tel.setOnClickListener(new View.OnClickListener() { // 打电话
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent();
				mIntent.setClass(getActivity(), OneKeySOSTelActivity.class);
				// Passes the whole bean, so the tel screen receives the chosen type and the
				// coordinates whose arrival enabled this button.
				mIntent.putExtra("dangerbean", dangerBean);
				startActivity(mIntent);
			}
		});

		onekeysos_dingwei.setOnClickListener(new View.OnClickListener() { // 重新定位
					@Override
					public void onClick(View v) {
						// Clearing the coordinates and address and disabling the call button makes
						// both actions wait for the new fix. Until then an SMS tap starts another
						// locate instead of sending the old position.
						dangerBean.setLatitude(""); // 如果重新定位了，则定位清空
						dangerBean.setLongitude(""); // 如果重新定位了，则定位清空
						onekeysos_tel.setEnabled(false);
						dangerBean.setAddr("");
						if (null != mLocationClient) {
							onekeysos_weizhi.setText("当前位置：正在定位中...");
							mLocationClient.start();
							mLocationClient.requestLocation();
						}
					}
				});

		// Both callbacks do the same work. A non-null fix always stores the coordinates and
		// enables calls, but its address may be empty. In that case the text shows 定位失败 and the
		// client keeps running so a later fix can fill the address; only a fix with an address
		// stops the client.
		mLocationClient.registerLocationListener(mLocationListener = new BDLocationListener() { // 定位成功后接收地址信息
					@Override
					public void onReceivePoi(BDLocation poiLocation) {
						if (null != poiLocation) { // 获取到经度，纬度
							dangerBean.setLatitude(poiLocation.getLatitude() + "");
							dangerBean.setLongitude(poiLocation.getLongitude() + "");
							onekeysos_tel.setEnabled(true); // 有了经纬度，可以查附近电话
							dangerBean.setAddr(poiLocation.getAddrStr());
							String add = poiLocation.getAddrStr();
							if (TextUtils.isEmpty(add)) {
								add = "定位失败";
							} else {
								try {
									mLocationClient.stop();
								} catch (Exception e) {
								}
							}
							onekeysos_weizhi.setText("当前位置：" + add);
						}
					}
					@Override
					public void onReceiveLocation(BDLocation poiLocation) {
						if (null != poiLocation) { // 获取到经度，纬度
							dangerBean.setLatitude(poiLocation.getLatitude() + "");
							dangerBean.setLongitude(poiLocation.getLongitude() + "");
							onekeysos_tel.setEnabled(true); // 有了经纬度，可以查附近电话
							dangerBean.setAddr(poiLocation.getAddrStr());
							String add = poiLocation.getAddrStr();
							if (TextUtils.isEmpty(add)) {
								add = "定位失败";
							} else {
								try {
									mLocationClient.stop();
								} catch (Exception e) {
								}
							}
							onekeysos_weizhi.setText("当前位置：" + add);
						}
					}
				});
	}

	@Override
	public void onDestroyView() {
		// The shared client outlives this view: its listener goes with the view, and the client
		// started for it stops. A view made again registers and starts anew.
		mLocationClient.unRegisterLocationListener(mLocationListener);
		mLocationClient.stop();
		super.onDestroyView();
	}

	// 发送求救短信
	private void sendMess() {
		// flg marks the silent crime case: the label "遭遇犯罪(自动静音)" is shortened to "遭遇犯罪", the
		// message asks the contacts not to call or reply, and the ringer is silenced. Any other
		// type gets the prefix 遭遇; a type 火灾 gives "我遭遇火灾,急需帮助!".
		boolean flg = false;
		String type = dangerBean.getType();
		if ("遭遇犯罪(自动静音)".equals(type)) {
			type = "遭遇犯罪";
			flg = true;
		} else {
			type = "遭遇" + type;
		}
		// Builds a Baidu Maps marker link from the stored latitude, longitude and address.
		// sendMess runs only when the address is non-empty, and the listener sets the coordinates
		// in the same step as the address.
		String mapUrl = "地图链接："
				+ "http://api.map.baidu.com/marker?location="
				+ dangerBean.getLatitude()
				+ ","
				+ dangerBean.getLongitude()
				+ "&title=我的位置&content=" + dangerBean.getAddr()
				+ "&output=html";
		String messStr = "我" + type + ",急需帮助!"
				+ (flg ? "请不要回电和回复短信！" : "") + "\n" + "当前位置："
				+ dangerBean.getAddr() + "\n" + mapUrl + "\n(点击可打开地图位置显示)";
		if (flg) {
			AudioManager audioManager = (AudioManager) getActivity()
					.getSystemService(Context.AUDIO_SERVICE); // 将手机调至静音
			audioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
		}
		// Sends the text to the contact numbers that LianXiRenUtil reads from spUtil; PhoneUtil
		// does the sending.
		PhoneUtil.sendMess(mContext, LianXiRenUtil.getNums(spUtil), messStr);
	}
}
