/*
 * Shows a grid of Chongqing districts and counties, lets the user highlight one, and on confirm
 * posts that name with the device token to the capacity-count endpoint. The chosen index lives in
 * mSelectItem. The click listener repaints the visible cells directly, and CityAdapter repaints
 * recycled cells from the same index, so the highlight survives scrolling. Only a successful post
 * saves the choice in preferences and opens IndexActivity. A failed post leaves the user on this
 * screen with the dialog closed.
 */
package com.fendetro.zs119.chongqing.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.IndexActivity;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.FendetroApplication;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 重庆首次弹出城市选择界面 用户选择当前所属区/县
 *
 * 重庆
 */
public class ChongqingCityPickActivity extends LanbeliaBaseActivity {

	private GridView gridview;
	private Button enter_btn;
	private CityAdapter cityAdapter;

	/**
	 * Order matters: mSelectItem is a position in this array, and both the adapter and the confirm
	 * button read names from it by that position. Its 43 entries give positions 0 to 42.
	 */
	private String[] chongqing_citys = {"渝中区", "南岸区", "九龙坡区",
			"江北区", "沙坪坝区", "渝北区", "北碚区", "北部新区", "巴南区", "大渡口区",
			"万州区", "黔江区", "涪陵区", "长寿区", "江津区", "合川区", "永川区", "南川区",
			"双桥区", "大足区", "綦江区", "万盛区", "潼南县", "铜梁区", "荣昌县", "璧山区",
			"梁平县", "城口县", "丰都县", "垫江县", "武隆县", "忠县", "开县", "云阳县",
			"奉节县", "巫山县", "巫溪县", "石柱县", "秀山县", "酉阳县", "彭水县", "水上支队",
			"轨道支队"};

	@Override
	protected void initView() {
		setContentView(R.layout.chongqing_citypicker);
		gridview = (GridView) findViewById(R.id.gridview);
		enter_btn = (Button) findViewById(R.id.enter_btn);
	}

	@Override
	protected void initData() {
		cityAdapter = new CityAdapter();
		gridview.setAdapter(cityAdapter);
	}


	// 记录当前选中的那个item的索引值
	private int mSelectItem = -1;

	@Override
	protected void setListener() {
		gridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Tapping the cell that is already selected does nothing, so tapping again never
				// clears a selection.
				if (mSelectItem != position) {
					// With an earlier selection, every child that is on screen is reset first. The
					// old cell could be any of them, so all of them are cleared rather than
					// searched for.
					if (mSelectItem != -1) {
						// 先把所有可见项恢复为未选中背景
						for (int i = 0; i < parent.getChildCount(); i++) {
							View _view = parent.getChildAt(i);
							if (_view != null) {
								TextView _tev = (TextView) _view.findViewById(R.id.city_text);
								_tev.setBackgroundResource(R.drawable.xuanzequyu_btn_n_01);
							}
						}
						// view is the tapped cell. It is highlighted after the reset loop so the
						// loop does not overwrite it.
						if (view != null) {
							TextView tev = (TextView) view.findViewById(R.id.city_text);
							tev.setBackgroundResource(R.drawable.xuanzequyu_btn_s_01);
						}
					} else {// 首次选择
						if (view != null) {
							TextView tev = (TextView) view.findViewById(R.id.city_text);
							tev.setBackgroundResource(R.drawable.xuanzequyu_btn_s_01);
						}
					}
					// The index is saved after painting. Cells that are off screen get the right
					// background from getView when they are next bound.
					mSelectItem = position;
				}
			}
		});

		// 进入
		enter_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Nothing is sent until a cell has been tapped. With no selection only a toast is
				// shown.
				if (-1 == mSelectItem) {
					ToastAlone.show(mContext, "请选择区域");
				} else {
					UploadCountCapacity(chongqing_citys[mSelectItem]);
				}
			}
		});
	}

	/**
	 * Sends "address" (the chosen name) and "devicetoken". The progress dialog opens in onStart
	 * and closes in onFinish, which runs after both success and failure.
	 */
	protected void UploadCountCapacity(final String city) {
		final ProgressDialogUtil dialog = new ProgressDialogUtil(mContext);
		RequestParams params = new RequestParams();
		params.put("address", city);
		params.put("devicetoken", FendetroApplication.mDid);

		asyncHttpClient.post(UrlUtil.CountCapacity(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.showProgressDialog();
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				// The flag is set only here, so a failed request leaves it unset.
				spUtil.setChongqingCitySuc(true);//设置选择城市区域成功
				Intent itent = new Intent();
				itent.setClass(mContext, IndexActivity.class);
				mContext.startActivity(itent);
				// finish takes this picker off the back stack, so Back from IndexActivity does not
				// return to it.
				finish();
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				super.onFailure(statusCode, headers, error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismissProgressDialog();
			}
		});
	}

	@Override
	public void onClick(View arg0) {
	}

	/**
	 * Reads chongqing_citys directly, so a position here is the same index the listener stores in
	 * mSelectItem and the confirm button looks up.
	 */
	class CityAdapter extends BaseAdapter {
		private String[] citys;
		public CityAdapter() {
			citys = chongqing_citys;
		}

		public void update() {
			citys = null;
			citys = chongqing_citys;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return citys.length;
		}

		@Override
		public String getItem(int position) {
			return citys[position];
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A cell is inflated only when no recycled view is offered. Its TextView is cached in
			// a ViewHolder tag, and recycled views reuse that tag instead of searching again.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.chongqingcity_pick_item, null);
				viewHolder.city_text = (TextView) convertView.findViewById(R.id.city_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String gz_city = citys[position];
			viewHolder.city_text.setText(gz_city);
			// The background is set in both branches because a recycled cell may still carry the
			// highlight of another position.
			if (mSelectItem == position) {
				viewHolder.city_text.setBackgroundResource(R.drawable.xuanzequyu_btn_s_01);
			} else {
				viewHolder.city_text.setBackgroundResource(R.drawable.xuanzequyu_btn_n_01);
			}
			return convertView;
		}

		class ViewHolder {
			TextView city_text;
		}
	}
}
