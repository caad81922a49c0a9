/*
 * Shows an escape screen that ranges nearby iBeacons, places a direction marker on a map between
 * the two nearest of six known beacons, and shares that position with a server. onStart checks
 * Bluetooth and connects to the beacon service, which starts ranging. Each ranging result is
 * handled on the main thread, where it updates the beacon list, the search dialog and the marker
 * margins held in x and y. The first result with two known beacons registers the device through
 * addFireescapeReq and starts a handler loop that posts x and y through allFireescapeReq and draws
 * the returned positions as small coloured squares. onStop stops ranging, and onDestroy ends the
 * loop, sends escFireescapeReq and disconnects.
 */
package com.fendetro.zs119.chongqing.activity.yjts;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aprilbrother.aprilbrothersdk.Beacon;
import com.aprilbrother.aprilbrothersdk.BeaconManager;
import com.aprilbrother.aprilbrothersdk.Region;
import com.google.gson.Gson;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.FendetroApplication;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.YjqjAddBeanData;
import com.fendetro.zs119.chongqing.bean.YjqjAllBeanData;
import com.fendetro.zs119.chongqing.bean.YjqjAllBeanData.AllfireescapeObject;
import com.fendetro.zs119.chongqing.util.DateUtil;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.fendetro.zs119.chongqing.view.YjtsSearchDialog;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 一键逃生
 *
 */
@SuppressLint("NewApi")
public class YjtsAct extends Activity {

	/**
	 * Log tag for the ranging-stop error in onStop and for failed request messages.
	 */
	private static final String TAG = "MainActivity";
	/**
	 * Request code for the system Bluetooth enable prompt; onActivityResult only acts on results
	 * carrying this code.
	 */
	private static final int REQUEST_ENABLE_BT = 1234;
	/**
	 * Region built with no UUID, major or minor; the same instance goes to startRanging and
	 * stopRanging so both refer to one ranging request.
	 */
	private static final Region ALL_BEACONS_REGION = new Region("apr", null, null, null);
	private BeaconManager beaconManager;
	private BeaconAdapter adapter;
	private TitleLayout law_title;
	/**
	 * Collects every beacon from every ranging callback, on the SDK's callback thread; onStop
	 * empties it.
	 */
	private ArrayList<Beacon> myBeacons;
	private SharedPreferencesUtil spUtil;
	/**
	 * Search dialog shown from init onward; the two handlers below and the dialog's buttons change
	 * its text and button.
	 */
	private YjtsSearchDialog dialog;
	/**
	 * Counts ranging callbacks that found no beacon while IsNumSearch is set; on the sixth such
	 * callback the dialog shows the not-detected message and counting stops until the positive
	 * button re-arms it.
	 */
	private int NumSearch = 0;
	/**
	 * Same counting as NumSearch, but applied to the list filtered to the six known minors and
	 * guarded by IsmNumSearch.
	 */
	private int mNumSearch = 0;
	/**
	 * Cleared at the first callback with two known beacons and never set again, so registration
	 * and the upload loop start once per activity instance.
	 */
	private boolean IsFirstBoot = true;
	private boolean IsNumSearch = true;
	private boolean IsmNumSearch = true;
	/** 本次打开到退出的时间 */
	private long start_time, end_time;

