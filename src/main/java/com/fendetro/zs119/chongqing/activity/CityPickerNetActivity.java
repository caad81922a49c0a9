/*
 * Builds a full address from a CityPickerNet widget (province, city, county) plus detail text the
 * user types. It returns the address to the caller as the "addr" extra with result code 100.
 * Cancel closes with no result. When "from" is "home", confirm closes without returning an
 * address. Otherwise it needs a network and non-empty detail text before it builds the address.
 */
package com.fendetro.zs119.chongqing.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.citypicker.CityPickerNet;

/**
 * 城市选择界面 无选择/返回
 *
 */
public class CityPickerNetActivity extends LanbeliaBaseActivity {

	private TextView nochoice_btn;
	private TextView enter_btn;
	private CityPickerNet cityPicker;
	private TextView cancel_tv;
	private TextView enter_tv;
	private EditText edt_city_custom;// 补充地址

	private String from;

	@Override
	protected void initView() {
		setContentView(R.layout.city_picker_net_layout);
		cityPicker = (CityPickerNet) findViewById(R.id.citypickernet);
		edt_city_custom = (EditText) findViewById(R.id.edt_city_custom);
		nochoice_btn = (TextView) findViewById(R.id.nochoice_btn);
		enter_btn = (TextView) findViewById(R.id.enter_btn);
		cancel_tv = (TextView) findViewById(R.id.cancel_tv);
		enter_tv = (TextView) findViewById(R.id.enter_tv);
	}

	@Override
	protected void initData() {
		from = getIntent().getStringExtra("from");

		// 如果是启动界面进入
		if ("home".equals(from)) {

		}
	}

	@Override
	protected void setListener() {
		// 取消
		cancel_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();// 返回无操作
			}
		});

		// 确定 or 跳首页
		enter_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The flag and province are saved before any check, so they are kept even when a
				// toast stops the return.
				spUtil.setCityChoice("true");
				String province = cityPicker.getProvince();
				String city = cityPicker.getCity();
				String couny = cityPicker.getcouny();
				spUtil.setChoiceCity(province);

				if ("home".equals(from)) {
					finish();// 启动界面进入
				} else {
					if (!PublicUtil.isNetworkAvailable(mContext)) {
						ToastAlone.showToast(mContext, "请检查网络连接！", Toast.LENGTH_SHORT);
					} else if (TextUtils.isEmpty(edt_city_custom.getText().toString().trim())) {
						ToastAlone.showToast(mContext, "请填写隐患的详细位置信息", Toast.LENGTH_SHORT);
					} else {
						Intent dataIntent = new Intent();
						// 直辖市的地址不拼接市名
						String content = "北京市上海市天津市重庆市";
						// The province is tested against a string that joins the four
						// municipalities, and a match leaves out the city part. With province
						// "重庆市", county "渝中区" and detail "X", addr is "重庆市渝中区X". Other provinces
						// get province + city + county + detail.
						if (content.contains(province)) {
							dataIntent.putExtra("addr", province + couny + edt_city_custom.getText().toString().trim());
						} else {
							dataIntent.putExtra("addr", province + city + couny + edt_city_custom.getText().toString().trim());
						}
						// The caller reads the address from the "addr" extra when this result
						// code, 100, comes back.
						setResult(100, dataIntent);// 结果码
						finish();
					}
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {
	}
}
