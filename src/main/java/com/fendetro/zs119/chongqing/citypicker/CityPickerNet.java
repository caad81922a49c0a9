package com.fendetro.zs119.chongqing.citypicker;

import android.content.Context;
import android.util.AttributeSet;

import com.fendetro.zs119.chongqing.R;

/**
 * 省市县滚轮：the province and city wheels of CityPicker plus the county wheel.
 */
public class CityPickerNet extends CityPicker {

	public CityPickerNet(Context context, AttributeSet attrs) {
		// Uses the layout that also holds the couny picker, so county values get filled.
		super(context, attrs, R.layout.city_picker_net);
	}
}