	/**
	 * Last marker margins computed from beacon distances; they start at 0, keep their value when a
	 * callback yields no usable pair, and the handler loop uploads whatever they hold when it
	 * fires.
	 */
	private int x = 0;
	private int y = 0;
	/**
	 * Left and top margin anchors, in pixels, for the minors 1501, 1601, 1701, 1801, 1901 and 2001
	 * in that order; the marker is only placed on the segment between two consecutive anchors.
	 */
	private int x1 = 130;
	private int y1 = 1600;
	private int x2 = 200;
	private int y2 = 1400;
	private int x3 = 280;
	private int y3 = 1250;
	private int x4 = 380;
	private int y4 = 1100;
	private int x5 = 560;
	private int y5 = 940;
	private int x6 = 760;
	private int y6 = 810;
	/**
	 * Rebuilt on each qualifying callback from the ranged beacons whose minor is one of the six
	 * anchors, then sorted nearest first.
	 */
	private LinkedList<Beacon> Beacon;
	/**
	 * dis0 and dis1 hold the distances of the nearest and second-nearest known beacons; the others
	 * are written by the per-minor loop in the ranging callback.
	 */
	private double dis0,dis1,dis1501,dis1601,dis1701,dis1801,dis1901,dis2001;
	private ImageView iv;
	private RelativeLayout rl_map;
	
