/*
 * Reports the device's brand, model and SDK level, and matches the device against a fixed list of
 * known handsets. isModel uppercases the brand-and-model string from getBrandModel and checks that
 * it contains each newline-separated piece of the enum's code value.
 */
package com.fendetro.zs119.chongqing.activity.yhkp.util;

import android.os.Build;
import android.util.Log;

public class OsBuild {

	private static final String TAG = "OsBuild";

	public static final int VERSION_SDK_14 = 14;

	public static String getBrandModel() {
		String brand = Build.BRAND;
		String model = Build.MODEL;
		// Null build fields become empty strings, so the result always has the form brand, space,
		// model and is never null.
		brand = brand == null ? "" : brand;
		model = model == null ? "" : model;
		Log.e("yz", "brand = " + brand + ", model = " + model);
		return brand + " " + model;
	}

	public static int getVersionSDK() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Null gives false. Code values hold no newlines, so the split yields one piece and the test
	 * is a plain substring check. Brand Xiaomi and model MI 1S give XIAOMI MI 1S, which contains
	 * the code value of XIAOMI_MI_1S, so the result is true; SAMSUNG matches any device whose
	 * brand or model contains that word.
	 */
	public static boolean isModel(Model model) {
		if (model == null) {
			return false;
		}
		String[] codeValue = model.getCodeValue().split("\\n+?");
		String brandModel = OsBuild.getBrandModel().toUpperCase();
		if (brandModel != null) {
			for (String value : codeValue) {
				if (!brandModel.contains(value))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Code values are uppercase because the device string is uppercased before comparison.
	 */
	public enum Model {
		XIAOMI_MI_1S("XIAOMI MI 1S"),
		KTOUCH_V8("K-TOUCH V8"),
		KTOUCH_W760("K-TOUCH W760"),
		KTOUCH_W806("K-TOUCH W806"),
		MOTOROLA_ME("MOTO ME"),
		SAMSUNG("SAMSUNG"),
		SAMSUNG_GT_S6("SAMSUNG GT-S6"),
		SAMSUNG_GT_S7562i("SAMSUNG GT-S7562I"),
		SAMSUNG_GT_S6102E("SAMSUNG GT-S6102E"),
		LENOVO_A60("LENOVO A60"),
		LENOVO_3GW101("LENOVO 3GW101"),
		ZTE_U_V880("ZTE-U V880"),
		COOLPAD_7260("COOLPAD 7260"),
		COOLPAD_7019("COOLPAD 7019"),
		COOLPAD_7266("COOLPAD 7266"),
		COOLPAD_7230("COOLPAD 7230"),
		COOLPAD_5860A("COOLPAD 5860A"),
		HS_U950("HS-U950");

		private String codeValue;

		Model(String codeValue) {
			this.codeValue = codeValue;
		}

		public String getCodeValue() {
			return codeValue;
		}
	}
}
