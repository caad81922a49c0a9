/*
 * Fills province, city and county NumberPicker wheels from a JSON resource whose top-level keys
 * are provinces; each province maps city names to arrays of county names. The constructor parses
 * the whole resource once into regions and fills the province wheel. Turning a wheel cascades
 * downward: a new province refills the cities and then the counties, and a new city refills the
 * counties, and each refill jumps back to the first entry. The getters read the names shown at the
 * wheels' current positions.
 */
package com.fendetro.zs119.chongqing.citypicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.fendetro.zs119.chongqing.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * 省市滚轮：province → city wheels over the region data in res/raw/city (province → city → counties).
 */
public class CityPicker extends LinearLayout {
	private JSONObject regions;
	private NumberPicker province;
	private NumberPicker city;
	private NumberPicker couny;

	public CityPicker(Context context, AttributeSet attrs) {
		this(context, attrs, R.layout.city_picker);
	}

	/**
	 * Subclasses pass their own layout; the county wheel is optional, and a layout without one
	 * leaves couny null.
	 */
	protected CityPicker(Context context, AttributeSet attrs, int layout) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(layout, this);
		try {
			InputStream in = getResources().openRawResource(R.raw.city);
			// The "\A" delimiter makes next() return the whole stream as one token; an empty
			// resource throws, and the catch below turns that into an IllegalStateException.
			regions = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
		} catch (Exception e) {
			throw new IllegalStateException("region data", e);
		}
		province = (NumberPicker) findViewById(R.id.province);
		city = (NumberPicker) findViewById(R.id.city);
		couny = (NumberPicker) findViewById(R.id.couny);
		setValues(province, regions.names());
		province.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				onProvinceChanged();
			}
		});
		city.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				onCityChanged();
			}
		});
		// Fills the city and county wheels for the first province, so every present wheel shows
		// values before the first scroll.
		onProvinceChanged();
	}

	private void onProvinceChanged() {
		// The city wheel must be refilled before onCityChanged, because that method reads the
		// newly chosen city to find the counties.
		setValues(city, regions.optJSONObject(getProvince()).names());
		onCityChanged();
	}

	private void onCityChanged() {
		if (couny != null) {
			setValues(couny, regions.optJSONObject(getProvince()).optJSONArray(getCity()));
		}
	}

	/**
	 * The list must hold at least one name, since an empty list would make the maximum -1.
	 */
	private static void setValues(NumberPicker picker, JSONArray names) {
		String[] values = new String[names.length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = names.optString(i);
		}
		// The old labels are cleared first so the new range isn't checked against a label array of
		// another length; going from 5 cities to 12, a maximum of 11 would be set while only 5
		// labels exist.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setValue(0);
	}

	private static String selected(NumberPicker picker) {
		// With the minimum at 0, the value is the index into the labels.
		return picker.getDisplayedValues()[picker.getValue()];
	}

	public String getProvince() {
		return selected(province);
	}

	public String getCity() {
		return selected(city);
	}

	public String getcouny() {
		return selected(couny);
	}
}
