/*
 * Builds the home screen: a header with the chosen city and a login/logout toggle, six tiles that
 * open feature screens, and an auto-advancing news carousel. onResume refreshes the header from
 * spUtil and posts the carousel request. A successful reply sorts the news, builds one
 * HomeHeaderView per item plus two edge copies, and restarts a 5-second handler loop that advances
 * tempPosition. onPageSelected binds data to the selected page, moves the dot indicator and jumps
 * from an edge copy to its real page, so the carousel appears to wrap. autoHandler is created in
 * initData, so onPause and onResume rely on initData having run first. A listener on
 * IndexActivity's shared location client fills dangerBean and shortAddr from the first location
 * fix.
 */
package com.fendetro.zs119.chongqing.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.IndexActivity;
import com.fendetro.zs119.chongqing.LanbeliaBaseFragment;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.CityPickerActivity;
import com.fendetro.zs119.chongqing.activity.KlXfActivity;
import com.fendetro.zs119.chongqing.activity.XFPXActivity;
import com.fendetro.zs119.chongqing.activity.ggtz.GgtzMainActivity;
import com.fendetro.zs119.chongqing.activity.login.LoginActivity;
import com.fendetro.zs119.chongqing.activity.onekeysos.OneKeySOSHomeActivity;
import com.fendetro.zs119.chongqing.activity.xfzx.XfzxMainActivity;
import com.fendetro.zs119.chongqing.activity.yjts.YjtsStartActivity;
import com.fendetro.zs119.chongqing.bean.DangerBean;
import com.fendetro.zs119.chongqing.bean.NewsBean;
import com.fendetro.zs119.chongqing.bean.NewsBeanData;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.HomeHeaderView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.Header;

public class GzxfHomeFragment extends LanbeliaBaseFragment implements ViewPager.OnPageChangeListener {

	private View rootView;
	private TextView login_status_text; //登录状态
	private TextView province_text;
	private TextView gzxf_title;

	private LinearLayout flzx_item_rl_01, flzx_item_rl_02, flzx_item_rl_03, flzx_item_rl_11, flzx_item_rl_12, flzx_item_rl_13;
	private ViewPager index_viewpager;
	private LinearLayout layout_dot;

	private DisplayImageOptions options;

	private ArrayList<NewsBeanData> mNewsBeans = null;

	private ArrayList<HomeHeaderView> mListViews;// 图片组
	private static final int AUTO_CHANGE_PAGER = 10;
	private HomePagerAdapter homeAdatper;
	/**
	 * Pager index the auto-advance loop moves from. It starts at 1 because page 0 is the copy of
	 * the last news item.
	 */
	private int tempPosition = 1;
	private Handler autoHandler;

	private LocationClient mLocationClient;
	public static ArrayList<Integer> readedItems;

	private IndexActivity mIndexActivity;

	private DangerBean dangerBean;

