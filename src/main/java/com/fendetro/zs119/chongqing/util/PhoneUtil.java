/*
 * Phone helpers for starting a direct call, texting one message to several numbers, and checking
 * whether the active network is WiFi.
 */
package com.fendetro.zs119.chongqing.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.SmsManager;
import android.text.TextUtils;

/**
 * 电话、短信、网络类型
 */
public class PhoneUtil {

	/** 直接拨打电话 */
	public static void callPhone(Context context, String tel) {
		// ACTION_CALL dials without showing the dialer and needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
		context.startActivity(intent);
	}

	/** 给 nums（以";"分隔）中的每个号码发送短信，超长内容分条发送 */
	public static void sendMess(Context context, String nums, String msg) {
		if (TextUtils.isEmpty(nums) || TextUtils.isEmpty(msg)) {
			return;
		}
		SmsManager smsManager = SmsManager.getSmsManagerForSubscriptionId(SmsManager.getDefaultSmsSubscriptionId());
		// Example: "a;; b ;" gives a and b, because blank pieces are skipped and each piece is
		// trimmed. Every number gets all parts of the divided message.
		for (String num : nums.split(";")) {
			if (!TextUtils.isEmpty(num.trim())) {
				smsManager.sendMultipartTextMessage(num.trim(), null, smsManager.divideMessage(msg), null, null);
			}
		}
	}

	/** 当前网络是否WiFi */
	public static boolean isWifi(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No ConnectivityManager or no active network both count as not WiFi.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
