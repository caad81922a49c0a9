/*
 * Lets the user pick a province and city from a CityPicker widget, or skip the choice, and saves
 * the result in preferences before moving on. The "from" extra sets the route. "home" just closes
 * the screen. Any other value, including none, opens IndexActivity. On confirm it also posts the
 * province-plus-city address with the device token and only logs the outcome. The screen closes
 * right after the post starts, without waiting for the reply.
 */
package com.fendetro.zs119.chongqing.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.IndexActivity;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.FendetroApplication;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.citypicker.CityPicker;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

/**
 * 城市选择界面
 *
 */
public class CityPickerActivity extends LanbeliaBaseActivity {

	private TextView nochoice_btn;
	private TextView enter_btn;
	private CityPicker cityPicker;

	private String from;

	@Override
	protected void initView() {
		setContentView(R.layout.city_picker_layout);
		cityPicker = (CityPicker) findViewById(R.id.citypicker);
		nochoice_btn = (TextView) findViewById(R.id.nochoice_btn);
		enter_btn = (TextView) findViewById(R.id.enter_btn);
	}

	@Override
	protected void initData() {
		// A missing extra gives null, which the equals checks below treat like any value other
		// than "home".
		from = getIntent().getStringExtra("from");

		// 如果是启动界面进入
		if (!"home".equals(from)) {
			// A stored "true" means a choice was made earlier, so entry from launch goes straight
			// on to IndexActivity.
			if ("true".equals(spUtil.getCityChoice())) {
	            Intent intent = new Intent(mContext, IndexActivity.class);
	            mContext.startActivity(intent);
	            finish();
	        }
		}
	}

	@Override
	protected void setListener() {
		// 不选择城市
		nochoice_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Skipping still marks the choice as made and stores "北京" as the city, so the
				// check in initData sees "true" from then on.
				spUtil.setCityChoice("true");
				spUtil.setChoiceCity("北京");

				if ("home".equals(from)) {
					finish();// 启动界面进入
				} else {
					Intent intent = new Intent(mContext, IndexActivity.class);
                    mContext.startActivity(intent);
                    finish();
				}
			}
		});

		// 确定 or 跳首页
		enter_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				spUtil.setCityChoice("true");
				String province = cityPicker.getProvince();
				cityPicker.getCity();
				// Only the province is saved as the chosen city. The city value is used only in
				// the uploaded address.
				spUtil.setChoiceCity(province);

				if ("home".equals(from)) {
					// With no network a toast is shown and the screen stays open. The flag and the
					// province were already saved above.
					if (!PublicUtil.isNetworkAvailable(mContext)) {
						ToastAlone.showToast(mContext, "请检查网络连接！", Toast.LENGTH_SHORT);
					} else {
						UploadCountCapacity();
						finish();// 启动界面进入
					}
				} else {
					if (!PublicUtil.isNetworkAvailable(mContext)) {
						ToastAlone.showToast(mContext, "请检查网络连接！", Toast.LENGTH_SHORT);
					} else {
						UploadCountCapacity();
						Intent intent = new Intent(mContext, IndexActivity.class);
	                    mContext.startActivity(intent);
	                    finish();
					}
				}
			}
		});
	}

	/**
	 * The address is the province followed directly by the city, with no separator: province "A"
	 * and city "B" are sent as "AB".
	 */
	protected void UploadCountCapacity() {
		RequestParams params = new RequestParams();
		params.put("address", cityPicker.getProvince()+cityPicker.getCity());
		params.put("devicetoken", FendetroApplication.mDid);

		asyncHttpClient.post(UrlUtil.CountCapacity(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				LogUtil.e("cxm", "onStart");
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(int statusCode, Header[] headers, String content) {
				super.onSuccess(statusCode, headers, content);
				LogUtil.e("cxm", "result========" + content);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				super.onFailure(statusCode, headers, error, content);
				LogUtil.e("cxm", "onFailure");
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	@Override
	public void onClick(View arg0) {
	}
}