	private String addr;
	/**
	 * Starts empty and is changed only by the location listener.
	 */
	private String shortAddr = "";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gzxf_home_fragment_layout, null,
				false);
		// A recreated view starts the carousel again on the first real page.
		tempPosition = 1;
		return rootView;
	}

	@Override
	public void onPause() {
		// Stops the auto-advance while paused. onResume posts it again once news has been loaded.
		autoHandler.removeMessages(AUTO_CHANGE_PAGER);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// initData registered the listener on IndexActivity's static client for this view.
		if (mLocationClient != null)
			mLocationClient.unRegisterLocationListener(myListener);
		super.onDestroyView();
	}

	@Override
	protected void initView() {
		login_status_text = (TextView)rootView.findViewById(R.id.login_status_text);
		
		//地区
		province_text = (TextView) rootView.findViewById(R.id.province_text);
		//消防
		gzxf_title =  (TextView) rootView.findViewById(R.id.gzxf_title);
		
		// 判断是否是登录的
		if (spUtil.getUserId() ==null || "".equalsIgnoreCase(spUtil.getUserId())) {
			login_status_text.setText("登录");
		}else {
			login_status_text.setText("注销");
		}
		// 选择的城市
		province_text.setText(spUtil.getChoiceCity());
		
		flzx_item_rl_01 = (LinearLayout) rootView.findViewById(R.id.flzx_item_rl_01);
		flzx_item_rl_02 = (LinearLayout) rootView.findViewById(R.id.flzx_item_rl_02);
		flzx_item_rl_03 = (LinearLayout) rootView.findViewById(R.id.flzx_item_rl_03);
		flzx_item_rl_11 = (LinearLayout) rootView.findViewById(R.id.flzx_item_rl_11);
		flzx_item_rl_12 = (LinearLayout) rootView.findViewById(R.id.flzx_item_rl_12);
		flzx_item_rl_13 = (LinearLayout) rootView.findViewById(R.id.flzx_item_rl_13);
		index_viewpager = (ViewPager) rootView.findViewById(R.id.index_viewpager);
		layout_dot = (LinearLayout) rootView.findViewById(R.id.layout_dot);

	}

	@Override
	protected void initData() {
		
		dangerBean = new DangerBean();

		// 百度定位
		mLocationClient = IndexActivity.mLocationClient;
		if (mLocationClient != null) {
			// 注册定位结果的监听
			mLocationClient.registerLocationListener(myListener);
		}
		
		gzxf_title.getPaint().setFakeBoldText(true);

		options = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.showImageForEmptyUri(R.drawable.big_pic_default)
		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.big_pic_default)
		// 设置图片加载或解码过程中发生错误显示的图片
		.showStubImage(R.drawable.big_pic_default)
		.build();
		// 实例化大图轮显
		if (autoHandler == null) {
			// Created only once, so the fragment keeps a single handler. Each AUTO_CHANGE_PAGER
			// message advances one page and posts the next message after 5000 ms, so one pending
			// message keeps the loop running. For example, with 3 items and tempPosition 3, the
			// next tick moves to page 4, the trailing copy, and onPageSelected then sets
			// tempPosition back to 1.
			autoHandler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case AUTO_CHANGE_PAGER:
						tempPosition = tempPosition + 1;
						if (mNewsBeans != null) {
							mNewsBeans.size();
						}
						// Animated scroll. Wrapping is not done here; onPageSelected handles the
						// edge pages.
						index_viewpager.setCurrentItem(tempPosition, true);
						autoHandler.sendEmptyMessageDelayed(AUTO_CHANGE_PAGER,
								5000);
						break;
					}
				}

			};
		}

	}

	@Override
	protected void setListener() {
		province_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 选择城市
				Intent intent = new Intent();
				intent.putExtra("from", "home");
				intent.setClass(mContext,
						CityPickerActivity.class);
				mContext.startActivity(intent);
			}
		});
		
		//登录与注销
		login_status_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (!TextUtils.isEmpty(spUtil.getUserId())) {
					// 提示是否注销登录
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("注销登录")
							.setMessage("是否确认注销登录？")
							.setPositiveButton(
									"注销",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Logout clears the stored phone, the user id and the
											// upload flag, then asks the host to clear the
											// personal centre. The cast requires the host activity
											// to be IndexActivity.
											spUtil.setRegisterPhone("");
											login_status_text.setText("登录");
											spUtil.setUserId("");

											spUtil.setIsUploadBaiduUserIdScuccess(false);
											// 清空个人中心的信息
											mIndexActivity = (IndexActivity) getActivity();
											mIndexActivity.resetPersonMsg();
										}
									})
							.setNegativeButton(
									"取消",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
					Dialog dialog = builder.create();
					dialog.show();
				} else {//未登录，跳转登录页
					mContext.startActivity(new Intent(mContext,
							LoginActivity.class));
				}
				
			}
		});
		
		
		//消防资讯
		flzx_item_rl_01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), XfzxMainActivity.class));
			}
		});
		//公告通知
		flzx_item_rl_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), GgtzMainActivity.class));
			}
		});
		//消防培训
		flzx_item_rl_03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), XFPXActivity.class));
			}
		});
		
		//快灵消侠
		flzx_item_rl_11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), KlXfActivity.class));
			}
		});
		
		//一键SOS
		flzx_item_rl_12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), OneKeySOSHomeActivity.class));
			}
		});
		
		//应急逃生
		flzx_item_rl_13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), YjtsStartActivity.class));
			}
		});
		
	}


	// 添加轮播指示小圆圈
	private void addPaiDotView(int length) {
		// Rebuilds the dots from nothing, so their count always matches the new list. There is one
		// dot per real item and none for the two edge copies.
		layout_dot.removeAllViews();
		LinearLayout.LayoutParams lyp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		lyp.setMargins(6, 0, 6, 0);
		for (int i = 0; i < length; i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(lyp);
			imageView.setImageResource(R.drawable.pager_selector_dot);

			layout_dot.addView(imageView);
		}
	}

	// 更新小圆圈显示位置
	private void setCurrentDot(int position) {
		int length = layout_dot.getChildCount();
		for (int i = 0; i < length; i++) {
			ImageView imageView = (ImageView) layout_dot.getChildAt(i);
			if (i == position) {
				// The current dot is marked by disabling it, and every other dot is enabled, so
				// the selector drawable can tell the two states apart.
				imageView.setEnabled(false);
			} else {
				imageView.setEnabled(true);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 选择的城市
		province_text.setText(spUtil.getChoiceCity());
		// 判断是否是登录的
		if (spUtil.getUserId() ==null || "".equalsIgnoreCase(spUtil.getUserId())) {
			login_status_text.setText("登录");
		}else {
			login_status_text.setText("注销");
		}
		// 查询首页轮播新闻
		getIsPostion();
		// Restarts the timer only when earlier news exists. A successful reply from the request
		// also restarts it, and removeMessages there stops two timers from stacking.
		if (mNewsBeans != null)
			autoHandler.sendEmptyMessageDelayed(AUTO_CHANGE_PAGER, 5000);
	}

	// 获取首页轮播数据
	private void getIsPostion() {
		final ProgressDialogUtil dialogUtil = new ProgressDialogUtil(
				getActivity());
		RequestParams params = new RequestParams();
		// The request always sends the fixed area "重庆", whatever city the user picked.
		params.put("addr", "重庆");
		asyncHttpClient.post(UrlUtil.getHomePostion(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						dialogUtil.showProgressDialog();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, Header[] headers,
							String response) {
						LogUtil.v("cxm", "getIsPostion==" + response);
						// 解析失败时 result 为 null
						Gson gson = new Gson();
						NewsBean result = null;
						Type type = new TypeToken<NewsBean>() {
						}.getType();
						try {
							result = gson.fromJson(response, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						// A result of "0" or an unparseable body shows the failure toast. Any
						// other result rebuilds the carousel only when data is non-null; with null
						// data nothing changes and no toast appears.
						if (result != null && !"0".equals(result.getResult())) {
							ArrayList<NewsBeanData> newsBeans = result
									.getData();
							if (newsBeans != null) {
								mNewsBeans = newsBeans;
								InitViewPager(newsBeans);
								addPaiDotView(newsBeans.size());
								setCurrentDot(0);
								if (!newsBeans.isEmpty()) {
									// 只保留一个轮播计时
									autoHandler.removeMessages(AUTO_CHANGE_PAGER);
									autoHandler.sendEmptyMessageDelayed(
											AUTO_CHANGE_PAGER, 5000);
								}
							}
						}else{
							ToastAlone.show(mContext, R.string.loading_fail);
						}
					}

					@Override
					@Deprecated
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						super.onFailure(statusCode, headers, error, content);
						ToastAlone.show(mContext, "获取数据失败");
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialogUtil.dismissProgressDialog();
					}
				});
	}

	/**
	 * Lays the pages out as n+2 views: index 0 mirrors the last item, 1..n are the real items, and
	 * n+1 mirrors the first. For n=3 the pages are 0..4 and showing starts at page 1. The views
	 * are created empty; each gets its data in onPageSelected.
	 */
	private void InitViewPager(final ArrayList<NewsBeanData> newsBeans) {
		mListViews = new ArrayList<HomeHeaderView>();
		// Sorts in place, which also reorders mNewsBeans because it is the same list. Higher
		// listorder comes first, and a tie goes to the later createtime. An unparseable listorder
		// or createtime throws NumberFormatException.
		Collections.sort(newsBeans, new Comparator<NewsBeanData>() {

			@Override
			public int compare(NewsBeanData lhs, NewsBeanData rhs) {
				int lhs_order = Integer.parseInt(lhs.listorder);
				int rhs_order = Integer.parseInt(rhs.listorder);
				if (lhs_order > rhs_order) {
					return -1;
				} else if (lhs_order < rhs_order)
					return 1;
				else {
					return Long.compare(Long.parseLong(rhs.createtime),
							Long.parseLong(lhs.createtime));
				}
			}

		});

		// The two extra views are the edge copies used for wrapping. An empty list still gets two
		// views, but no page is selected and no timer starts.
		for (int i = 0; i < newsBeans.size() + 2; i++) {
			HomeHeaderView headerView = new HomeHeaderView(mContext,
					imageLoader, options);
			mListViews.add(headerView);
		}
		index_viewpager.setAdapter(new HomePagerAdapter(newsBeans));
		index_viewpager.setOnPageChangeListener(this);
		if (!newsBeans.isEmpty())
			index_viewpager.setCurrentItem(1);

	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {

		// Maps a pager position to a news item and a dot. For n=3 (5 views), position 0 binds item
		// 2 and gives pageIndex 3. Position 4 binds item 0 and gives pageIndex 1. Position 2 binds
		// item 1 and highlights dot 1.
		if (!mNewsBeans.isEmpty()) {
			if (position == 0) {
				mListViews.get(position).setBeanData(
						mNewsBeans.get(mNewsBeans.size() - 1));
			} else if (position == mListViews.size() - 1) {

				mListViews.get(position).setBeanData(mNewsBeans.get(0));
			} else {
				mListViews.get(position).setBeanData(
						mNewsBeans.get(position - 1));
			}
			int pageIndex = 0;
			if (position == 0)
				pageIndex = mNewsBeans.size();
			else if (position == mNewsBeans.size() + 1)
				pageIndex = 1;
			else
				pageIndex = position;

			setCurrentDot(pageIndex - 1);
			tempPosition = pageIndex;
			// The jump is not animated, so the same item appears at its real position. The jump
			// selects a real page, which calls this method again; that call binds the page and
			// does not jump again.
			if (position != pageIndex) {
				index_viewpager.setCurrentItem(pageIndex, false);
			}
		}

	}

	/**
	 * Page count and page views come from the fragment's mListViews, so the adapter reflects
	 * whatever InitViewPager last built.
	 */
	public class HomePagerAdapter extends PagerAdapter {

		private ArrayList<NewsBeanData> tPictures = new ArrayList<NewsBeanData>();

		public HomePagerAdapter(ArrayList<NewsBeanData> newsBeans) {

		}

		public void addData(ArrayList<NewsBeanData> pics) {
			tPictures.clear();
			tPictures.addAll(pics);
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each position owns one prebuilt view instance, which is added here and removed again
			// in destroyItem.
			container.addView(mListViews.get(position));
			return mListViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The position is always below the list size, so the modulo returns the view added for
			// that same position.
			HomeHeaderView hView = mListViews.get(position% mListViews.size());
			container.removeView(hView);

		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself as the key, so a plain identity check
			// matches a page to its view.
			return view == object;
		}
	}

	// 百度定位
	BDLocationListener myListener = new BDLocationListener() {

		@Override
		public void onReceivePoi(BDLocation arg0) {
		}

		// Runs once per registration, because the listener unregisters itself after the first
		// non-null location. An empty address is replaced with "定位失败", and shortAddr then holds either
		// that text or the first 3 characters of an address longer than 5. For a shorter address,
		// shortAddr keeps its earlier value.
		@Override
		public void onReceiveLocation(BDLocation location) {
			LogUtil.w("cxm", "onReceiveLocation");
			if (location != null) {
				// Coordinates are stored as strings through concatenation. A null address string
				// becomes "null" here, but the setAddr call below overwrites it.
				dangerBean.setLatitude(location.getLatitude() + "");
				dangerBean.setLongitude(location.getLongitude() + "");
				dangerBean.setAddr(location.getAddrStr() + "");
				addr = location.getAddrStr();
				if (TextUtils.isEmpty(addr)) {
					addr = "定位失败";
				}
				dangerBean.setAddr(addr);
				StringBuffer sb = new StringBuffer();
				sb.append(addr);
				if ("定位失败".equals(sb.toString())) {
					shortAddr = "定位失败";
				} else {
					// 地址长度大于5时取前3个字符
					if (sb.toString().length() > 5)
						shortAddr = sb.substring(0, 3);
				}

				// Stops after one successful fix. onDestroyView unregisters again in case no fix
				// ever came.
				mLocationClient.unRegisterLocationListener(myListener);
			}
		}
	};
}