	/**
	 * Escape mode from the launching intent; "1" selects direction_2 for the marker and the red
	 * and blue rule in drawPoint, and the value is sent with the register and upload requests.
	 */
	private String is_escape;
	private ImageView img;
	/**
	 * Field initialisers run when the activity is constructed, so both dialog handlers bind to the
	 * main looper and their work runs on the next pass of the main queue.
	 */
	private Handler dismissDialogHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dialog.dismiss();
		};
	};
	/**
	 * Switches the dialog to the not-detected text and shows its retry button; both search
	 * counters use it.
	 */
	private Handler setDialogHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			dialog.setText("未检测iBeacon信号");
			dialog.setIsShowBtn(true);
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yjts);
		MobclickAgent.onEvent(this, "KaiShiShiYong");
		// start_time is taken only here, so every onPause reports the time since creation, not
		// since the last resume.
		start_time = System.currentTimeMillis();
		init();
	}

	@Override
	public void onPause() {
		// onPause can run several times per instance, and each run sends its own analytics value
		// event.
		end_time = System.currentTimeMillis();
		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("length", "一键逃生");
		MobclickAgent.onEventValue(this, "KaiShiShiYong", map_value, DateUtil.msTos(end_time - start_time));
		super.onPause();
	}

	private void init() {
		law_title = (TitleLayout) findViewById(R.id.law_title);
		myBeacons = new ArrayList<Beacon>();
		ListView lv = (ListView) findViewById(R.id.lv);
		iv = (ImageView) findViewById(R.id.iv);
		iv.bringToFront();
		rl_map = (RelativeLayout) findViewById(R.id.rl_map);
		law_title.setTitleName("一键逃生");
		law_title.setLeft1Show(true);
		law_title.setRight1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		
	
		// Shown before ranging starts; the first callback that finds at least one beacon dismisses
		// it.
		dialog = new YjtsSearchDialog(this);
		dialog.show();
		setListener();
		Intent intent = getIntent();
		is_escape = intent.getStringExtra("is_escape");
		img = new ImageView(this);
		
		// is_escape must be present in the launching intent, since equals is called on it here and
		// again in drawPoint.
		if(is_escape.equals("1"))
			img.setImageResource(R.drawable.direction_2);
		else
			img.setImageResource(R.drawable.direction_1);
		
		// Initial zero margins; each placement in the ranging callback replaces these params with
		// new ones.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);// 设置图片的位置
		LogUtil.i("yz", "iv.getWidth()=" + iv.getWidth() + "iv.getHeight()="
				+ iv.getHeight());
		img.setLayoutParams(params);
		adapter = new BeaconAdapter(this);
		lv.setAdapter(adapter);
		beaconManager = new BeaconManager(this);
		// The listener is set here in onCreate, before onStart calls connectToService, so the
		// first ranging results already reach it.
		beaconManager
				.setRangingListener(new BeaconManager.RangingListener() {
					@Override
					public void onBeaconsDiscovered(Region region,
							final List<Beacon> beacons) {
						// Note that results are not delivered on UI thread.
						myBeacons.addAll(beacons);
						// Counters, flags, the dialog, the list adapter and the map views are only
						// touched inside this Runnable, on the main thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// First search counter: any callback with a beacon dismisses the
								// dialog and disarms the counter; empty callbacks count up, so the
								// sixth empty one (NumSearch becomes 6) shows the not-detected
								// message.
								if(IsNumSearch){
									if(beacons.size() < 1){
										NumSearch++;
										if(NumSearch > 5){
											IsNumSearch = false;
											NumSearch = 0;
											setDialogHandler.sendEmptyMessage(0);
										}
									}else {
										IsNumSearch = false;
										dismissDialogHandler.sendEmptyMessage(0);
									}
								}
								// Callbacks with fewer than two beacons leave the list, the marker
								// and the counters below unchanged.
								if (beacons.size() >= 2) {
									adapter.replaceWith(beacons);
									Beacon = new LinkedList<Beacon>();
									for (Beacon b : beacons) {
										// Only the six anchor minors take part in positioning;
										// other beacons still appear in the list through the
										// adapter.
										if (b.getMinor() == 1501
												|| b.getMinor() == 1601
												|| b.getMinor() == 1701
												|| b.getMinor() == 1801
												|| b.getMinor() == 1901
												|| b.getMinor() == 2001)
											Beacon.add(b);
									}
									// Sorted by ascending distance, so index 0 is the nearest
									// known beacon and index 1 the next.
									Collections.sort(Beacon,
											new Comparator<Beacon>() {
												@Override
												public int compare(
														Beacon src, Beacon tag) {
													BigDecimal bd1 = new BigDecimal(
															src.getDistance());
													BigDecimal bd2 = new BigDecimal(
															tag.getDistance());
													return bd1.compareTo(bd2);
												}
											});
									Map[] maps = new HashMap[100];
									int bz = 0;
									// bz is advanced before the check, so it is the index of the
									// beacon after b; the check skips the last beacon, and each
									// slot stores the distance read at index bz.
									for (Beacon b : Beacon) {
										bz++;
										if (bz <= Beacon.size() - 1) {
											if (b.getMinor() == 1501) {
												dis1501 = Beacon.get(bz)
														.getDistance();
												Map<String, Double> map1501 = new HashMap<String, Double>();
												map1501.put("1501", dis1501);
												maps[0] = map1501;
											}
											if (b.getMinor() == 1601) {
												dis1601 = Beacon.get(bz)
														.getDistance();
												Map<String, Double> map1601 = new HashMap<String, Double>();
												map1601.put("1601", dis1601);
												maps[1] = map1601;
											}
											if (b.getMinor() == 1701) {
												dis1701 = Beacon.get(bz)
														.getDistance();
												Map<String, Double> map1701 = new HashMap<String, Double>();
												map1701.put("1701", dis1701);
												maps[2] = map1701;
											}
											if (b.getMinor() == 1801) {
												Map<String, Double> map1801 = new HashMap<String, Double>();
												dis1801 = Beacon.get(bz)
														.getDistance();
												map1801.put("1801", dis1801);
												maps[3] = map1801;
											}
											if (b.getMinor() == 1901) {
												Map<String, Double> map1901 = new HashMap<String, Double>();
												dis1901 = Beacon.get(bz)
														.getDistance();
												map1901.put("1901", dis1901);
												maps[4] = map1901;
											}
											if (b.getMinor() == 2001) {
												Map<String, Double> map2001 = new HashMap<String, Double>();
												dis2001 = Beacon.get(bz)
														.getDistance();
												map2001.put("2001", dis2001);
												maps[5] = map2001;
											}
										}
									}
									
									// Second counter on the filtered list: fewer than two known
									// beacons counts up toward the not-detected message, two or
									// more dismisses the dialog.
									if(IsmNumSearch){
										if(Beacon.size() < 2){
											LogUtil.i("wocao", "111");
											mNumSearch++;
											if(mNumSearch > 5){
												IsmNumSearch = false;
												mNumSearch = 0;
												setDialogHandler.sendEmptyMessage(0);
											}
										}else {
											IsNumSearch = false;
											dismissDialogHandler.sendEmptyMessage(0);
										}
									}
									
									// Placement needs the two nearest known beacons to be
									// neighbours in the minor chain; any other pairing leaves the
									// marker, x and y as they were.
									if (Beacon.size() >= 2) {
										dis0 = Beacon.get(0).getDistance();
										dis1 = Beacon.get(1).getDistance();
										LogUtil.i("yz", "0==" + dis0);
										LogUtil.i("yz", "1==" + dis1);
										LogUtil.i("yz", "size" + Beacon.size());
										// Each branch starts at the nearest beacon's anchor and
										// moves toward the second one by dis0 / (dis0 + dis1);
										// equal distances put the marker midway, and a zero dis0
										// puts it on the nearest anchor.
										if (Beacon.get(0).getMinor() == 1501) {
											if (Beacon.get(1).getMinor() == 1601) {
												// The marker is detached before being added again,
												// since a view that already has a parent cannot be
												// added a second time.
												rl_map.removeView(img);
												RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
														LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT);
												// The marker lies between the two anchors in
												// proportion to their distances.
												x = (int) (dis0
														/ (dis0 + dis1)
														* (x2 - x1) + x1);
												// Worked example: dis0 = 1 and dis1 = 3 give 0.25,
												// so x = (int)(0.25 * 70 + 130) = 147 and y =
												// (int)(0.25 * -200 + 1600) = 1550, a quarter of the
												// way from the 1501 anchor toward 1601.
												y = (int) (dis0
														/ (dis0 + dis1)
														* (y2 - y1) + y1);
												// Margins are offsets from the top-left of rl_map,
												// so x and y are the marker's left and top edges.
												params.setMargins(x, y, 0, 0);
												LogUtil.i("yz", "iv.getWidth()="
														+ iv.getWidth()
														+ "iv.getHeight()="
														+ iv.getHeight());
												img.setLayoutParams(params);
												rl_map.addView(img);
											}
										} else if (Beacon.get(0).getMinor() == 1601) {
											if (Beacon.get(1).getMinor() == 1501) {
												rl_map.removeView(img);
												RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
														LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT);
												// Same rule with the roles swapped: it starts at the
												// 1601 anchor and moves toward 1501 by the nearest
												// beacon's share of the summed distance.
												x = (int) (dis0
														/ (dis0 + dis1)
														* (x1 - x2) + x2);
												y = (int) (dis0
														/ (dis0 + dis1)
														* (y1 - y2) + y2);
												params.setMargins(x, y, 0, 0);
												img.setLayoutParams(params);
												rl_map.addView(img);
											} else if (Beacon.get(1)
													.getMinor() == 1701) {
												rl_map.removeView(img);
												RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
														LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT);
												x = (int) (dis0
														/ (dis0 + dis1)
														* (x3 - x2) + x2);
												y = (int) (dis0
														/ (dis0 + dis1)
														* (y3 - y2) + y2);
												params.setMargins(x, y, 0, 0);
												img.setLayoutParams(params);
												rl_map.addView(img);
											}
										} else if (Beacon.get(0).getMinor() == 1701) {
											if (Beacon.get(1).getMinor() == 1601) {
												rl_map.removeView(img);
												RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
														LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT);
												x = (int) (dis0
														/ (dis0 + dis1)
														* (x2 - x3) + x3);
												y = (int) (dis0
														/ (dis0 + dis1)
														* (y2 - y3) + y3);
												params.setMargins(x, y, 0, 0);
												img.setLayoutParams(params);
												rl_map.addView(img);
											} else if (Beacon.get(1)
													.getMinor() == 1801) {
												rl_map.removeView(img);
												RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
														LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT);
												x = (int) (dis0
														/ (dis0 + dis1)
														* (x4 - x3) + x3);
												y = (int) (dis0
														/ (dis0 + dis1)
														* (y4 - y3) + y3);
												params.setMargins(x, y, 0, 0);
												img.setLayoutParams(params);
												rl_map.addView(img);
											}
										} else if (Beacon.get(0).getMinor() == 1801) {
											if (Beacon.get(1).getMinor() == 1701) {
												rl_map.removeView(img);
												RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
														LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT);
												x = (int) (dis0
														/ (dis0 + dis1)
														* (x3 - x4) + x4);
												y = (int) (dis0
														/ (dis0 + dis1)
														* (y3 - y4) + y4);
												params.setMargins(x, y, 0, 0);
												img.setLayoutParams(params);
												rl_map.addView(img);
											} else if (Beacon.get(1)
													.getMinor() == 1901) {
												rl_map.removeView(img);
												RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
														LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT);
												x = (int) (dis0
														/ (dis0 + dis1)
														* (x5 - x4) + x4);
												y = (int) (dis0
														/ (dis0 + dis1)
														* (y5 - y4) + y4);
												params.setMargins(x, y, 0, 0);
												img.setLayoutParams(params);
												rl_map.addView(img);
											}
										} else if (Beacon.get(0).getMinor() == 1901) {
											// From 1901 the marker can move toward 2001 or back
											// toward 1801, matching the two-way pairs handled for
											// 1601, 1701 and 1801.
											if (Beacon.get(1).getMinor() == 2001) {
												rl_map.removeView(img);
												RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
														LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT);
												x = (int) (dis0
														/ (dis0 + dis1)
														* (x6 - x5) + x5);
												y = (int) (dis0
														/ (dis0 + dis1)
														* (y6 - y5) + y5);
												params.setMargins(x, y, 0, 0);
												img.setLayoutParams(params);
												rl_map.addView(img);
											} else if (Beacon.get(1)
													.getMinor() == 1801) {
												rl_map.removeView(img);
												RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
														LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT);
												x = (int) (dis0
														/ (dis0 + dis1)
														* (x4 - x5) + x5);
												y = (int) (dis0
														/ (dis0 + dis1)
														* (y4 - y5) + y5);
												params.setMargins(x, y, 0, 0);
												img.setLayoutParams(params);
												rl_map.addView(img);
											}
										} else if (Beacon.get(0).getMinor() == 2001) {
											if (Beacon.get(1).getMinor() == 1901) {
												rl_map.removeView(img);
												RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
														LayoutParams.WRAP_CONTENT,
														LayoutParams.WRAP_CONTENT);
												x = (int) (dis0
														/ (dis0 + dis1)
														* (x5 - x6) + x6);
												y = (int) (dis0
														/ (dis0 + dis1)
														* (y5 - y6) + y6);
												params.setMargins(x, y, 0, 0);
												img.setLayoutParams(params);
												rl_map.addView(img);
											}
										}
										// This sits inside the two-beacon block but outside the
										// pairing branches, so if the first qualifying pair is not
										// adjacent, the first upload carries x = y = 0.
										if (IsFirstBoot) {
											IsFirstBoot = false;
											addFireescapeReq();
											// Starts the upload loop at once; later iterations are
											// scheduled by the handler itself.
											handler.sendEmptyMessage(0);
										}
									}
								}
							}
						});
					}
				});
		// 为控件设置事件监听，这里是item的点击事件
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens ModifyActivity with the tapped beacon passed as a Parcelable under the key
				// "beacon".
				Intent intent = new Intent(YjtsAct.this, ModifyActivity.class);
				Beacon beacon = adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("beacon", beacon);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	// 与服务连接
	private void connectToService() {
		// Empties the list before connecting, so entries from an earlier session do not linger
		// while the service starts.
		adapter.replaceWith(Collections.<Beacon> emptyList());
		beaconManager.connect(new BeaconManager.ServiceReadyCallback() {
			@Override
			public void onServiceReady() {
				try {
					// Ranging can only begin once the service reports ready; a RemoteException
					// here means no results arrive.
					beaconManager.startRanging(ALL_BEACONS_REGION);
				} catch (RemoteException e) {
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Answer to the enable prompt from onStart: acceptance connects, while refusal only shows
		// a toast, so nothing is ranged until the next onStart.
		if (requestCode == REQUEST_ENABLE_BT) {
			if (resultCode == Activity.RESULT_OK) {
				connectToService();
			} else {
				Toast.makeText(this, "蓝牙未启用", Toast.LENGTH_LONG).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Check if device supports Bluetooth Low Energy.
		if (!beaconManager.hasBluetooth()) {
			Toast.makeText(this, "蓝牙版本过低，最低支持蓝牙4.0", Toast.LENGTH_LONG).show();
			return;
		}
		// If Bluetooth is not enabled, let user enable it.
		if (!beaconManager.isBluetoothEnabled()) {
			// The user's answer arrives in onActivityResult with REQUEST_ENABLE_BT.
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			connectToService();
		}
	}

	@Override
	protected void onDestroy() {
		// Removing the pending message first keeps the loop from posting further positions after
		// the exit request is sent.
		handler.removeMessages(0);
		// Posts the same device id used by the uploads, without waiting for the reply.
		escFireescapeReq();
		beaconManager.disconnect();
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		try {
			// Ranging stops whenever the screen is hidden; onStart runs connectToService again
			// when it returns.
			myBeacons.clear();
			beaconManager.stopRanging(ALL_BEACONS_REGION);
		} catch (RemoteException e) {
			Log.d(TAG, "Error while stopping ranging", e);
		}
		super.onStop();
	}

	protected void setListener() {
		law_title.setLeft1Listener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		dialog.setPositiveButton(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Retry restores the searching text and re-arms only the first counter;
				// IsmNumSearch keeps its value.
				dialog.setText("正在检测iBeacon信号");
				dialog.setIsShowBtn(false);
				IsNumSearch = true;
			}

		});
		dialog.setNegativeButton(new OnClickListener(){

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});
	}

	/**
	 * Uploads the last computed position and schedules itself again after 10000 ms, so the loop
	 * runs every 10 s once started, until the screen is destroyed.
	 */
	private Handler handler = new Handler() {
		// Reads x and y at the moment it fires, so each upload carries the latest marker position,
		// not the one current when the message was queued.
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			LogUtil.i("yz", "x=" + x + "\n" + "y=" + y);
			allFireescapeReq(x, y);
			handler.sendEmptyMessageDelayed(0, 10000);
		};
	};

	private void addFireescapeReq() {
		RequestParams params = new RequestParams();
		// Registers the device id together with the escape mode from the intent.
		params.put("devicetoken", FendetroApplication.mDid);
		params.put("escape_type", is_escape);

		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlUtil.addFireescape(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						// parseYjqjAddData returns null when Gson fails or the body is empty.
						YjqjAddBeanData mYjqjAddBeanData = parseYjqjAddData(arg0);
						System.out.println("");
						if (mYjqjAddBeanData != null) {
							mYjqjAddBeanData.getResult();
						}
						
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						// All three requests show the same network toast on failure and log the
						// message under TAG.
						ToastAlone.show(YjtsAct.this, "加载失败，请检查网络");
						LogUtil.i(TAG, arg1);
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}
	
	private void escFireescapeReq(){
		RequestParams params = new RequestParams();
		params.put("id", FendetroApplication.mDid);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlUtil.escFireescape(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						YjqjAddBeanData mYjqjAddBeanData = parseYjqjAddData(arg0);
						System.out.println("");
						if (mYjqjAddBeanData != null) {
							mYjqjAddBeanData.getResult();
						}
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						ToastAlone.show(YjtsAct.this, "加载失败，请检查网络");
						LogUtil.i(TAG, arg1);
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	private void allFireescapeReq(int x,int y) {
		RequestParams params = new RequestParams();
		// Coordinates are sent as decimal strings of the integer margins, with the device id and
		// escape mode.
		params.put("x", String.valueOf(x));
		params.put("y", String.valueOf(y));
		params.put("id", FendetroApplication.mDid);
		params.put("is_escape", is_escape);
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlUtil.allFireescape(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String arg0) {
						super.onSuccess(arg0);
						LogUtil.i("yz", "all返回==" + arg0);
						// An unparsable reply yields null, which drawPoint ignores, leaving the
						// previous squares on screen.
						List<AllfireescapeObject> list = parseYJQJData(arg0);
						System.out.println("");
						drawPoint(list);
					}

					@Override
					public void onFailure(Throwable arg0, String arg1) {
						ToastAlone.show(YjtsAct.this, "加载失败，请检查网络");
						LogUtil.i(TAG, arg1);
						super.onFailure(arg0, arg1);
					}

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onFinish() {
						super.onFinish();
					}
				});
	}

	/**
	 * Squares added by the last drawPoint call, kept so the next call can remove them; the
	 * direction marker img is not in this list.
	 */
	private List<TextView> views = new ArrayList<TextView>();

	// 画圆点
	private void drawPoint(List<AllfireescapeObject> list) {

		// A null or empty list returns before clearing, so the previous squares stay visible.
		if (list == null || list.size() <= 0)
			return;
		// 先清空原来圆点
		for (TextView v : views) {
			rl_map.removeView(v);
		}
		views.clear();
		for (AllfireescapeObject o : list) {
			String flog = o.getEscape_type();
			String num = o.getId();
			TextView iv = new TextView(this);
			
			// With is_escape "1", type "0" is drawn red and type "1" blue; otherwise only type "1"
			// gets the blue style, and any other type still adds an unstyled TextView with no text
			// at its position.
			if(is_escape.equals("1"))
			{
				if (flog.equals("0")) {
					iv.setHeight(30);
					iv.setWidth(30);
					iv.setTextSize(10);
					iv.setGravity(Gravity.CENTER);
					iv.setBackgroundColor(Color.RED);
					iv.setText(num);
				}else if (flog.equals("1")) {
					iv.setHeight(30);
					iv.setWidth(30);
					iv.setTextSize(10);
					iv.setGravity(Gravity.CENTER);
					iv.setBackgroundColor(Color.BLUE);
					iv.setText(num);
				}
			}
			else
			{
				if (flog.equals("1")) {
					iv.setHeight(30);
					iv.setWidth(30);
					iv.setTextSize(10);
					iv.setGravity(Gravity.CENTER);
					iv.setBackgroundColor(Color.BLUE);
					iv.setText(num);
				}
			}
			
			
			
			// Server coordinates are parsed as floats and truncated toward zero, so "147.9"
			// becomes 147, in the same integer margin frame that allFireescapeReq uploads.
			int x = (int) Float.parseFloat(o.getX());
			int y = (int) Float.parseFloat(o.getY());

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Placed by top and left margins in rl_map, the same frame as the direction marker.
			params.topMargin = y;
			params.leftMargin = x;
			views.add(iv);
			rl_map.addView(iv, params);
		}
	}

	/**
	 * Delegates to YjqjAllBeanData.parseJson and turns any exception into a null return.
	 */
	private List<AllfireescapeObject> parseYJQJData(String result) {
		List<AllfireescapeObject> ar_list = null;
		try {
			YjqjAllBeanData pd = new YjqjAllBeanData();

			ar_list = pd.parseJson(result);
			System.out.println("");

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ar_list;
	}

	/**
	 * Shared by the register and exit replies, which both map onto YjqjAddBeanData.
	 */
	private YjqjAddBeanData parseYjqjAddData(String result) {
		YjqjAddBeanData pd = null;
		try {
			Gson gson = new Gson();
			pd = gson.fromJson(result, YjqjAddBeanData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pd;
	}

}
